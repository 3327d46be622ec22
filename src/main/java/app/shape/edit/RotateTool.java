/*
 * Rotates the arc's b and c points about a by the angle the finger has swept around a since
 * touch-down, always rotating backup's points so calls don't compound.
 */
package app.shape.edit;

import static app.ui.CoroutineUtils.angle;

import app.geometry.solver.EllipticalArc;

public class RotateTool extends ShapeTool {

	public RotateTool(EllipticalArc shape) {
		super(shape);
	}

	@Override
	public void applyTransform(float curX, float curY) {
		EllipticalArc arc = shape;
		EllipticalArc backupArc = backup;

		// Measured around the current a, which the next lines reset to backup's a, so a never
		// moves.
		float deltaAngle = angle(arc.ax, arc.ay, startX, startY, curX, curY);

		arc.ax = backupArc.ax;
		arc.ay = backupArc.ay;

		// rotatedPoint is the output buffer. Both coordinates must be read before the next
		// rotatePoint call overwrites them.
		EllipticalArc.rotatePoint(backupArc.bx, backupArc.by, backupArc.ax, backupArc.ay, deltaAngle, backupArc.rotatedPoint);
		arc.bx = backupArc.rotatedPoint[0];
		arc.by = backupArc.rotatedPoint[1];

		EllipticalArc.rotatePoint(backupArc.cx, backupArc.cy, backupArc.ax, backupArc.ay, deltaAngle, backupArc.rotatedPoint);
		arc.cx = backupArc.rotatedPoint[0];
		arc.cy = backupArc.rotatedPoint[1];
	}
}
