/*
 * Holds a main activity reference for use as a privacy-policy dialog click listener. No callback
 * is written here.
 */
package app.listeners;

import net.khirr.library.privacypolicy.PrivacyPolicyDialog;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class MainActivityRefListener implements PrivacyPolicyDialog.OnClickListener {
    public final MainActivity activity ;

    public MainActivityRefListener ( final MainActivity activity ) {
        this.activity = activity ;
    }
}
