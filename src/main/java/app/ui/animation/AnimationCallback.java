/*
 * Callback with no arguments, run when an animation finishes.
 */
package app.ui.animation;

public interface AnimationCallback {
  void invoke();
}
