/*
 * Places stamps along a stroke. stampLine walks from the last stamped point toward a new point in
 * steps of spacing, and stampAt draws one stamp with rotation, a pressure-based scale and flow
 * applied inside a saved and restored canvas transform. The renderer writes x, y, pressure triples
 * into point and lastPoint directly.
 */
package app.brush.stroke;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Canvas;

import app.brush.stamp.Stamp;
import app.drawing.util.RandomTable;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;

public class StampPainter {
    public final Canvas canvas;
    public final Stamp stamper;
    public final float spacing;
    public final BrushConfig config;
    public final float centerX;
    public final float centerY;

    public final float[] point = new float[3];
    public final float[] lastPoint = new float[3];

    public final RotationState rotation;

    public StampPainter(Canvas canvas, Stamp stamper, BrushState state, float density) {
        this.canvas = canvas;
        this.stamper = stamper;
        config = state.brushConfig;
        // The check below also reports NaN, because NaN fails >= 1.
        spacing = Math.max(density, state.computeSpacing());
        if (!(spacing >= 1)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (state.stampScaled != null) {
            centerX = state.stampScaled.getWidth() / 2F;
            centerY = state.stampScaled.getHeight() / 2F;
        } else {
            centerX = centerY = (float) state.brushConfig.size / 2;
        }
        rotation = new RotationState(config.rotationEnabled, config.rotationRandomness);
    }

    public final void stampAt(float x, float y, float p, boolean forceStamp) {
        canvas.save();

        float rotationDegrees;
        if (rotation.rotationEnabled) {
            // follow the direction of movement since the last stamp
            rotationDegrees = (float) Math.toDegrees(Math.atan((y - rotation.lastY)/(x - rotation.lastX)));
        } else {
            rotationDegrees = 0;
        }
        // atan of the slope lies between -90 and 90 degrees, so opposite directions get the same
        // angle. A vertical move gives ±90 from the infinite slope, and a repeated point gives
        // 0/0, which is NaN. On NaN the last position is kept and the stamp is skipped, unless it
        // is forced, in which case it is drawn unrotated.
        if (!Float.isNaN(rotationDegrees)) {
            rotation.lastX = x;
            rotation.lastY = y;
            rotationDegrees -= (360 * rotation.rotationRandomness) / 2;
            rotationDegrees += RandomTable.nextRandom() * (360 * rotation.rotationRandomness);
        }
        if (Float.isNaN(rotationDegrees)) {
            if (forceStamp) {
                rotationDegrees = 0;
            } else {
                canvas.restore();
                return;
            }
        }
        canvas.rotate(rotationDegrees, x, y);

        float stampScale = sizeForPressure(p);
        canvas.scale(stampScale, stampScale, x, y);

        // Flow adds pressure mapped to -1..1, times half the sensitivity, plus jitter, and is
        // clamped to 0.1..1. With flow 0.8, pressure 1 and sensitivity 0.4 it is 0.8 + 0.2 = 1.0
        // before jitter.
        double flowValue = config.flow + ((p * 2 - 1) * config.flowSpeedSensitivity * .5f);
        flowValue += ((RandomTable.nextRandom() - .5) * config.flowRandomness);
        float pressure = (float) flowValue;
        pressure = Math.min(pressure, 1.f);
        pressure = Math.max(pressure, 0.10f);
        // Stamps are placed by their top-left corner, so subtracting the center puts the stamp's
        // middle on the point.
        stamper.draw(canvas, x - centerX, y - centerY, pressure);

        canvas.restore();
    }

    public final void stampLine(float x, float y, float p) {
        final float dx = x - lastPoint[0];
        final float dy = y - lastPoint[1];
        final float dp = p - lastPoint[2];

        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        // A move shorter than spacing draws nothing and leaves lastPoint unchanged, so short moves
        // add up until one reaches spacing.
        if (distance < spacing) {
            return;
        }

        float t = 0;
        while (t <= 1) {
            stampAt(lastPoint[0] + t*dx, lastPoint[1] + t*dy, lastPoint[2] + t*dp, false);
            t += spacing / distance;
        }


        // t ends past 1, so lastPoint lands beyond the target: with distance 10 and spacing 4 it
        // stamps at t 0, 0.4 and 0.8, stops at 1.2 and moves lastPoint 12 pixels along the line.
        lastPoint[0] += t*dx;
        lastPoint[1] += t*dy;
        lastPoint[2] += t*dp;
    }

    /**
     * The two branches meet at 1. With sensitivity 0.5 and no randomness, x 1 gives basis 1.5 and
     * scale 2.5, and x 0 gives basis 0.5 and scale 0.625.
     */
    public final float sizeForPressure(float x) {
        float basis =  1 + (2 * x - 1) * config.sizeSpeedSensitivity;
        float randomized = basis + 2 * (RandomTable.nextRandom() - .5f) * config.sizeRandomness;
        // shrink gently below 1, grow faster above it, then clamp to [0.25, 4]
        float scale;
        if (randomized < 1) {
            scale = .25f + 0.75f * randomized;
        } else {
            scale = 3 * randomized - 2;
        }
        return Math.max(Math.min(scale, 4.0F), 0.25F);
    }
}
