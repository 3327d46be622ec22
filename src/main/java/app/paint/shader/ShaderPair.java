/*
 * Keeps a transform together with a TransformMapper built on it. source is cast to
 * MutableTransform, so any other Transform type throws ClassCastException and null throws
 * NullPointerException.
 */
package app.paint.shader;

import app.gesture.transform.TransformMapper;
import app.ui.transform.MutableTransform;
import app.ui.transform.Transform;

import java.util.Objects;

public class ShaderPair {
    public final Transform source;
    public final TransformMapper mapper;

    public ShaderPair(Transform source) {
        this.source = source;
        this.mapper = new TransformMapper(Objects.requireNonNull((MutableTransform) this.source));
    }
}
