/*
 * On animation end, the given view is set to GONE first and the optional Runnable runs afterwards.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideViewThenRunListener extends AnimatorListenerAdapter {

    public final View view;
    public final Runnable endAction;

    public HideViewThenRunListener(View view, Runnable endAction) {
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        // Because the visibility change comes before the callback, code in endAction can rely on
        // the view already being gone.
        if (endAction != null) {
            endAction.run();
        }
    }

}
