/*
 * Starts the exoplayer activity as a list does, with one 30-second silent WAV in
 * PlaybackUtils.playerItems, and drives its ExoVideoView with synthetic touches, volume keys and
 * controller clicks. tap, drag and lift all go through touch(). touch() turns fractions of the
 * view's size into pixels and keeps one event clock that never runs backwards. pass() advances the
 * main looper in 50 ms steps and sleeps briefly between them, so ExoPlayer's playback thread also
 * gets to run. Every test starts from the track's end, and closePlayer tears the activity down
 * through its controller.
 */
package videoplayer.maxplayer.exoplayerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;

import app.model.VideoModel;
import app.storage.PlaybackUtils;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.exoplayerview.widget.SuperAspectRatioFrameLayout;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/** Gestures, keys and controller buttons of the full-screen player, started as the lists start it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerGesturesTest {

    private exoplayer activity;
    private ExoVideoView view;
    private AudioManager audio;
    /**
     * Event time of the last touch sent; the tests add to it to space taps and moves apart.
     */
    private long clock;
    /**
     * Down time of the current gesture, shared by all its events.
     */
    private long downTime;
    private ActivityController<exoplayer> launch;

    @Before
    public void startPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.READ_MEDIA_VIDEO);
        VideoModel item = new VideoModel();
        item.path = writeSilence(new File(app.getCacheDir(), "Long.mp4"), 30).getPath();
        item.title = "Long";
        // playerItems is static, so each test replaces the list rather than adding to an earlier
        // one.
        PlaybackUtils.playerItems = new ArrayList<>();
        PlaybackUtils.playerItems.add(item);
        // Position 0 picks the only item.
        Intent intent = new Intent(app, exoplayer.class).putExtra("_videoPosition", 0).putExtra("flag", true);
        launch = Robolectric.buildActivity(exoplayer.class, intent).setup();
        activity = launch.get();
        view = exoplayer.videoView;
        // Under Robolectric the silent track plays through at once; the tests start from its end.
        for (int i = 0; i < 1000 && !view.getProgressText().equals("00:30/00:30"); i++) {
            pass(50);
        }
        assertEquals("00:30/00:30", view.getProgressText());
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @After
    public void closePlayer() {
        launch.pause().stop().destroy();
    }

    @Test
    public void tapsToggleControlsHideHintAndDoubleTapPauses() throws Exception {
        View controller = view.getController();
        View hint = activity.findViewById(R.id.gestLay);
        // The gesture hint shows until it has been dismissed once.
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The first tap hides both the controller and the hint, and records the hint as seen in
        // the "share" preferences.
        tap(0.9f, 0.5f);
        // The 400 ms wait lets a lone tap be told apart from the first tap of a double tap.
        pass(400);
        assertEquals(View.GONE, controller.getVisibility());
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(activity.getSharedPreferences("share", 0).getBoolean("gestLay", false));
        tap(0.9f, 0.5f);
        pass(400);
        assertEquals(View.VISIBLE, controller.getVisibility());

        tap(0.9f, 0.5f);
        clock += 100;
        // The second down comes 150 ms after the first, so the pair counts as a double tap:
        // playback pauses and the controller stays as it was.
        tap(0.9f, 0.5f);
        pass(400);
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertPlayIcon(R.drawable.ic_play_arrow_white_36dp);
    }

    @Test
    public void verticalDragsSetVolumeOnRightAndBrightnessOnLeft() throws Exception {
        // Volume starts at zero, so the upward drag on the right side must raise it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(0.9f, 0.7f, 0.9f, 0.3f);
        assertEquals(View.VISIBLE, ExoVideoView.gestureIndicator.getVisibility());
        lift(0.9f, 0.3f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertEquals(View.GONE, ExoVideoView.gestureIndicator.getVisibility());

        // The brightness is read before the drag, for comparison afterwards.
        float before = activity.getWindow().getAttributes().screenBrightness;
        drag(0.3f, 0.3f, 0.3f, 0.7f);
        lift(0.3f, 0.7f);
        float after = activity.getWindow().getAttributes().screenBrightness;
        // A window with no brightness set reports a negative value, so the bound then falls back
        // to 0.5; dragging down on the left must lower brightness to a non-negative value under
        // that bound.
        assertTrue(after >= 0 && after < (before < 0 ? 0.5f : before));
    }

    @Test
    public void horizontalDragSeeksOnRelease() throws Exception {
        // Pausing stops the position from moving on its own during the check.
        click(R.id.exo_play_pause);
        long start = view.getCurrentPos();
        // The drag moves left by 15% of the width; the position must not change until the finger
        // lifts.
        drag(0.6f, 0.35f, 0.45f, 0.35f);
        assertEquals(start, view.getCurrentPos());
        lift(0.45f, 0.35f);
        pass(100);
        // Release seeks back by 15 s, give or take 1 s.
        assertEquals(start - 15000, view.getCurrentPos(), 1000);
    }

    @Test
    public void volumeKeysStepMusicAndShowIndicatorThatFades() throws Exception {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, ExoVideoView.gestureIndicator.getVisibility());
        // Progress is scaled as volume times bar max over the stream's max, multiplied first so
        // integer division keeps precision; e.g. a max of 100 over 15 steps gives 6 * 100 / 15 =
        // 40.
        assertEquals(6 * view.getVolumeProgressBar().getMax() / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                view.getVolumeProgressBar().getProgress());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After 3 s without input the indicator has faded out.
        pass(3000);
        assertEquals(View.GONE, ExoVideoView.gestureIndicator.getVisibility());
    }

    @Test
    public void playPauseLockAndResizeButtonsAct() throws Exception {
        click(R.id.exo_play_pause);
        assertPlayIcon(R.drawable.ic_play_arrow_white_36dp);
        click(R.id.exo_play_pause);
        assertPlayIcon(R.drawable.ic_pause_white_36dp);

        click(R.id.exo_lock);
        assertEquals(View.GONE, activity.findViewById(R.id.exo_controls_group).getVisibility());
        click(R.id.exo_lock);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exo_controls_group).getVisibility());

        // currentResizeMode is static, so it is reset to a known mode; from 0, one click goes to 4
        // and the next to 1.
        SuperAspectRatioFrameLayout.currentResizeMode = 0;
        click(R.id.exo_resize);
        assertEquals(4, SuperAspectRatioFrameLayout.currentResizeMode);
        click(R.id.exo_resize);
        assertEquals(1, SuperAspectRatioFrameLayout.currentResizeMode);
    }

    @Test
    public void speedAndBackButtonsAct() throws Exception {
        click(R.id.exo_speed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((SeekBar) dialog.findViewById(R.id.speedSeekBar)).setProgress(0);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        pass(100);
        assertNotEquals(1f, view.getController().getPlaybackSpeed(), 0.01f);

        click(R.id.exo_back);
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bottomRowShowsEveryButtonWholeAtHostWidth() {
        for (int id : new int[]{R.id.exo_equalizer, R.id.exo_speed, R.id.exo_popup, R.id.exo_background,
                R.id.exo_playlist, R.id.exo_resize, R.id.exo_rotate}) {
            Button button = activity.findViewById(id);
            assertEquals(1, button.getLayout().getLineCount());
            // The room inside the button's padding must hold the whole text on one line.
            assertTrue(button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight()
                    >= button.getPaint().measureText(button.getText().toString()));
        }
    }

    private void assertPlayIcon(int drawable) {
        ImageButton button = activity.findViewById(R.id.exo_play_pause);
        // Compares the resource id the button's current drawable was created from.
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        pass(100);
    }

    private void tap(float fx, float fy) {
        touch(MotionEvent.ACTION_DOWN, fx, fy);
        // Down and up are 50 ms apart.
        clock += 50;
        touch(MotionEvent.ACTION_UP, fx, fy);
    }

    /** Presses at the first point and moves to the second in ten steps, without lifting. */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each a tenth of the way, so a drag takes 200 ms and ends
            // exactly on the second point.
            clock += 20;
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
    }

    private void lift(float fx, float fy) {
        clock += 20;
        touch(MotionEvent.ACTION_UP, fx, fy);
    }

    private void touch(int action, float fx, float fy) {
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture never starts earlier than the looper's current time, because pass()
            // may have moved that time past the clock.
            clock = Math.max(clock, SystemClock.uptimeMillis());
            downTime = clock;
        }
        // Fractions become pixels, e.g. 0.9 on a 1000-pixel-wide view gives x = 900.
        MotionEvent event = MotionEvent.obtain(downTime, clock, action,
                fx * view.getWidth(), fy * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        // The view is done with the event at this point, so it goes back to the pool.
        event.recycle();
    }

    /** Lets the main looper's clock and ExoPlayer's playback thread move on. */
    private static void pass(long millis) throws InterruptedException {
        // Runs ceil(millis / 50) rounds, e.g. 400 ms gives 8 rounds of 50 ms of looper time but
        // only 80 ms of real sleep.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Seconds of 8 kHz mono 16-bit silence as a WAV file. */
    private static File writeSilence(File file, int seconds) throws Exception {
        // 8000 samples per second times 2 bytes gives 16000 bytes per second, so 30 s is 480000
        // zero bytes.
        byte[] pcm = new byte[16000 * seconds];
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte WAV header: the RIFF size is the file length minus 8 (36 + data),
        // then a 16-byte fmt chunk for PCM, 1 channel, 8000 Hz, 16000 bytes per second, 2-byte
        // frames of 16 bits, then the data chunk's length.
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
        return file;
    }
}
