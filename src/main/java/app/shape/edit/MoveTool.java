/*
 * Translates all three arc points by the finger's offset from the touch-down point. Each call
 * starts from backup, so repeated calls don't accumulate; for example, start (10,10) and current
 * (15,8) shift every point by (5,-2).
 */
package app.shape.edit;

import app.geometry.solver.EllipticalArc;

public class MoveTool extends ShapeTool {

	public MoveTool(EllipticalArc shape) {
		super(shape);
	}

	@Override
	public void applyTransform(float curX, float curY) {
		float dx = curX - startX;
		float dy = curY - startY;

		EllipticalArc arc = shape;
		EllipticalArc backupArc = backup;

		arc.ax = backupArc.ax + dx;
		arc.ay = backupArc.ay + dy;
		arc.cx = backupArc.cx + dx;
		arc.cy = backupArc.cy + dy;
		arc.bx = backupArc.bx + dx;
		arc.by = backupArc.by + dy;
	}

}
