/*
 * Keeps the main screen's current tab id, title, clear-history icon and saved "state" preference
 * in step for the recent list. It also points the user at the clear button until a saved
 * preference records that this was done.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;

/**
 * Switches the main screen to the recent-videos tab. navId is the menu item id of the tab
 * this listener stands for.
 */
public class HistoryClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int navId;

    public HistoryClickListener ( final MainActivity activity , final int navId ) {
        this.activity = activity;
        this.navId = navId;
    }

    @Override
    public void onClick ( final View view ) {
        activity.titleText.setText ( "Recent Videos" );
        activity.historyClearIcon.setVisibility ( View.VISIBLE );
        // Reloading and saving "state" as "recent" happen only on a switch from another tab. The
        // title, icon and currentNavId are set on every tap.
        if(activity.currentNavId!=navId) {
            activity.loadRecentFiles();
            activity.shareEditor.putString("state", "recent");
            activity.shareEditor.commit();
        }
        activity.currentNavId = navId;
        // Highlight the clear-history button only the first time
        if(!activity.sharePrefs.getBoolean("taptargRec",false)){
            AppCompatActivity host = activity;
            View target = host.findViewById(R.id.main_history_clear_iv);
            // The target is main_history_clear_iv, the view this click has just made visible.
            TapTarget tapTarget = TapTarget.forView(target, "You can delete all the history by pressing this.", null)
                    .outerCircleColor(R.color.violet)
                    .targetCircleColor(R.color.red)
                    .drawShadow(true)
                    .cancelable(true)
                    .tintTarget(false);
            TapTargetView.showFor(host, tapTarget);
            activity.shareEditor.putBoolean("taptargRec",true);
            activity.shareEditor.commit();
        }
    }
}
