package app.ads2;

import android.content.Intent;

import c.e.b.b.a.a_2;

import videoplayer.maxplayer.VideosList;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class VideoListAdListener extends a_2 {

    public final VideosList list;

    public VideoListAdListener(VideosList list) {
        this.list = list;
    }

    @Override
    public void a() {
        // Kept on the list so the intent outlives this callback.
        list.playIntent = new Intent(list, exoplayer.class);
        list.playIntent.putExtra("_videoPosition", VideosList.getSelectedPosition(list));
        list.playIntent.putExtra("flag", VideosList.getPlayingFlag(list));
        list.startActivity(list.playIntent);
        // The next interstitial is requested only after playback has started.
        VideosList.requestInterstitial(list);
    }

    @Override
    public void d() {

    }

}
