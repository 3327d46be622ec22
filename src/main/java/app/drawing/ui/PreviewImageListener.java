/*
 * Holds the preview view so that PreviewRenderer.reset can reach it through the buffer's callback
 * and invalidate it.
 */
package app.drawing.ui;

import android.view.View;

import app.brush.stroke.StrokeBuffer;

/**
 * StrokeHandler invalidates previewView once the last part of the sample stroke is drawn.
 */
public final class PreviewImageListener implements StrokeBuffer.Listener {
    public final View previewView;

    public PreviewImageListener(View previewView) {
        this.previewView = previewView;
    }
}
