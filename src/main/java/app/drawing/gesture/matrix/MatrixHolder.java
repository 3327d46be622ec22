package app.drawing.gesture.matrix;

import app.gesture.transform.RotateHost;

/**
 * Holds 2x2 matrix and inverse arrays, both zeroed at construction, plus a size and a transform
 * host.
 */
public class MatrixHolder {
    public int width, height;
    public float[][] matrix;
    public float[][] inverse;
    public RotateHost transform;

    public MatrixHolder(RotateHost transform) {
        matrix = new float[2][2];
        inverse = new float[2][2];
        this.transform = transform;
    }
}
