/*
 * Holds a layer's colour adjustments: opacity, hue, saturation, brightness, contrast and tint.
 * When built with a Paint, applyColorFilter turns all of them into one ColorMatrixColorFilter on
 * that paint. The values-only constructor leaves paint null, so the object just carries values and
 * applyColorFilter returns at once. Layer copies such values into its own paint-bound instance
 * through copyFrom. copyFrom and setOpacity re-apply the filter; writing a field directly does
 * not.
 */
package app.model.layers.item;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ColorAdjustment {
    public int brightness;
    public int contrast;
    public int hue;
    public float opacity;
    public int saturation;
    public int tint;
    public final Paint paint;

    public ColorAdjustment(float opacity, int hue, int brightness,
                           int saturation, int contrast, int tint) {
        paint = null;
        this.opacity = opacity;
        this.hue = hue;
        this.brightness = brightness;
        this.saturation = saturation;
        this.contrast = contrast;
        this.tint = tint;
    }

    /**
     * Defaults are hue 0, saturation 100, brightness, contrast and tint 0, and opacity 1, applied
     * to the paint at once.
     */
    public ColorAdjustment(Paint paint) {
        this.paint = paint;
        this.tint = 0;
        this.contrast = 0;
        this.brightness = 0;
        this.hue = 0;
        this.opacity = 1f;
        this.saturation = 100;
        applyColorFilter();
    }

    /**
     * The paint is not copied; this instance keeps filtering its own paint.
     */
    public void copyFrom(ColorAdjustment other) {
        this.opacity = other.opacity;
        this.hue = other.hue;
        this.saturation = other.saturation;
        this.brightness = other.brightness;
        this.contrast = other.contrast;
        this.tint = other.tint;
        applyColorFilter();
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        // Out-of-range opacity is reported but still stored and applied.
        if (!(opacity <= 1f && opacity >= 0f)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Opacity is out of range"));
        }
        applyColorFilter();
    }

    public final void applyColorFilter() {
        if (paint == null) {
            return;
        }
        final int hue = this.hue;
        final int saturation = this.saturation;
        final int brightness = this.brightness;
        final int contrast = this.contrast;
        final int tint = this.tint;
        final float opacity = this.opacity;

        // all adjustments are concatenated into a single color matrix
        ColorMatrix finalColorMatrix = new ColorMatrix();


        ColorMatrix cm;

        // 3x3 hue rotation matrix
        double[][] mat = new double[3][3];

        // hue color matrix
        double angle = (float) hue;
        // Hue rotation about the grey axis, with the angle in degrees. At hue 180, cosA is -1 and
        // sinA is 0, so each diagonal entry is -1/3 and each off-diagonal entry is 2/3.
        double cosA = Math.cos(Math.toRadians(angle));
        double sinA = Math.sin(Math.toRadians(angle));
        final double c3 = 1. / 3.;
        double sin = Math.sqrt(c3) * sinA;
        mat[0][0] = cosA + (1. - cosA) * c3;
        mat[2][2] = mat[1][1] = mat[0][0];
        mat[0][1] = c3 * (1. - cosA) - sin;
        mat[1][0] = c3 * (1. - cosA) + sin;
        mat[0][2] = c3 * (1. - cosA) + sin;
        mat[2][0] = c3 * (1. - cosA) - sin;
        mat[1][2] = c3 * (1. - cosA) - sin;
        mat[2][1] = c3 * (1. - cosA) + sin;
        float[] hueMatData = {
                (float) mat[0][0], (float) mat[0][1], (float) mat[0][2], 0, 0.5f,
                (float) mat[1][0], (float) mat[1][1], (float) mat[1][2], 0, 0.5f,
                (float) mat[2][0], (float) mat[2][1], (float) mat[2][2], 0, 0.5f,
                0f, 0f, 0f, 1f, 0,
        };
        cm = new ColorMatrix(hueMatData);
        // postConcat makes each later matrix act on the output of the earlier ones. The order is
        // hue, saturation, brightness, contrast, tint, then alpha.
        finalColorMatrix.postConcat(cm);


        // saturation matrix
        cm = new ColorMatrix();
        // Percent to factor: 100 gives 1, leaving colour unchanged, and 0 gives greyscale.
        cm.setSaturation((float) saturation / 100f);
        finalColorMatrix.postConcat(cm);


        // brightness matrix
        float brt = brightness;
        // Brightness is added straight to R, G and B in 0-255 units; 20 adds 20 to each.
        float[] brightnessMatData = {
                1, 0, 0, 0, brt,
                0, 1, 0, 0, brt,
                0, 0, 1, 0, brt,
                0, 0, 0, 1, 0,
        };
        cm = new ColorMatrix(brightnessMatData);
        finalColorMatrix.postConcat(cm);


        // contrast matrix
        float scale = (float) (259 * (contrast + 255)) / (float) (255 * (259 - contrast));
        float trans = 128f * (1f - scale);
        float[] contrastMatData = {
                scale, 0, 0, 0, trans,
                0, scale, 0, 0, trans,
                0, 0, scale, 0, trans,
                0, 0, 0, 1, 0,
        };
        cm = new ColorMatrix(contrastMatData);
        finalColorMatrix.postConcat(cm);


        // tint matrix
        float tr = tint;
        float trPos = tr;
        float trNeg = -tr;
        // A positive tint adds to red and subtracts the same amount from blue: 30 gives red +30
        // and blue -30. A negative tint shifts toward blue.
        float[] tintMatData = {
                1, 0, 0, 0, trPos,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, trNeg,
                0, 0, 0, 1, 0,
        };
        cm = new ColorMatrix(tintMatData);
        finalColorMatrix.postConcat(cm);

        // alpha matrix
        float[] matrixData = new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, opacity, 0,
        };
        // Opacity scales alpha only; 0.5 halves each pixel's alpha.
        cm = new ColorMatrix(matrixData);
        finalColorMatrix.postConcat(cm);
        paint.setColorFilter(new ColorMatrixColorFilter(finalColorMatrix));
    }
}
