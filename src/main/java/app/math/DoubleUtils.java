/*
 * Delegates double-to-int conversion to MathBase.toInt, the parent class's static helper.
 */
package app.math;

public abstract class DoubleUtils extends MathBase {

	public static int toInt(double value) {
		return MathBase.toInt(value);
	}
}
