/*
 * Loads a brush's stamp and texture images and builds the size-dependent buffers a stroke draws
 * through: a scaled stamp, a texture scratch bitmap and smudge buffers. scaleStamp must run first,
 * because the texture and smudge buffers copy the scaled stamp's dimensions. The constructor and
 * createTextureBuffer write back into the shared BrushConfig's size, so every holder of that
 * config sees the change.
 */
package app.brush.stroke;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;

import app.brush.stamp.PixelBuffer;
import app.ui.CoroutineUtils;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;

public class BrushState {
    public final BrushConfig brushConfig;

    public Bitmap stampBitmap;
    public Bitmap stampScaled;

    public Bitmap textureBitmap;
    public Bitmap textureBuffer;

    public Bitmap smudgeBitmap;

    public PixelBuffer smudgeState;

    public BrushState(BrushConfig brushConfig) {
        this.brushConfig = brushConfig;
        if (brushConfig.hasBitmapStamp()) {
            stampBitmap = CoroutineUtils.loadBitmap(brushConfig.stampID);
            // the brush can't be larger than its stamp image
            if (brushConfig.size > stampBitmap.getWidth()) {
                // Clamps the shared config's size to the stamp width, so size 300 on a 256-wide
                // stamp becomes 256.
                brushConfig.size = stampBitmap.getWidth();
                scaleStamp();
                createTextureBuffer();
                createSmudgeBuffers();
            }
        } else {
            stampBitmap = null;
        }
        if (brushConfig.textureMode.equals("none")) {
            textureBitmap = null;
        } else {
            textureBitmap = CoroutineUtils.loadBitmap(brushConfig.textureID);
        }
        // Derived buffers are rebuilt here for every brush after the texture loads, so they match
        // the final size whether or not clamping ran.
        scaleStamp();
        createTextureBuffer();
        createSmudgeBuffers();

        brushConfig.assertValidity(stampWidth());
    }

    /**
     * Spacing is the smaller side of the scaled stamp, or the size for shape brushes, times the
     * spacing fraction, then rounded and kept at least 1. For a 40x60 stamp with spacing 0.1 this
     * gives 4, while spacing 0.01 gives round(0.4) = 0, which is raised to 1. A report is recorded
     * when stampScaled disagrees with hasBitmapStamp, but a value is still returned.
     */
    public float computeSpacing() {
        int basis;
        if (stampScaled == null) {
            if (brushConfig.hasBitmapStamp()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            basis = brushConfig.size;
        } else {
            if (!brushConfig.hasBitmapStamp()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            basis = Math.min(stampScaled.getWidth(), stampScaled.getHeight());
        }
        float spacingWithFloat = Math.round(basis * brushConfig.spacing);
        return Math.max(spacingWithFloat, 1);
    }

    public int stampWidth() {
        if (stampBitmap == null) {
            if (brushConfig.hasBitmapStamp()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            return 120;
        } else {
            if (!brushConfig.hasBitmapStamp()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            return stampBitmap.getWidth();
        }
    }

    /**
     * Scales the stamp so its width equals the size, keeping the aspect ratio: a 200x100 stamp at
     * size 50 gives ratio 0.25 and a 50x25 bitmap. Each side stays at least 1 pixel.
     */
    public final void scaleStamp() {
        if (stampBitmap == null) {
            stampScaled = null;
            return;
        }

        float ratioF = (float) brushConfig.size / stampBitmap.getWidth();
        int widthScaled = Math.max(1, Math.round(stampBitmap.getWidth() * ratioF));
        int heightScaled = Math.max(1, Math.round(stampBitmap.getHeight() * ratioF));
        stampScaled = Bitmap.createScaledBitmap(stampBitmap, widthScaled, heightScaled, true);
    }

    public final void createSmudgeBuffers() {
        // Smudge buffers match the scaled stamp, or a size-by-size square for shape brushes. Other
        // brush types have both set to null.
        if (brushConfig.type.equals("smudge")) {
            int width;
            int height;
            if (stampScaled != null) {
                width = stampScaled.getWidth();
                height = stampScaled.getHeight();
            } else {
                width = brushConfig.size;
                height = width;
            }
            smudgeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            smudgeState = new PixelBuffer(width, height);
        } else {
            smudgeBitmap = null;
            smudgeState = null;
        }
    }

    public final void createTextureBuffer() {
        if (brushConfig.textureMode.equals("none")) {
            textureBuffer = null;
        } else {
            if (stampScaled != null) {
                textureBuffer = Bitmap.createBitmap(stampScaled.getWidth(), stampScaled.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                // Bitmap.createBitmap rejects a zero dimension, so a zero size is raised to 1,
                // which also changes the shared config.
                if (brushConfig.size == 0) {
                    brushConfig.size = 1;
                }
                textureBuffer = Bitmap.createBitmap(brushConfig.size, brushConfig.size, Bitmap.Config.ARGB_8888);
            }
        }
    }
}
