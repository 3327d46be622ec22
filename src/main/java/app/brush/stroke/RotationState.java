/*
 * Holds a brush's fixed rotation settings together with the last stamped position, from which
 * StampPainter measures the direction of movement.
 */
package app.brush.stroke;

public class RotationState {
    public final boolean rotationEnabled;
    public final float rotationRandomness;

    public float lastX;
    public float lastY;

    public RotationState(boolean rotationEnabled, float rotationRandomness) {
        this.rotationEnabled = rotationEnabled;
        this.rotationRandomness = rotationRandomness;
    }

}
