/*
 * Mirrors the layer vertically in place. It takes the layer height times the current Y scale and
 * moves the transform that far along the rotated vertical axis. Then it negates the Y scale and
 * redraws both the layer view and the transformation view.
 */
package app.drawing.controller2;

import android.view.View;

import app.transform.SingleTransform;
import app.ui.transform.Transform;

public final class RotateClickListener2 implements View.OnClickListener {
    public final AdjustmentController tool;
    public final SingleTransform transform;

    public RotateClickListener2(AdjustmentController adjustmentController, SingleTransform singleTransform) {
        this.tool = adjustmentController;
        this.transform = singleTransform;
    }

    @Override
    public final void onClick(View view) {
        AdjustmentController adjustmentController = this.tool;
        SingleTransform singleTransform = this.transform;
        float f = adjustmentController.layer.getHeight();
        float targetX = singleTransform.target.getTranslateX();
        float targetY = singleTransform.target.getTranslateY();
        // For example, with rotation 0, height 100 and Y scale 1, the translation below comes to
        // (0, 100) and the Y scale then becomes -1.
        float scaledY = f * singleTransform.target.getScaleY();
        double radians = Math.toRadians(singleTransform.target.getRotation());
        // Shift along the rotated vertical axis, then mirror the vertical scale.
        singleTransform.translate(targetX - (float) (Math.sin(radians) * (double) scaledY) - targetX, (float) (Math.cos(radians) * (double) scaledY) + targetY - targetY);
        Transform transform = singleTransform.target;
        transform.scale(transform.getScaleX(), singleTransform.target.getScaleY() * -1.0f);
        adjustmentController.invalidateView();
        adjustmentController.transformationView.invalidate();
    }
}
