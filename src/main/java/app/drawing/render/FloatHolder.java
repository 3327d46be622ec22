/*
 * Mutable float that starts at zero, so one value can be shared and changed by reference.
 */
package app.drawing.render;

public class FloatHolder {
	public float value = 0;
}
