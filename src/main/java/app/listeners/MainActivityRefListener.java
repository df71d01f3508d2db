package app.listeners;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;

/**
 * Keeps a reference to the main activity and declares no methods of its own.
 */
public class MainActivityRefListener implements e.a.a.a.c_2.a_2 {
    public final MainActivity activity ;

    public MainActivityRefListener ( final MainActivity activity ) {
        this.activity = activity ;
    }
}
