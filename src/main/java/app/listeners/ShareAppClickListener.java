/*
 * Opens the system share sheet with a plain-text message about the app.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.SettingsActivity;

public class ShareAppClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShareAppClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {

        Context context = activity;
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
        // The text is the app_share_url string with the fixed package id appended directly and no
        // separator, so the resource must end where the id should follow.
        sendIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.app_share_url) + "videoplayer.maxplayer.hdmaxplayer");
        // createChooser shows the picker titled "Share via" each time rather than using a default
        // app.
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

}
