/*
 * Reports the result of clearing recent files. Success reloads the recent list and shows a fixed
 * message, ignoring the one passed in; failure shows the passed message.
 */
package app.listeners;

import android.widget.Toast;

import app.storage.RecentFilesDb;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class HistoryToastListener implements RecentFilesDb.ResultCallback {
    public final MainActivity activity ;

    public HistoryToastListener ( final MainActivity activity ) {
        this.activity = activity ;
    }

    @Override
    public void onSuccess ( final String message ) {
        activity.loadRecentFiles();
        Toast.makeText ( activity , "All History Removed." , Toast.LENGTH_SHORT ).show ( );
    }

    @Override
    public void onFailure ( final String message ) {
        Toast.makeText ( activity , message , Toast.LENGTH_SHORT ).show ( );
    }
}
