/*
 * Forwards a value to the fragment listener's onBitmapReady; the value must be a Painter or the
 * cast throws, and with no listener set it is dropped.
 */
package app.drawing.ui;

import canvas.painter.Painter;

public final class DrawingScreenBinder implements DrawingPresenter.ValueConsumer {
    public final DrawingFragment screen;
    public DrawingScreenBinder(DrawingFragment screen) {
        this.screen = screen;
    }
    @Override
    public void accept(Object value) {
        Painter painter = (Painter) value;
        DrawingFragment.DrawingFragmentListener listener = screen.listener;

        if (listener != null) {
            listener.onBitmapReady(painter);
        }
    }
}
