/*
 * Two static helpers: one makes a RemoteViews view send a broadcast for an action, and the other
 * sets fast-out-slow-in alpha and scale targets on an animator and returns it for chaining.
 */
package common.util.view.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.ViewPropertyAnimator;
import android.widget.RemoteViews;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Small view helpers shared by the popup player and the view animator.
 */
public final class ViewHelpers {

    private ViewHelpers() {
    }

    /**
     * A click on the given view of the RemoteViews sends a broadcast with this action.
     */
    public static void setBroadcastClick(String action, Context context, int requestCode, int flags, RemoteViews views, int viewId) {
        // The intent carries only the action; requestCode and flags go to getBroadcast unchanged,
        // so another requestCode for the same action gives a separate PendingIntent.
        views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, requestCode, new Intent(action), flags));
    }

    /**
     * Sets the eased alpha and scale targets; the caller adds duration, delay, listener and start.
     */
    public static ViewPropertyAnimator alphaScale(ViewPropertyAnimator animator, float alpha, float scaleX, float scaleY) {
        return animator.setInterpolator(new FastOutSlowInInterpolator()).alpha(alpha).scaleX(scaleX).scaleY(scaleY);
    }
}
