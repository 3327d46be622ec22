/*
 * Base drag tool that holds the live arc, a backup built from it at construction, and the
 * touch-down coordinates.
 */
package app.shape.edit;

import app.geometry.solver.EllipticalArc;

public abstract class ShapeTool {
	public float startX, startY;
	public final EllipticalArc shape, backup;

	public ShapeTool(EllipticalArc shape) {
		this.shape = shape;
		this.backup = new EllipticalArc(shape);
	}

	public abstract void applyTransform(float curX, float curY);
}
