/*
 * When the video list's interstitial closes, starts the exoplayer activity for the selected video
 * with the current playing flag. It then asks the list to load a fresh interstitial for the next
 * close.
 */
package app.ads2;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import videoplayer.maxplayer.VideosList;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class VideoListAdListener extends AdListener {

    public final VideosList list;

    public VideoListAdListener(VideosList list) {
        this.list = list;
    }

    @Override
    public void onAdClosed() {
        list.playIntent = new Intent(list, exoplayer.class);
        list.playIntent.putExtra("_videoPosition", list.selectedPosition);
        list.playIntent.putExtra("flag", list.playingFlag);
        list.startActivity(list.playIntent);
        // Requested after playback starts, so the next selection can show another ad.
        list.loadInterstitialAd();
    }

    @Override
    public void onAdLoaded() {

    }

}
