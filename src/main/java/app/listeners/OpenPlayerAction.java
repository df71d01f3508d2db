package app.listeners;

import android.content.Intent;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class OpenPlayerAction extends c.e.b.b.a.a_2 {
    public final MainActivity activity;

    public OpenPlayerAction ( final MainActivity activity ) {
        this.activity = activity;
    }

    /**
     * Starts the player at the selected position with the current play flag. The intent is also
     * kept on the activity. The interstitial is reloaded after the launch.
     */
    @Override
    public void a ( ) {
        activity.playerIntent=new Intent(activity, exoplayer.class);
        activity.playerIntent.putExtra( "_videoPosition" , MainActivity.getSelectedPosition ( activity ) );
        activity.playerIntent.putExtra("flag",MainActivity.getPlayFlag(activity));
        activity.startActivity(activity.playerIntent);
        MainActivity.reloadInterstitial(activity);
    }

    @Override
    public void d ( ) {

    }
}
