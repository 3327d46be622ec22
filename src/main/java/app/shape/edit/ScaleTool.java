/*
 * Resizes the arc by dragging b along the ray from a through b, then rebuilds b and c from new
 * radii so that the x-to-y radius ratio captured at construction is kept.
 */
package app.shape.edit;

import static app.ui.CoroutineUtils.distance;
import static app.ui.CoroutineUtils.lerp;

import app.drawing.gradient.NodeConstraint;
import app.geometry.solver.EllipticalArc;

public class ScaleTool extends ShapeTool {
	public final float minScale;
	public float radiusRatio;
	public final float[] startPoints, endPoints;
	public final NodeConstraint interpolator;

	public ScaleTool(EllipticalArc shape, float minScale, float maxScale) {
		super(shape);
		this.minScale = minScale;

		radiusRatio = shape.radiusX() / shape.radiusY();

		float length = distance(shape.ax, shape.ay, shape.bx, shape.by);
		// These are ratios along a→b: |ab|=20, minScale=5 and maxScale=40 give 0.25 and 2,
		// bounding b between 5 and 40 units from a.
		float minLength = minScale / length;
		float maxLength = maxScale / length;

		float bMinX = lerp(shape.ax, shape.bx, minLength);
		float bMinY = lerp(shape.ay, shape.by, minLength);
		float bMaxX = lerp(shape.ax, shape.bx, maxLength);
		float bMaxY = lerp(shape.ay, shape.by, maxLength);

		startPoints = new float[]{bMinX, bMinY};
		endPoints = new float[]{bMaxX, bMaxY};

		interpolator = new NodeConstraint(0, startPoints, endPoints);
	}

	@Override
	public void applyTransform(float curX, float curY) {
		if (interpolator == null) return;

		// Offsets the touch so the grabbed point, rather than the finger, tracks b.
		curX = curX - (startX - backup.bx);
		curY = curY - (startY - backup.by);

		EllipticalArc arc = shape;
		EllipticalArc backupArc = backup;

		float t = interpolator.constrain(curX, curY, startPoints, endPoints);
		float arcBX = lerp(startPoints[0], endPoints[0], t);
		float arcBY = lerp(startPoints[1], endPoints[1], t);

		float br = distance(arc.ax, arc.ay, arcBX, arcBY);
		// The x radius keeps radiusRatio but never drops below minScale.
		float xr = Math.max(br * radiusRatio, minScale);

		float a = arc.startAngle();
		// b is placed at parameter 3π/2 and c at 0 of the new ellipse around a, using
		// startAngle().
		arc.bx = EllipticalArc.ellipseX(3 * Math.PI / 2, arc.ax, a, xr, br);
		arc.by = EllipticalArc.ellipseY(3 * Math.PI / 2, arc.ay, a, xr, br);
		arc.cx = EllipticalArc.ellipseX(0, arc.ax, a, xr, br);
		arc.cy = EllipticalArc.ellipseY(0, arc.ay, a, xr, br);
	}
}
