package app.listeners;

import android.view.View;

import videoplayer.maxplayer.hdmaxplayer.SettingsActivity;

public class ColorPickerClickListenerB implements View.OnClickListener {
    public final SettingsActivity activity;

    public ColorPickerClickListenerB(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Each click builds a new settings object with the same fixed values and passes the
        // activity to it.
        c.g.a.a.o.a_2 settings = c.g.a.a.o.d();

        settings.e = 1;
        settings.j = false;
        settings.h = 1;
        settings.g = -16777216;
        settings.i = true;
        settings.a(activity);
    }


}
