/*
 * Turns a tapped video's file path into a media entry for the static screen player held in
 * PlaybackUtils. The constructor keeps nothing from the activity.
 */
package app.listeners;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import app.model.VideoModel;
import app.player.media.MediaEntry;
import app.storage.PlaybackUtils;
import app.video.list.PlaylistAdapter;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * Plays the tapped playlist entry on the shared screen player and records its index.
 */
public class ExoPlaylistSelectListenerB implements PlaylistAdapter.OnVideoSelectedListener {

    public ExoPlaylistSelectListenerB ( final exoplayer activity ) {
    }

    @Override
    public void onVideoSelected ( int position , ArrayList < VideoModel > videoModels ) {
    
        

        MediaEntry    entry    = new MediaEntry ( String.valueOf ( Uri.fromFile ( new File ( videoModels.get ( position ).path ) ) ) ) ;
        entry.title = videoModels.get ( position ).title ;
        PlaybackUtils.currentIndex = position ;
        PlaybackUtils.screenPlayer.play ( entry );
        
    }
}
