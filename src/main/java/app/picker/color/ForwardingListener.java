/*
 * Bridges picker selections to the drawing activity: onColorSelected resolves the presenter's
 * activity, then looks up a pending callback using the host's target request code.
 */
package app.picker.color;

import android.app.Activity;

import app.color.picker.ColorCallback;
import app.drawing.ui.BaseDrawingActivity;

/**
 * Passes each picked color to the callback that the drawing activity registered under the host's
 * target request code.
 */
public final class ForwardingListener implements ColorCallback {

    public final ColorPickerPresenter presenter;

    public ForwardingListener(ColorPickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onColorSelected(int color) {
        Activity activity = presenter.getActivity();

        // Any other activity type, or a null activity when the host is detached, makes the pick a
        // no-op.
        if (activity instanceof BaseDrawingActivity) {
            BaseDrawingActivity drawingActivity = (BaseDrawingActivity) activity;
            int id = presenter.host.getTargetRequestCode();
            ColorCallback callback = drawingActivity.pendingFragments.get(id);
            // With no callback registered under that code, the color is dropped.
            if (callback != null) {
                callback.onColorSelected(color);
            }
        }
    }
}
