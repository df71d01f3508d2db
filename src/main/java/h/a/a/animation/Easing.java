/*
 * Maps values in [minimum, maximum] to indices 0..precision and back along a square-root curve
 * around center, so indices are packed more densely near the center. toIndex takes the signed
 * square root of the offset's share of its side's span, and toValue squares it back. For example,
 * with min 0, max 4, center 2 and precision 10, value 4 gives index 10, value 2.5 gives index 7,
 * and index 10 gives 4.
 */
package h.a.a.animation;

public interface Easing {
	final class EaseCurve implements Easing {
		public final double lowerSpan;
		public final double upperSpan;
		public final double center;
		public final int half;

		public EaseCurve(double minimum, double maximum, double center, int precision) {
			if (center < minimum || center > maximum)
				throw new IllegalArgumentException("Center must be in between minimum and maximum");
			lowerSpan = minimum - center;
			upperSpan = maximum - center;
			this.center = center;
			half = precision / 2;
		}

		public int toIndex(double value) {
			double offset = value - center;
			double fraction = offset >= 0 ? Math.sqrt(offset / upperSpan) : -Math.sqrt(Math.abs(offset / lowerSpan));
			return (int) (half + Math.round(fraction * half));
		}

		public double toValue(int index) {
			int offset = index - half;
			return center + Math.pow(offset / (double) half, 2) * (offset >= 0 ? upperSpan : lowerSpan);
		}
	}
}
