package app.model.layers.item;

import android.graphics.Paint;

/**
 * Base for every layer type. Each instance owns an anti-aliased, dithered Paint and a
 * ColorAdjustment bound to that paint, so adjustment changes rebuild that paint's filter. The copy
 * constructor takes visibility and adjustment values but creates its own paint, and lastModified
 * starts again at 0.
 */
public abstract class Layer {
    public final ColorAdjustment adjustments;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public boolean visible = true;
    public long lastModified = 0;

    public Layer() {
        this.adjustments = new ColorAdjustment(paint);
    }

    public Layer(Layer layer) {
        this.visible = layer.visible;
        this.adjustments = new ColorAdjustment(paint);
        this.adjustments.copyFrom(layer.adjustments);
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality, so list lookups match only the same instance, never a copy.
        return o == this;
    }

    public abstract int getWidth();

    public void setAdjustments(ColorAdjustment newAdjustments) {
        // Values are copied into the existing paint-bound adjustments rather than replacing the
        // object, so this layer's paint filter is rebuilt.
        adjustments.copyFrom(newAdjustments);
        updateTimestamp();
    }

    /**
     * Not only mutation should update the timestamp, but also reselecting a layer should update
     * it.
     */
    public void updateTimestamp() {
        lastModified = System.currentTimeMillis();
    }

    public abstract int getHeight();
}
