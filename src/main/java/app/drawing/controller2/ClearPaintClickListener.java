package app.drawing.controller2;

import android.view.View;

import app.drawing.render.LayerRenderer;

public final class ClearPaintClickListener implements View.OnClickListener {
    public final GradientController controller;

    public ClearPaintClickListener(GradientController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        // Flips the fill mask (SRC_OUT keeps paint only where nothing was filled), then renders
        // the fill into the flipped area and redraws the view.
        GradientController c = controller;
        LayerRenderer renderer = c.gradientHelper;
        renderer.cacheCanvas.drawPaint(LayerRenderer.eraseOutPaint);
        renderer.render();
        c.invalidateView();
    }
}
