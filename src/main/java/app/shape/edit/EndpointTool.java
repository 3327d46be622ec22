/*
 * Drags the arc's c point along the line from a toward c, confined between minLength from a and
 * the a–b distance from a.
 */
package app.shape.edit;

import static app.ui.CoroutineUtils.distance;
import static app.ui.CoroutineUtils.lerp;

import app.drawing.gradient.NodeConstraint;
import app.geometry.solver.EllipticalArc;

public class EndpointTool extends ShapeTool {

	public final float[] startPoints, endPoints;
	public final NodeConstraint interpolator;

	public EndpointTool(EllipticalArc shape, float minLength) {
		super(shape);

		float length = distance(shape.ax, shape.ay, shape.cx, shape.cy);

		float ratioStart = minLength / length;
		float ratioEnd = distance(shape.ax, shape.ay, shape.bx, shape.by) / length;

		// For example, a=(0,0), c=(10,0), |ab|=6 and minLength=2 give ratios 0.2 and 0.6, so the
		// bounds are (2,0) and (6,0).
		float cMinX = lerp(shape.ax, shape.cx, ratioStart);
		float cMinY = lerp(shape.ay, shape.cy, ratioStart);
		float cMaxX = lerp(shape.ax, shape.cx, ratioEnd);
		float cMaxY = lerp(shape.ay, shape.cy, ratioEnd);

		startPoints = new float[]{cMinX, cMinY};
		endPoints = new float[]{cMaxX, cMaxY};

		if (startPoints[0] == endPoints[0] && startPoints[1] == endPoints[1]) {
			// Equal bounds leave no room to move, so applyTransform returns without changing the
			// shape.
			interpolator = null;
		}
		else {
			interpolator = new NodeConstraint(0, startPoints, endPoints);
		}
	}

	@Override
	public void applyTransform(float curX, float curY) {
		if (interpolator == null) return;

		// Shifts the touch by its offset from c at touch-down, so the grabbed point, not the
		// finger, follows the line.
		curX = curX - (startX - backup.cx);
		curY = curY - (startY - backup.cy);

		float t = interpolator.constrain(curX, curY, startPoints, endPoints);

		shape.cx = lerp(startPoints[0], endPoints[0], t);
		shape.cy = lerp(startPoints[1], endPoints[1], t);
	}
}
