/*
 * When an interstitial ad closes, opens the full-screen player on the main screen's selected video
 * and then asks the activity to load another ad.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class OpenPlayerAction extends AdListener {
    public final MainActivity activity;

    public OpenPlayerAction ( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed ( ) {
        activity.playIntent=new Intent(activity, exoplayer.class);
        // The player reads the start index from "_videoPosition" and the flag from "flag". Both
        // are taken from the activity at the moment the ad closes.
        activity.playIntent.putExtra( "_videoPosition" , activity.selectedPosition );
        activity.playIntent.putExtra("flag",activity.playFlag);
        activity.startActivity(activity.playIntent);
        activity.loadInterstitialAd();
    }

    @Override
    public void onAdLoaded ( ) {

    }
}
