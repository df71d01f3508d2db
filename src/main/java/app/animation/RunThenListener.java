/*
 * Executes an optional Runnable at animation end, which Android also signals after a cancel.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunThenListener extends AnimatorListenerAdapter {

    public final Runnable endAction;

    public RunThenListener(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The null check lets callers pass no callback.
        if (endAction != null) {
            endAction.run();
        }
    }

}
