/*
 * Animator end listener that hides the given view by setting it to GONE and then runs an optional
 * callback, once the animation finishes.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideViewAfterListener extends AnimatorListenerAdapter {

    public final View view;
    public final Runnable endAction;

    public HideViewAfterListener(View view, Runnable endAction) {
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        // Android also calls onAnimationEnd after a cancel, so the view is hidden then too.
        if (endAction != null) {
            endAction.run();
        }
    }

}
