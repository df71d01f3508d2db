/*
 * Gives RecentFilesDb a callback whose methods are empty, for callers that need no outcome; the
 * exoplayer argument is not kept.
 */
package app.listeners;

import app.storage.RecentFilesDb;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * Receives the result of recording a video in the recent files and ignores both outcomes.
 */
public class IgnoreResultListener implements RecentFilesDb.ResultCallback {

    public IgnoreResultListener ( final exoplayer activity ) {
    }

    @Override
    public void onFailure ( final String message ) {

    }

    @Override
    public void onSuccess ( final String message ) {

    }
}
