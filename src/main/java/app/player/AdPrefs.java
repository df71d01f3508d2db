/*
 * Opens the private "ads" preferences once, reading through getString and writing through the one
 * public editor, whose changes persist only when the caller applies or commits them.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

/** The one preferences file the screens share for ad timing, such as the LAST_DATE_ADS throttle. */
public class AdPrefs {
    public SharedPreferences.Editor editor;

    private final SharedPreferences prefs;

    public AdPrefs(Context context) {
        this.prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    /** The stored value, or "" when the key was never written. */
    public String getString(String key) {
        return this.prefs.getString(key, "");
    }
}
