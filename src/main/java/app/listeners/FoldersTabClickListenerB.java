package app.listeners;

import android.view.View;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;

/**
 * Switches the main screen to the folders tab and hides the clear-history button.
 */
public class FoldersTabClickListenerB implements View.OnClickListener {
    public final MainActivity activity;

    public FoldersTabClickListenerB ( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick ( final View view ) {
        MainActivity.getTitleView ( activity ).setText ( activity.getString ( R.string.folders ) );
        MainActivity.getHistoryClearView ( activity ).setVisibility ( View.GONE );
        int currentTab = MainActivity.getCurrentTab ( activity );

        // Folders are reloaded and "folder" is saved as the state only when another tab was
        // showing.
        if ( currentTab != activity.folderTab ) {
            activity.loadFolders ( );
            MainActivity.getEditor ( activity ).putString ( "state" , "folder" );
            MainActivity.getEditor ( activity ).commit ( );
        }

    }
}
