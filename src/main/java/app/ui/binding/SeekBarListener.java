/*
 * Seek bar listener that passes user-made progress changes to a callback. For the opacity
 * controller it also hides the surrounding controls while the thumb is dragged and shows them
 * again afterwards. The one-argument constructor leaves both targets null, so only progress is
 * passed on. The targets are cast to OpacityToolbarTarget and OpacityStopTarget, so other types
 * throw ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.SeekBar;

import app.drawing.controller2.LayerOpacityController;
import app.drawing.controller2.OpacityStopTarget;
import app.drawing.controller2.OpacityToolbarTarget;

import com.drawing.sketch.R;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ProgressCallback progressCallback;
    public final ToolbarTarget toolbarTarget;
    public final StopTarget stopTarget;

    public SeekBarListener(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
        this.toolbarTarget = null;
        this.stopTarget = null;
    }

    public SeekBarListener(ProgressCallback progressCallback, ToolbarTarget toolbarTarget, StopTarget stopTarget) {
        this.progressCallback = progressCallback;
        this.toolbarTarget = toolbarTarget;
        this.stopTarget = stopTarget;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made in code also arrive here with fromUser false; returning early
        // stops them from reaching the callback.
        if (!fromUser)
            return;
        progressCallback.onProgress(progress);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (toolbarTarget != null) {
            // hide the surrounding controls while the user drags
            LayerOpacityController controller = ((OpacityToolbarTarget) this.toolbarTarget).controller;
            controller.layerWindowButtons.setVisibility(View.INVISIBLE);
            controller.opacityTextView.setVisibility(View.INVISIBLE);
            controller.windowLayerLine.setVisibility(View.INVISIBLE);
            controller.opacityPercentage.setVisibility(View.INVISIBLE);
            controller.decreaseButton.setVisibility(View.INVISIBLE);
            controller.increaseButton.setVisibility(View.INVISIBLE);
            // The card background is made transparent for the drag and is later restored from the
            // controller's saved cardBackground drawable.
            controller.cardView.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (stopTarget != null) {
            // stopTarget must be an OpacityStopTarget. The label is refreshed before the controls
            // reappear.
            LayerOpacityController controller = ((OpacityStopTarget) this.stopTarget).controller;
            // The label is refreshed before the controls reappear, so it shows the final value.
            controller.updateOpacityLabel();
            controller.layerWindowButtons.setVisibility(View.VISIBLE);
            controller.opacityTextView.setVisibility(View.VISIBLE);
            controller.windowLayerLine.setVisibility(View.VISIBLE);
            controller.opacityPercentage.setVisibility(View.VISIBLE);
            controller.decreaseButton.setVisibility(View.VISIBLE);
            controller.increaseButton.setVisibility(View.VISIBLE);
            controller.cardView.setBackground(controller.cardBackground);
        }
    }

    /**
     * Receives the seek bar's raw progress value, unscaled.
     */
    public interface ProgressCallback {
        void onProgress(int progress);
    }

    public interface ToolbarTarget {
    }

    public interface StopTarget {
    }
}
