/*
 * Rounds a double to the nearest int by casting the long that Math.round returns.
 */
package app.math;

public abstract class MathBase {

	/**
	 * Rounds to the nearest int, halves upward.
	 */
	public static int toInt(double value) {
		return (int) Math.round(value);
	}
}
