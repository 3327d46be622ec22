package app.view.listener;

/**
 * Callback invoked when a shape view is tapped at its handle.
 */
public interface TapCallback {
    /**
     * Called only after the caller's own hit test on the tap position passes.
     */
    void onTap();
}
