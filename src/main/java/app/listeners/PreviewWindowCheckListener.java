/*
 * Saves the state of a settings switch as the "previewWin" boolean through the settings activity's
 * shared editor, writing it out on each change.
 */
package app.listeners;

import android.widget.CompoundButton;

import videoplayer.maxplayer.hdmaxplayer.SettingsActivity;

public class PreviewWindowCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity ;

    public PreviewWindowCheckListener ( final SettingsActivity activity ) {
        this.activity = activity ;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checkState) {
        if(checkState){
            activity.sharedEditor.putBoolean("previewWin", checkState);
        }else{
            activity.sharedEditor.putBoolean("previewWin", checkState);
        }
        // commit writes synchronously, so the value is stored before this callback returns.
        activity.sharedEditor.commit ( );
    }
}
