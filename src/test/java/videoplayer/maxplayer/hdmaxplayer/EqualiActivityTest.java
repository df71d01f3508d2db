/*
 * Checks EqualiActivity opened from MainActivity's menu and from the player's equalizer button,
 * with AudioDeviceStandIn supplying the preset names and levels. The effects live in static fields
 * of ExoVideoView and the settings in static fields of MainActivity, so freshProcess resets them
 * before each test, and again mid-test to mimic a restart. State is saved in the "share"
 * preferences under "equalizer". Tests drive the switch, spinner, knobs and seek bars with clicks
 * and raw touches, then check the effects directly or after a video starts.
 */
package videoplayer.maxplayer.hdmaxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import app.model.VideoModel;
import app.storage.PlaybackUtils;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.stubs.AudioDeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class EqualiActivityTest {
    @Before
    public void freshProcess() {
        ExoVideoView.equalizer = null;
        ExoVideoView.bassBoost = null;
        ExoVideoView.presetReverb = null;
        MainActivity.bandLevels = new int[5];
        MainActivity.presetPosition = 0;
        MainActivity.reverbPreset = -1;
        MainActivity.bassStrength = -1;
    }

    private EqualiActivity openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.nav_eq);
        // The menu click only records the intent for EqualiActivity, so the test builds that
        // activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        EqualiActivity eq = Robolectric.buildActivity(EqualiActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return eq;
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches a knob at the given angle (degrees clockwise from 12 o'clock) on its ring. */
    private static void turn(View knob, double degrees) {
        // The radius is half the smaller of the width and the height less 21 dp; e.g. a 200x221
        // knob at density 1 gives r = 100.
        float r = Math.min(knob.getWidth(), knob.getHeight() - 21 * knob.getResources().getDisplayMetrics().density) / 2f;
        // Subtracting 90 makes 0 degrees point to 12 o'clock; because screen y grows downwards,
        // angles then run clockwise.
        double rad = Math.toRadians(degrees - 90);
        // Touches at 0.9 of the radius from the centre (width / 2, r); e.g. 135 degrees gives rad
        // = 45 degrees, i.e. the lower right of the ring.
        touch(knob, knob.getWidth() / 2f + (float) Math.cos(rad) * r * 0.9f, r + (float) Math.sin(rad) * r * 0.9f);
    }

    @Test
    public void openedFromMenuShowsControlsAndSwitchEnablesEffects() {
        // The saved flags 3 and mode 526 show up below as reverb preset 3 and bass strength 526
        // once the switch is turned on.
        share().edit().putString("equalizer", "{\"pinned\":false,\"slots\":[0,0,0,0,0],\"cursor\":0,\"flags\":3,\"mode\":526}").commit();
        EqualiActivity eq = openFromMenu();
        Spinner spinner = eq.findViewById(R.id.equalizer_preset_spinner);
        // Position 0 is "Custom", followed by one entry per preset.
        assertEquals(1 + AudioDeviceStandIn.PRESET_NAMES.length, spinner.getAdapter().getCount());
        assertEquals("Custom", spinner.getAdapter().getItem(0));
        for (SeekBar bar : eq.bandSeekBars) assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(eq.bassController.isShown() && eq.controller3D.isShown());
        View blocker = eq.findViewById(R.id.equalizerBlocker);
        SwitchCompat toggle = eq.findViewById(R.id.equalizer_switch);
        assertFalse(toggle.isChecked());
        // While the switch is off, the blocker covers the controls.
        assertEquals(View.VISIBLE, blocker.getVisibility());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, blocker.getVisibility());
        assertTrue(ExoVideoView.bassBoost.getEnabled());
        assertEquals(526, ExoVideoView.bassBoost.getRoundedStrength());
        assertTrue(ExoVideoView.presetReverb.getEnabled());
        assertEquals(3, ExoVideoView.presetReverb.getPreset());
    }

    /** Plays a video as a list does, with the permissions granted and MainActivity run first. */
    private static ActivityController<exoplayer> playFromList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.READ_MEDIA_VIDEO);
        Robolectric.buildActivity(MainActivity.class).setup();
        VideoModel video = new VideoModel();
        video.path = new File("start/videos/Movies/Holiday.mp4").getAbsolutePath();
        video.title = "Holiday";
        PlaybackUtils.playerItems = new ArrayList<>();
        PlaybackUtils.playerItems.add(video);
        return Robolectric.buildActivity(exoplayer.class, new Intent(RuntimeEnvironment.getApplication(),
                exoplayer.class).putExtra("_videoPosition", 0).putExtra("flag", true)).setup();
    }

    private static ExoPlayer exo() {
        // Reads the player's private "player" field by reflection to get its audio session.
        return ReflectionHelpers.getField(exoplayer.videoView, "player");
    }

    private static void assertOnPlayersSession() {
        for (AudioEffect effect : new AudioEffect[]{ExoVideoView.equalizer, ExoVideoView.bassBoost, ExoVideoView.presetReverb}) {
            // The shadow records the audio session each effect was created on.
            assertEquals(exo().getAudioSessionId(), ((ShadowAudioEffect) Shadow.extract(effect)).getAudioSession());
        }
    }

    @Test
    public void openedFromPlayerActsOnPlayersEffectsAndEqButton() {
        ActivityController<exoplayer> player = playFromList();
        assertOnPlayersSession();
        Equalizer playersEqualizer = ExoVideoView.equalizer;
        player.get().findViewById(R.id.exo_equalizer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pauses and stops the player as leaving it would, before the equalizer screen is built
        // from the intent it started.
        player.pause().stop();
        EqualiActivity eq = Robolectric.buildActivity(EqualiActivity.class,
                shadowOf(player.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        eq.findViewById(R.id.equalizer_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The player's Equalizer object is reused, not replaced.
        assertSame(playersEqualizer, ExoVideoView.equalizer);
        assertEquals(View.GONE, eq.findViewById(R.id.equalizerBlocker).getVisibility());
        assertEquals(R.drawable.smallcircle,
                shadowOf(ExoVideoPlaybackControlView.equalizerLayout.getBackground()).getCreatedFromResId());
        // Playback is set to resume afterwards.
        assertTrue(exo().getPlayWhenReady());
        player.destroy();
    }

    @Test
    public void effectsSetBeforeAVideoMoveToItsSessionWithTheirSettings() {
        EqualiActivity eq = openFromMenu();
        eq.findViewById(R.id.equalizer_switch).performClick();
        ((Spinner) eq.findViewById(R.id.equalizer_preset_spinner)).setSelection(2);
        // At 135 degrees the bass knob gives strength 1000.
        turn(eq.bassController, 135);

        ActivityController<exoplayer> player = playFromList();

        assertOnPlayersSession();
        // Band 0 carries preset 1's level on the player's own session.
        assertEquals(AudioDeviceStandIn.PRESET_LEVELS[1][0], ExoVideoView.equalizer.getBandLevel((short) 0));
        assertTrue(ExoVideoView.bassBoost.getEnabled());
        assertEquals(1000, ExoVideoView.bassBoost.getRoundedStrength());
        player.pause().stop().destroy();
    }

    @Test
    public void presetMovesBarsAndBarSwitchesToCustom() {
        EqualiActivity eq = openFromMenu();
        Spinner spinner = eq.findViewById(R.id.equalizer_preset_spinner);
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) {
            // A band level maps to progress as level + 1500; e.g. level 0 gives 1500, mid-bar, and
            // the top of 1500 gives 3000.
            assertEquals(AudioDeviceStandIn.PRESET_LEVELS[1][i] + 1500, eq.bandSeekBars[i].getProgress());
            assertEquals(AudioDeviceStandIn.PRESET_LEVELS[1][i] + 1500, eq.chartData.getValue(i), 0f);
        }

        SeekBar bar = eq.bandSeekBars[0];
        // A touch at the right end of the track, inside the padding, picks the highest value.
        touch(bar, bar.getWidth() - bar.getPaddingRight(), bar.getHeight() / 2f);

        // Moving a bar by hand switches the spinner back to "Custom".
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(1500, ExoVideoView.equalizer.getBandLevel((short) 0));
        assertEquals(3000, eq.chartData.getValue(0), 0f);
    }

    @Test
    public void knobsSetBassStrengthAndReverbPreset() {
        EqualiActivity eq = openFromMenu();
        eq.findViewById(R.id.equalizer_switch).performClick();
        turn(eq.bassController, 135);
        // At 0 degrees the 3D knob selects reverb preset 3.
        turn(eq.controller3D, 0);

        assertTrue(ExoVideoView.bassBoost.getEnabled());
        assertEquals(1000, ExoVideoView.bassBoost.getRoundedStrength());
        assertTrue(ExoVideoView.presetReverb.getEnabled());
        assertEquals(3, ExoVideoView.presetReverb.getPreset());
    }

    @Test
    public void leavingSavesStateAndNextStartRestoresIt() throws Exception {
        EqualiActivity eq = openFromMenu();
        eq.findViewById(R.id.equalizer_switch).performClick();
        ((Spinner) eq.findViewById(R.id.equalizer_preset_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        eq.findViewById(R.id.equalizer_back_btn).performClick();
        assertTrue(eq.isFinishing());
        // Saving finishes asynchronously, so the loop waits up to 100 rounds of 50 ms for the
        // preference to appear.
        for (int i = 0; i < 100 && share().getString("equalizer", "").isEmpty(); i++) Thread.sleep(50);
        assertFalse(share().getString("equalizer", "").isEmpty());

        freshProcess();
        // Clearing these two flags makes the next start load the saved state again.
        MainActivity.equalizerEnabled = false;
        MainActivity.stateLoaded = false;
        EqualiActivity again = openFromMenu();

        assertTrue(((SwitchCompat) again.findViewById(R.id.equalizer_switch)).isChecked());
        assertEquals(2, ((Spinner) again.findViewById(R.id.equalizer_preset_spinner)).getSelectedItemPosition());
        // The restored bars match preset 1 under the same level + 1500 mapping.
        for (int i = 0; i < 5; i++) assertEquals(AudioDeviceStandIn.PRESET_LEVELS[1][i] + 1500, again.bandSeekBars[i].getProgress());
    }

    /** The "share" preferences the equalizer is saved in. */
    private static SharedPreferences share() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("share", 0);
    }
}
