/*
 * Handles the dialog button by stopping the popup service and tearing down any floating popup
 * player. It then launches the exoplayer activity for the selected video, with the list's videos
 * as the player's items.
 */
package app.ads2;

import android.content.DialogInterface;
import android.content.Intent;

import app.storage.PlaybackUtils;
import videoplayer.maxplayer.VideosList;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class VideoPlayDialogListener implements DialogInterface.OnClickListener {
    public final VideosList list;
    public final Intent intent;

    public VideoPlayDialogListener(VideosList list, Intent intent) {
        this.list = list;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        list.stopService(intent);
        // Teardown runs only when an overlay is attached: the player stops and is released before
        // its view is removed. The static references are then nulled so later code sees no popup.
        if (PlaybackUtils.overlayView != null) {
            PlaybackUtils.popupPlayer.stop();
            PlaybackUtils.popupPlayer.release();
            list.windowManager.removeViewImmediate(PlaybackUtils.overlayView);
            PlaybackUtils.overlayView = null;
            PlaybackUtils.popupPlayer = null;
            PlaybackUtils.playbackFlag = false;
            PlaybackUtils.notificationViews = null;
        }
        list.playingFlag = true;
        Intent videoIntent = new Intent(list, exoplayer.class);
        // The row tapped before the dialog was shown.
        videoIntent.putExtra("_videoPosition", list.selectedPosition);
        // Assigns the list object itself, not a copy, so later changes to videoList show in
        // playerItems.
        PlaybackUtils.playerItems = list.videoList;
        videoIntent.putExtra("flag", list.playingFlag);
        list.startActivity(videoIntent);
    }

}
