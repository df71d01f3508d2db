/*
 * Switches the main screen to the folders tab when its view is clicked.
 */
package app.listeners;

import android.view.View;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;

public class FoldersTabClickListenerB implements View.OnClickListener {
    public final MainActivity activity;

    public FoldersTabClickListenerB ( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick ( final View view ) {
        activity.titleText.setText ( activity.getString ( R.string.folders ) );
        activity.historyClearIcon.setVisibility ( View.GONE );

        // Folders are reloaded and "state" is saved as "folder" only when coming from another tab.
        // A repeat tap only resets the title and hides the clear-history icon.
        if ( activity.currentNavId != R.id.nav_folders ) {
            activity.loadFolders ( );
            activity.shareEditor.putString ( "state" , "folder" );
            activity.shareEditor.commit ( );
        }
        activity.currentNavId = R.id.nav_folders;

    }
}
