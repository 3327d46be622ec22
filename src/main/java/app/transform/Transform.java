package app.transform;

/**
 * Pivots are in the same coordinates that translate() moves. In SingleTransform the content point
 * under the pivot stays put during rotate and scale. Bounds are only enforced by calling
 * clampToBounds.
 */
public interface Transform {

    /**
     * Transforms content rotating it by {@code degrees} around point {@code (pivotX, pivotY)}
     *
     * @param degrees the degrees to rotate by
     * @param pivotX the x coordinate of rotation pivot
     * @param pivotY the y coordinate of rotation pivot
     */
    void rotate(float degrees, float pivotX, float pivotY);

    /**
     * Transforms content translating by {@code dx, dy}
     *
     * @param dx the delta shift on x axis
     * @param dy the delta shift on y axis
     */
    void translate(float dx, float dy);

    /**
     * Transforms content scaling by {@code fx, fy} at point {@code (pivotX, pivotY)}
     *
     * @param fx horizontal scale factor (1 means no scale)
     * @param fy vertical factor (1 means no scale)
     * @param pivotX the x coordinate of scaling pivot
     * @param pivotY the y coordinate of scaling pivot
     */
    void scale(float fx, float fy, float pivotX, float pivotY);

    /**
     * Translates content to be confined within its bounds (the final position should be as close to current position as possible).
     */
    void clampToBounds();
}
