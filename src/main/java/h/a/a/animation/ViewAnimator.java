/*
 * Chooses between snapping and animating from the view's visibility and the show flag: a visible
 * view that is shown only has its alpha reset, a hidden view that is hidden is set GONE at zero
 * alpha, and otherwise the view scales between 0.8 and 1 while fading.
 */
package h.a.a.animation;

import android.view.View;

import common.util.view.helper.ViewHelpers;

/**
 * Shows or hides a view with an animation; a hidden view ends GONE.
 */
public final class ViewAnimator {

	public enum AnimationType {
		SCALE_AND_ALPHA
	}

	private ViewAnimator() {
	}

	public static void animate(View view, AnimationType type, boolean show, long duration, long delay) {
		// A running animation and its end listener are dropped first, so an older hide cannot
		// end a newer show.
		view.animate().setListener(null).cancel();
		if (view.getVisibility() == View.VISIBLE && show) {
			view.setAlpha(1.0f);
		} else if (view.getVisibility() == View.VISIBLE || show) {
			view.setVisibility(View.VISIBLE);
			if (type == AnimationType.SCALE_AND_ALPHA) {
				if (show) {
					// A show starts at 0.8 scale and fades from the current alpha, which is zero
					// after an earlier snap to GONE.
					view.setScaleX(0.8f);
					view.setScaleY(0.8f);
					ViewHelpers.alphaScale(view.animate(), 1.0f, 1.0f, 1.0f).setDuration(duration).setStartDelay(delay).setListener(new RunOnEndListener(null)).start();
				} else {
					view.setScaleX(1.0f);
					view.setScaleY(1.0f);
					ViewHelpers.alphaScale(view.animate(), 0.0f, 0.8f, 0.8f).setDuration(duration).setStartDelay(delay).setListener(new HideOnEndListener(view, null)).start();
				}
			}
		} else {
			view.setVisibility(View.GONE);
			view.setAlpha(0.0f);
		}
	}
}
