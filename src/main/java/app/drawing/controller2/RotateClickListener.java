/*
 * Mirrors the transformed layer horizontally. It shifts the transform along the layer's rotated x
 * axis by the scaled layer width, negates the x scale while keeping the y scale, and then redraws
 * both the view and the transformation view.
 */
package app.drawing.controller2;

import android.view.View;

import app.transform.SingleTransform;
import app.ui.transform.Transform;

public final class RotateClickListener implements View.OnClickListener {
    public final AdjustmentController controller;
    public final SingleTransform transform;

    public RotateClickListener(AdjustmentController controller, SingleTransform transform) {
        this.controller = controller;
        this.transform = transform;
    }

    @Override
    public final void onClick(View view) {
        AdjustmentController c = controller;
        SingleTransform t = transform;
        float w = c.layer.getWidth();
        float dx = t.target.getTranslateX();
        float dy = t.target.getTranslateY();
        // This is the length of the shift; a scale of 2 on a layer 100 wide gives 200.
        float l = t.target.getScaleX() * w;
        double a = Math.toRadians(t.target.getRotation());
        double pointX = l;
        // The shift follows the rotation: at 0 degrees it lies fully along x, and at 90 degrees
        // almost fully along y.
        double stepX = Math.cos(a) * pointX;
        double stepY = Math.sin(a) * pointX;
        t.translate((float) stepX + dx - dx, (float) stepY + dy - dy);
        Transform target = t.target;
        target.scale(target.getScaleX() * -1.0f, t.target.getScaleY());
        c.invalidateView();
        c.transformationView.invalidate();
    }
}
