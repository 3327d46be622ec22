package app.brush.stamp;

/**
 * Picks a palette entry by path length traveled, one entry per step units.
 */
public class ColorCycler {
    public final int[] colors;
    public final float step;
    public float lastX, lastY;

    // The total distance traveled by the brush since starting.
    // This tracks the advancement along the gradient path.
    public float distance;

    public ColorCycler(int[] colors, float step) {
        this.colors = colors;
        this.step = step;
    }

    /**
     * Updates position and returns the color for the gradient based on distance.
     */
    public int colorAt(float x, float y) {
        // Example: step 10, 3 colors; after 25 units index is 2, after 35 it wraps to 0.
        float dx = x - lastX;
        float dy = y - lastY;

        // 1. Update the cumulative path distance
        distance = (float) (Math.sqrt(dy * dy + dx * dx) + distance);

        // 2. Map the path position to a palette index
        int index = (int) (distance / step) % colors.length;

        // 3. Save position for the next movement calculation
        lastX = x;
        lastY = y;

        return colors[index];
    }

}
