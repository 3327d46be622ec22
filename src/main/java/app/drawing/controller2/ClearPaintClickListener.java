package app.drawing.controller2;

import android.view.View;

import app.bitmap.ClearPaintHolder;
import app.drawing.render.LayerRenderer;

public final class ClearPaintClickListener implements View.OnClickListener {
    public final GradientController controller;

    public ClearPaintClickListener(GradientController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        // Erases every pixel of the renderer's canvas, then signals the change and redraws the
        // view.
        GradientController c = controller;
        LayerRenderer renderer = c.gradientHelper;
        renderer.cacheCanvas.drawPaint(ClearPaintHolder.clearPaint);
        renderer.render();
        c.invalidateView();
    }
}
