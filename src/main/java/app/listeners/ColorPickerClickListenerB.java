/*
 * Opens a color picker dialog over the settings activity each time the bound view is clicked.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import videoplayer.maxplayer.hdmaxplayer.SettingsActivity;

public class ColorPickerClickListenerB implements View.OnClickListener {
    public final SettingsActivity activity;

    public ColorPickerClickListenerB(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        ColorPickerDialog.Builder settings = ColorPickerDialog.newBuilder();

        // The dialog is built as the presets type with presets switching off. It starts on black
        // and shows an alpha slider for transparency.
        settings.setDialogType(ColorPickerDialog.TYPE_PRESETS);
        settings.setAllowPresets(false);
        settings.setDialogId(1);
        settings.setColor(Color.BLACK);
        settings.setShowAlphaSlider(true);
        // The picked color comes back through the library's dialog callback under id 1, not
        // through this listener.
        settings.show(activity);
    }


}
