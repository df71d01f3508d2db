/*
 * Locks or unlocks the player's side drawer as the playback controls change mode.
 */
package app.listeners;

import androidx.drawerlayout.widget.DrawerLayout;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class DrawerLockListener implements ExoVideoPlaybackControlView.ControlsModeListener {
    public final exoplayer activity ;

    public DrawerLockListener(final exoplayer activity) {
        this.activity = activity ;
    }

    public void onControlsModeChanged ( final int controlMode ) {
        // Mode 0 keeps the drawer locked closed. Modes other than 0 and 1 leave the lock as it
        // was.
        if(controlMode==0){
            exoplayer.getDrawerLayout(activity).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }else if(controlMode==1){
            // In mode 1 the drawer is unlocked only when playback came from a list or a current
            // path is set. Otherwise it stays locked closed.
            if(exoplayer.getPlayFromList(activity) || exoplayer.currentPath != null){
                exoplayer.getDrawerLayout(activity).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }else{
                exoplayer.getDrawerLayout(activity).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }
}
