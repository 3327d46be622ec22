package app.brush.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import app.brush.stroke.StrokeHolder;

/**
 * A stamp decorator that performs software color mixing with the pixels
 * of the layer below the dab.
 */
public class BlendStamp implements Stamp {

    public final Stamp inner;
    public final StrokeHolder target;
    public final Bitmap layerBitmap;
    public final Bitmap bufferBitmap;
    public final Canvas canvas;
    public final PixelBuffer buffer;

    public final Rect dirtyRect = new Rect();
    public int stepCount;

    /**
     * The inner dab is drawn at the origin of bufferBitmap, so it must fit inside it; PixelBuffer
     * arrays must all hold the same pixel count.
     */
    public BlendStamp(Stamp inner, StrokeHolder target, Bitmap layerBitmap, Bitmap bufferBitmap, PixelBuffer buffer) {
        this.inner = inner;
        this.target = target;
        this.layerBitmap = layerBitmap;
        this.bufferBitmap = bufferBitmap;
        canvas = new Canvas(bufferBitmap);
        this.buffer = buffer;
    }

    @Override
    public void startAt(float x, float y) {
        // Rounded so the dab aligns with whole layer pixels; the inner stamp also gets the rounded
        // point.
        int startX = Math.round(x), startY = Math.round(y);
        stepCount = 0;
        inner.startAt(startX, startY);
        // Samples the layer now so the first dab has previous pixels to mix with; leaves stepCount
        // at 1.
        sampleLayer(startX, startY);
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float alpha) {
        int startX = Math.round(x), startY = Math.round(y);
        // --- 1. Capture Brush Dab ---
        bufferBitmap.eraseColor(Color.TRANSPARENT);
        // The inner stamp draws on the private canvas, shifted so the dab lands at its origin while
        // the inner stamp still sees the dab position.
        this.canvas.save();
        this.canvas.translate(-startX, -startY);
        inner.draw(this.canvas, startX, startY, alpha);
        this.canvas.restore();
        // Only the alpha of these pixels is used, as the per-pixel mix factor.
        buffer.drawAndReadPixels(bufferBitmap, 0, 0, buffer.pixelsA);


        // --- 2. Blend Pixels in Software ---
        // (Linear Interpolation per channel: result = current*(1-f) + previous*f, f = dab alpha)
        buffer.drawAndReadPixels(layerBitmap, startX, startY, buffer.pixelsB);
        int[] current = buffer.pixelsB;
        int[] previous = buffer.pixelsC;
        int[] mask = buffer.pixelsA;
        int[] blendedPixels = buffer.blendedPixels;
        int length = current.length;
        // Throws IllegalArgumentException if any array differs in length from pixelsB.
        if (length != previous.length
                || length != mask.length
                || length != blendedPixels.length) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < length; i++) {
            int p1 = current[i];
            int p2 = previous[i];
            // Mask alpha 255 gives f = 1 (previous pixel kept); 0 leaves the current pixel; 128
            // mixes about half and half.
            float f = ((mask[i] >>> 24) / 255f);
            float oneMinusF = 1.0f - f;

            // A convex mix of values in 0..1 stays in 0..1, so each rounded channel fits in one
            // byte.
            float alphaChannel = (p1 >>> 24) / 255f * oneMinusF + (p2 >>> 24) / 255f * f;
            float red = (p1 >> 16 & 0xFF) / 255f * oneMinusF + (p2 >> 16 & 0xFF) / 255f * f;
            float green = (p1 >> 8 & 0xFF) / 255f * oneMinusF + (p2 >> 8 & 0xFF) / 255f * f;
            float blue = (p1 & 0xFF) / 255f * oneMinusF + (p2 & 0xFF) / 255f * f;

            // Pack result into ARGB format
            blendedPixels[i] = Math.round(alphaChannel * 255) << 24 |
                    Math.round(red * 255) << 16 |
                    Math.round(green * 255) << 8 |
                    Math.round(blue * 255);
        }
        // --- 3. Write Back and Draw Result ---
        Bitmap result = buffer.bitmap;
        result.setPixels(buffer.blendedPixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        // buffer.paint uses SRC, so the blended pixels, transparent ones included, replace what is
        // under them.
        canvas.drawBitmap(buffer.bitmap, startX, startY, buffer.paint);

        // --- 4. Update State & Stroke Bounds ---
        // Mark the dab area dirty and sample the layer for the next dab; the order alternates each step
        if (stepCount % 2 == 0) {
            // sampleLayer is the only place stepCount grows, and startAt leaves it at 1, so the
            // first dab takes the else branch.
            markDirty(startX, startY);
            sampleLayer(startX, startY);
        } else {
            sampleLayer(startX, startY);
            markDirty(startX, startY);
        }
    }

    /**
     * Marks a buffer-sized box at the dab's top-left.
     */
    public final void markDirty(int startX, int startY) {
        dirtyRect.set(startX, startY, startX + bufferBitmap.getWidth(), startY + bufferBitmap.getHeight());
        target.stroker.composite(dirtyRect);
    }

    /**
     * pixelsC becomes the previous pixels for the next dab.
     */
    public final void sampleLayer(int startX, int startY) {
        buffer.drawAndReadPixels(layerBitmap, startX, startY, buffer.pixelsC);
        stepCount++;
    }
}
