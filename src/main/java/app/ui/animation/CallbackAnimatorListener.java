package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Adapts an AnimationCallback to an Animator listener. Android calls onAnimationEnd after a cancel
 * too, so the callback runs once whether the animation ended or was cancelled.
 */
public class CallbackAnimatorListener extends AnimatorListenerAdapter {
  public AnimationCallback callback;

  public CallbackAnimatorListener(AnimationCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    callback.invoke();
  }
}
