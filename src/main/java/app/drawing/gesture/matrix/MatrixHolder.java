package app.drawing.gesture.matrix;

import app.gesture.transform.RotateHost;

/**
 * Holds the ids of the two tracked pointers, their current and start positions (both zeroed at
 * construction) and a transform host.
 */
public class MatrixHolder {
    public int firstPointerId, secondPointerId;
    public float[][] points;
    public float[][] startPoints;
    public RotateHost host;

    public MatrixHolder(RotateHost host) {
        points = new float[2][2];
        startPoints = new float[2][2];
        this.host = host;
    }
}
