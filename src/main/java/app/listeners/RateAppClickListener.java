/*
 * Opens the app's store page from settings, building both links from the package name.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import videoplayer.maxplayer.hdmaxplayer.SettingsActivity;

public class RateAppClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public RateAppClickListener(SettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final View view) {
        try{
            activity.startActivity ( new Intent( "android.intent.action.VIEW" , Uri.parse( "market://details?id=" + activity.getPackageName() ) ) );
        }catch (ActivityNotFoundException ignored){
            activity.startActivity ( new Intent( "android.intent.action.VIEW" , Uri.parse( "https://play.google.com/store/apps/details?id=" + activity.getPackageName() ) ) );
        }
    }

}
