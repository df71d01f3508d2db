/*
 * Runs as a repeating once-a-second check on the player's volume handler and ends a volume gesture
 * once the tracked value stops moving. It reads and resets fields it shares with the player
 * activity: direction picks the check, volumeFraction is the current value, and lastVolumeMax and
 * lastVolumeMin hold the extremes seen so far. Ending removes the activity's volume runnable,
 * drops the handler and resets those fields.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import h.a.a.animation.ViewAnimator;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class ControlsFadeRunnable implements Runnable {
    public final exoplayer activity;

    public ControlsFadeRunnable(final exoplayer activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void run() {

                // The next run is queued before any check. The ending branches below then remove
                // the activity's volume runnable from this handler and set the handler to null.
                exoplayer.getVolumeHandler(activity).postDelayed(this, 1000);
                // Direction 0 ends the gesture on the first tick with no comparison. A value other
                // than 0, 1 or 2 matches no branch, so the tick only reposts.
                if (activity.direction == 0) {
                    exoplayer.getVolumeHandler(activity).removeCallbacks(exoplayer.getVolumeRunnable(activity));
                    exoplayer.setVolumeHandler(activity, null);
                    // Every ending branch resets to the same starting pair: max 0 and min 1.
                    activity.lastVolumeMax = 0f;
                    activity.volumeFraction = 0;
                    activity.lastVolumeMin = 1;
                    activity.direction = 0;
                    if (ExoVideoView.gestureIndicator.getVisibility() == View.VISIBLE) {
                        // The indicator is faded with the scale-and-alpha animation only when it
                        // is on screen.
                        ViewAnimator.animate(ExoVideoView.gestureIndicator, ViewAnimator.AnimationType.SCALE_AND_ALPHA, false, 200, 200);
            
                    }
                }
                else if (activity.direction == 1) {
                    // Direction 1 keeps going while each value beats the last maximum. For
                    // example, with max 0, a value of 0.4 is recorded. If the next tick still
                    // reads 0.4, it is not greater, so the gesture ends.
                    if (activity.volumeFraction > activity.lastVolumeMax) {
                        activity.lastVolumeMin = 1;
                        activity.lastVolumeMax = activity.volumeFraction;
                    } else {
                        exoplayer.getVolumeHandler(activity).removeCallbacks(exoplayer.getVolumeRunnable(activity));
                        exoplayer.setVolumeHandler(activity, null);
                        activity.lastVolumeMax = 0f;
                        activity.lastVolumeMin = 1;
                        activity.volumeFraction = 0;
                        activity.direction = 0;
                        if (ExoVideoView.gestureIndicator.getVisibility() == View.VISIBLE) {
                            ViewAnimator.animate(ExoVideoView.gestureIndicator, ViewAnimator.AnimationType.SCALE_AND_ALPHA, false, 200, 200);
                            

                        }
                    }
                }
                else if (activity.direction == 2) {
                    // State 2 keeps polling while the value falls below the last minimum, which starts
                    // at 1. For example, 0.5 then 0.3 continues, but 0.3 again resets.
                    if (activity.volumeFraction < activity.lastVolumeMin) {
                        activity.lastVolumeMax = 0f;
                        activity.lastVolumeMin = activity.volumeFraction;
                        
                    } else {
                        exoplayer.getVolumeHandler(activity).removeCallbacks(exoplayer.getVolumeRunnable(activity));
                        exoplayer.setVolumeHandler(activity, null);
                        activity.lastVolumeMax = 0f;
                        activity.lastVolumeMin = 1;
                        activity.volumeFraction = 0;
                        activity.direction = 0;
                        if (ExoVideoView.gestureIndicator.getVisibility() == View.VISIBLE) {
                            ViewAnimator.animate(ExoVideoView.gestureIndicator, ViewAnimator.AnimationType.SCALE_AND_ALPHA, false, 200, 200);

                        }
                    }
                }
            
        
    }
}
