/*
 * Animator listener that runs the given action when an animation ends; a null action makes the end
 * a no-op.
 */
package h.a.a.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunOnEndListenerE extends AnimatorListenerAdapter {
	public final Runnable endAction;

	public RunOnEndListenerE(Runnable endAction) {
		this.endAction = endAction;
	}

	@Override public void onAnimationEnd(Animator animation) {
		if (endAction != null)
			endAction.run();
	}
}
