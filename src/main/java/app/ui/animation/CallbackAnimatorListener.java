package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Adapts an AnimationCallback to an Animator listener for both end and cancel.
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

  /**
   * Android also calls onAnimationEnd after a cancel, so a cancelled animation invokes the
   * callback twice.
   */
  @Override
  public void onAnimationCancel(Animator animation) {
    callback.invoke();
  }
}
