package h.a.a.animation;

public interface Easing {
	final class EaseCurve implements Easing {
		public final double lowerSpan;
		public final double upperSpan;
		public final double center;
		public final int half;

		public EaseCurve(double minimum, double maximum, double center, int precision) {
			// Keeps lowerSpan at or below zero and upperSpan at or above zero.
			if (center < minimum || center > maximum)
				throw new IllegalArgumentException("Center must be in between minimum and maximum");
			lowerSpan = minimum - center;
			upperSpan = maximum - center;
			this.center = center;
			half = precision / 2;
		}

		public int toIndex(double value) {
			double n = value - center;
			// Square-root spacing. With range 0..100, center 50 and precision 100, the value 62.5
			// gives index 75, and toValue(75) squares back to 62.5.
			double q = n >= 0 ? Math.sqrt(n / upperSpan) : -Math.sqrt(Math.abs(n / lowerSpan));
			return (int) (half + Math.round(q * half));
		}

		public double toValue(int i) {
			int n = i - half;
			return center + Math.pow(n / (double) half, 2) * (n >= 0 ? upperSpan : lowerSpan);
		}
	}
}
