package h.a.a.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideOnEndListenerC extends AnimatorListenerAdapter {
	public final View target; // View to hide upon end
	public final Runnable endAction; // Action to run after this listener

	public HideOnEndListenerC(View target, Runnable endAction) {
		this.target = target;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The view is set to GONE first, so the end action always sees it hidden.
		target.setVisibility(View.GONE);
		if (endAction != null)
			endAction.run();
	}
}
