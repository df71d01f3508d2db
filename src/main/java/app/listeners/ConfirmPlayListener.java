/*
 * Handles the confirming button of a dialog on the main screen. It stops a service, closes any
 * floating popup player, and then opens the full-screen player on the selected video with the main
 * list as its playlist.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.storage.PlaybackUtils;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class ConfirmPlayListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Intent intent ;

    public ConfirmPlayListener ( final MainActivity activity , final Intent intent ) {
        this.activity = activity;
        this.intent = intent ;
    }

    @Override
    public void onClick ( final DialogInterface dialogInterface , final int which ) {
       
            

            // stopService uses the intent given at construction, and it runs before any popup
            // teardown.
            activity.stopService(intent);
            // Tear down the floating player before opening the full player
            if (PlaybackUtils.overlayView != null) {
                PlaybackUtils.popupPlayer.stop();
                PlaybackUtils.popupPlayer.release();
                MainActivity.getOverlayWindowManager(activity).removeViewImmediate(PlaybackUtils.overlayView);
                // Nulling these shared statics marks that no popup is open, so the next
                // overlayView check skips this block.
                PlaybackUtils.overlayView = null;
                PlaybackUtils.popupPlayer = null;
                PlaybackUtils.playbackFlag = false;
                PlaybackUtils.notificationViews = null;
            }

            activity.playFlag = true;

            final Intent playerIntent = new Intent ( activity , exoplayer.class );
            // The player reads the start index from "_videoPosition". The "flag" extra is always
            // true here because playFlag is set just above.
            playerIntent.putExtra ( "_videoPosition" , activity.selectedPosition );

            // playerItems is filled from the main list before the player activity starts.
            PlaybackUtils.playerItems = activity.videoList;
            playerIntent.putExtra ( "flag" , activity.playFlag );
            activity.startActivity ( playerIntent );

    }
}
