package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;

/**
 * Switches the main screen to the recent-videos tab. position is the tab index this listener
 * stands for.
 */
public class HistoryClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int position;

    public HistoryClickListener ( final MainActivity activity , final int position ) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick ( final View view ) {
        MainActivity.getTitleView ( activity ).setText ( "Recent Videos" );
        MainActivity.getHistoryClearView ( activity ).setVisibility ( View.VISIBLE );
        // The list is reloaded and "recent" is saved as the state only when another tab was
        // showing. Repeated taps keep the current list.
        if(MainActivity.getCurrentTab (activity)!=position) {
            MainActivity.loadRecent(activity);
            MainActivity.getEditor(activity).putString("state", "recent");
            MainActivity.getEditor(activity).commit();
        }
        // Highlight the clear-history button only the first time
        if(!MainActivity.getSharedPrefs (activity).getBoolean("taptargRec",false)){
            AppCompatActivity host = activity;
            View target = host.findViewById(R.id.main_history_clear_iv);
            // The hint text points at the clear-history button found above.
            c.d.a.d_2 tapTarget = new c.d.a.t(target, "You can delete all the history by pressing this.", null);
            tapTarget.x = true;
            tapTarget.w = true;
            tapTarget.y = false;
            tapTarget.i = R.color.violet;
            tapTarget.j = R.color.red;
            c.d.a.r.a(host, tapTarget);
            // The flag is saved only after the hint is shown, so the hint appears once unless
            // preferences are cleared.
            MainActivity.getEditor(activity).putBoolean("taptargRec",true);
            MainActivity.getEditor(activity).commit();
        }
    }
}
