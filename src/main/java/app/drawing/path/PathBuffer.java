package app.drawing.path;

/**
 * Point buffers of (x, y, pressure) triples; the last element of a buffer holds the next write index.
 */
public class PathBuffer {
    /**
     * Each buffer holds 10000 points. The write index sits in the last element, and append does
     * not check capacity.
     */
    public static float[] points = new float[10000 * 3];
    public static float[] scratch = new float[10000 * 3];

    public static void append(float[] buf, float x, float y, float pressure) {
        int i = (int) buf[buf.length - 1];
        buf[i + 0] = x;
        buf[i + 1] = y;
        buf[i + 2] = pressure;
        buf[buf.length - 1] += 3;
    }

    public static void clear(float[] buf) {
        buf[buf.length - 1] = 0;
    }

    public static void read(float[] buf, int i, float[] point) {
        // i counts points, not floats. For example, point 2 starts at element 6.
        point[0] = buf[i + i + i + 0];
        point[1] = buf[i + i + i + 1];
        point[2] = buf[i + i + i + 2];
    }
}
