/*
 * Mutable holder pairing a float scale with an int step count.
 */
package app.paint.shader;

public class PaintParams {
    public float scale;
    public int steps;

    public PaintParams(float scale, int steps) {
        this.scale = scale;
        this.steps = steps;
    }
}
