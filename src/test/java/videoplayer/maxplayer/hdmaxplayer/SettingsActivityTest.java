/*
 * Robolectric tests that drive SettingsActivity through its own views. Each test builds a fresh
 * activity with start(), clicks a view and runs the main looper so that dialogs and posted work
 * finish. It then checks what was written to SharedPreferences, or which Intent the activity
 * shadow recorded as started. The theme test goes one step further and builds MainActivity from
 * the recorded intent, to check that the saved theme is applied there.
 */
package videoplayer.maxplayer.hdmaxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() runs the whole launch sequence through resume and visible, so the views are laid out
     * and clickable. Each call gives a new instance that shares the same preference files, which
     * lets a test check what a later visit shows.
     */
    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void pickedColourSavesThemeAndRestartsMain() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.theme_txtvw).performClick();
        // The dialog is shown through the looper, so idling first makes sure getLatestDialog
        // returns it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming without picking anything saves the dialog's initial choice, which the checks
        // below expect to be black with white text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(Color.BLACK, prefs.getInt("color", 0));
        assertEquals(R.style.AppTheme_black, prefs.getInt("theme", 0));
        assertEquals(Color.WHITE, prefs.getInt("Text", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Only create() is run: the theme is expected to be applied by then. resolveAttribute with
        // resolveRefs true puts the final colour value in data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().get();
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(Color.BLACK, primary.data);
    }

    @Test
    public void switchesSaveTheirSettings() {
        SettingsActivity activity = start();
        SharedPreferences share = activity.getSharedPreferences("share", 0);
        // Defaults on a first visit are floating window on and preview off.
        assertTrue(((Switch) activity.findViewById(R.id.switchBtn)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.prevScrSwitchBtn)).isChecked());

        // Each click toggles its switch, and the switch's listener writes to the "share"
        // preferences at once, so no looper idle is needed before reading.
        activity.findViewById(R.id.switchBtn).performClick();
        activity.findViewById(R.id.prevScrSwitchBtn).performClick();
        activity.findViewById(R.id.backswitchBtn).performClick();

        // The defaults given to getBoolean are the opposite of the expected values, so a key that
        // was never written makes the check fail.
        assertFalse(share.getBoolean("floatWin", true));
        assertTrue(share.getBoolean("previewWin", false));
        assertTrue(share.getBoolean("backgroundFlag", false));
        // The saved preview setting is shown again on the next visit.
        assertTrue(((Switch) start().findViewById(R.id.prevScrSwitchBtn)).isChecked());
    }

    @Test
    public void rateOpensTheStorePage() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.rate).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=videoplayer.maxplayer.hdmaxplayer", next.getDataString());
    }

    @Test
    public void shareOpensTheChooser() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT extra.
        Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_share_url) + "videoplayer.maxplayer.hdmaxplayer",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
