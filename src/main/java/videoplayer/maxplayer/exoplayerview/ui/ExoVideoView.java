/*
 * Wraps an ExoPlayer in a view that forwards its events and gestures to the frame, controller and
 * centre indicator. playUri builds the player on first use, hands it to the controller and moves
 * the shared audio effects onto its session, and player events keep the frame's aspect ratio and
 * the controller's progress current. An owner forwards touches: handleTouch resets the drag on
 * touch-down, handleScroll picks seek, brightness or volume on a drag's first move and keeps it
 * until lift or finishScroll, and taps toggle the controls or playback. The static fields are
 * shared by all instances, so the newest view overwrites them, and release drops the player so a
 * later play rebuilds it.
 */
package videoplayer.maxplayer.exoplayerview.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import app.player.media.MediaEntry;
import videoplayer.maxplayer.exoplayerview.widget.SuperAspectRatioFrameLayout;
import videoplayer.maxplayer.hdmaxplayer.R;

/**
 * Plays a {@link MediaEntry} on ExoPlayer in an aspect-ratio frame, with the controller over it
 * and a centre indicator for volume, brightness and seek gestures. The player is built on the
 * first play, and the equalizer, bass boost and reverb are attached to its audio session then.
 */
public class ExoVideoView extends FrameLayout {

    /**
     * Set by every constructor from the application context; showVolumeControls and handleScroll
     * read it, so a view must be constructed before either runs.
     */
    public static AudioManager audioManager;
    public static boolean debug;
    /** The centre indicator of the view that last showed it. */
    public static View gestureIndicator;
    /**
     * The effects outlive any one player: attachAudioEffects replaces each with one on the new
     * session and releases the old one.
     */
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static PresetReverb presetReverb;
    /**
     * Default accent, replaced when the constructor resolves a colour value for the theme's
     * colorAccent.
     */
    public static int accentColor = 0xFFFF4081;

    /** A full-width horizontal drag seeks this far. */
    private static final long SEEK_RANGE_MS = 100000;
    /**
     * Which quantity the current drag controls; chosen on the drag's first scroll and kept until
     * lift or finishScroll, so a drag that turns diagonal does not switch modes.
     */
    private static final int SCROLL_NONE = 0, SCROLL_SEEK = 1, SCROLL_VOLUME = 2, SCROLL_BRIGHTNESS = 3;

    private final SuperAspectRatioFrameLayout videoFrame;
    private final SurfaceView surfaceView;
    private final View indicator;
    private final TextView indicatorText;
    private final ProgressBar volumeProgress;
    private final ExoVideoPlaybackControlView controller;

    private ExoPlayer player;
    /**
     * Whether resume() may restart playback; playUri sets it from playWhenReady and pause()
     * records whether the player was playing at that moment.
     */
    private boolean resumePlayback = true;

    private int scrollMode = SCROLL_NONE;
    /**
     * Captured when a drag's mode is chosen; every later scroll is computed from these plus the
     * total offset from the start event rather than by adding deltas, so rounding does not build
     * up.
     */
    private long scrollStartPosition;
    private long seekTarget;
    private int scrollStartVolume;
    private float scrollStartBrightness;

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.exo_video_view, this, true);
        setBackgroundColor(Color.BLACK);
        videoFrame = findViewById(R.id.exo_video_frame);
        surfaceView = findViewById(R.id.exo_surface);
        indicator = findViewById(R.id.exo_gesture_indicator);
        indicatorText = findViewById(R.id.exo_gesture_text);
        volumeProgress = findViewById(R.id.exo_volume_progress);
        controller = findViewById(R.id.exo_controller);
        // The view constructed last owns the shared indicator until another view shows its own;
        // showIndicator claims it again each time.
        gestureIndicator = indicator;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        TypedValue accent = new TypedValue();
        // Only colour-typed values are taken, since a resolved reference or string would not hold
        // an ARGB int in data.
        if (context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            accentColor = accent.data;
        }
    }

    public void play(MediaEntry entry) {
        play(entry, true, 0);
    }

    public void playFrom(MediaEntry entry, long positionMs) {
        play(entry, true, positionMs);
    }

    public void play(MediaEntry entry, boolean playWhenReady, long positionMs) {
        // Every public play overload ends here with the entry's URI string parsed.
        playUri(entry, Uri.parse(entry.uri), playWhenReady, positionMs);
    }

    /** Plays a file, content or network URI, showing the entry's title. */
    public void playUri(MediaEntry entry, Uri uri, long positionMs) {
        playUri(entry, uri, true, positionMs);
    }

    private void playUri(MediaEntry entry, Uri uri, boolean playWhenReady, long positionMs) {
        // The player is built lazily, so audio effects are only attached once something is played.
        if (player == null) {
            buildPlayer();
        }
        controller.setTitle(entry.title);
        // Negative start positions are clamped to 0; setMediaItem replaces whatever was set, so
        // playing again switches media on the same player.
        player.setMediaItem(MediaItem.fromUri(uri), Math.max(0, positionMs));
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
        // Stored so that a resume() before any pause() keeps the state that was asked for here.
        resumePlayback = playWhenReady;
        controller.updateProgress();
    }

    private void buildPlayer() {
        player = new ExoPlayer.Builder(getContext()).build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize size) {
                // Width times pixel ratio over height, e.g. 1440x1080 with pixel ratio 4/3 gives
                // 1920/1080, about 1.78; a zero height reports 0 so the frame fills its parent
                // instead of dividing by zero.
                videoFrame.setAspectRatio(size.height == 0 ? 0
                        : size.width * size.pixelWidthHeightRatio / size.height);
            }

            @Override
            public void onEvents(Player p, Player.Events events) {
                // Any batch of player events refreshes the controller's time and progress.
                controller.updateProgress();
            }
        });
        controller.setPlayer(player);
        // The session id is read from the built player, so the effects act on this player's
        // output.
        attachAudioEffects(player.getAudioSessionId());
    }

    /**
     * Moves the equalizer, bass boost and reverb onto this player's audio session, keeping the
     * settings of the ones they replace (new ones start as the equalizer screen's defaults).
     */
    private static void attachAudioEffects(int sessionId) {
        try {
            // Priority 0 on the player's session; if any of these constructors throws, the catch
            // leaves the static effects as they were.
            Equalizer newEqualizer = new Equalizer(0, sessionId);
            BassBoost newBassBoost = new BassBoost(0, sessionId);
            PresetReverb newReverb = new PresetReverb(0, sessionId);
            // Settings are copied only when all three earlier effects exist; otherwise defaults
            // are set: equalizer on, bass boost at strength 52 but off, reverb off with no preset.
            if (equalizer != null && bassBoost != null && presetReverb != null) {
                newEqualizer.setProperties(equalizer.getProperties());
                newBassBoost.setProperties(bassBoost.getProperties());
                newReverb.setProperties(presetReverb.getProperties());
                // Properties were read above while the old effects were still live; moveEnabled
                // releases each old one only after copying its on/off state.
                moveEnabled(equalizer, newEqualizer);
                moveEnabled(bassBoost, newBassBoost);
                moveEnabled(presetReverb, newReverb);
            } else {
                newEqualizer.setEnabled(true);
                BassBoost.Settings bass = newBassBoost.getProperties();
                bass.strength = 52;
                newBassBoost.setProperties(bass);
                newBassBoost.setEnabled(false);
                newReverb.setPreset(PresetReverb.PRESET_NONE);
                newReverb.setEnabled(false);
            }
            // From here every reader of the statics acts on the newest player's session.
            equalizer = newEqualizer;
            bassBoost = newBassBoost;
            presetReverb = newReverb;
        } catch (Throwable unsupported) {
            // No audio effects on this device: the equalizer screen makes its own.
        }
    }

    private static void moveEnabled(AudioEffect from, AudioEffect to) {
        // Copies the on/off state before release, since the source is unusable once released.
        to.setEnabled(from.getEnabled());
        from.release();
    }

    public void pause() {
        if (player != null) {
            // Records whether it was playing, so resume() only restarts playback that was running.
            resumePlayback = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    /** Carries on after {@link #pause()} if the video was playing then. */
    public void resume() {
        if (player != null && resumePlayback) {
            player.setPlayWhenReady(true);
        }
    }

    public void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        } else {
            // Played to the end: start again from the beginning.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
        }
    }

    /** Stops playing; the player can be given another entry afterwards. */
    public void stop() {
        if (player != null) {
            // Stopping keeps the player and its effects; playUri prepares it again with new media.
            player.stop();
        }
    }

    /** Frees the player; a later play builds a new one. */
    public void release() {
        if (player != null) {
            // The controller is detached first so it stops reading a player that is about to be
            // released.
            controller.setPlayer(null);
            player.release();
            // With the field null, the control methods do nothing and the next play builds a fresh
            // player and re-attaches the effects.
            player = null;
        }
    }

    public long getCurrentPos() {
        // 0 before a player is built and after release.
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** "position/duration", e.g. "01:05/03:20"; both halves are equal once the end is reached. */
    public String getProgressText() {
        if (player == null) {
            return "00:00/--:--";
        }
        // C.TIME_UNSET while the duration is not known, e.g. before the media is prepared, which
        // shows as --:--.
        long duration = player.getDuration();
        return ExoVideoPlaybackControlView.formatTime(player.getCurrentPosition()) + "/"
                + (duration == C.TIME_UNSET ? "--:--" : ExoVideoPlaybackControlView.formatTime(duration));
    }

    /** Marks the current media as a URI without a file path; nothing in the view reads the mark. */
    public void setNoFilePath(boolean noPath) {
    }

    public void setResizeMode(int mode) {
        videoFrame.setResizeMode(mode);
    }

    public ExoVideoPlaybackControlView getController() {
        return controller;
    }

    public void setExoPlayerCallbacks(ExoVideoPlaybackControlView.ControlListener listener) {
        controller.setControlListener(listener);
    }

    public void setBackListener(ExoVideoPlaybackControlView.VisibilityListener listener) {
        controller.setBackListener(listener);
    }

    public void setFullScreenListener(ExoVideoPlaybackControlView.VisibilityListener listener) {
        controller.setFullScreenListener(listener);
    }

    public void setOrientationListener(ExoVideoPlaybackControlView.ControlsModeListener listener) {
        controller.setModeListener(listener);
    }

    /** True in portrait, where back leaves the player. */
    public boolean canExit() {
        return controller.isPortrait();
    }

    /** Back in landscape: return to portrait. */
    public void handleBackKey() {
        controller.setPortrait(true);
    }

    public void showVolumeControls() {
        showIndicator(getResources().getText(R.string.vv_volume));
        // Scales the stream volume onto the bar's range, e.g. volume 5 of 15 on a bar of max 100
        // gives 500 / 15 = 33; multiplying first keeps the integer division from truncating to 0.
        volumeProgress.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                * volumeProgress.getMax() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public ProgressBar getVolumeProgressBar() {
        return volumeProgress;
    }

    private void showIndicator(CharSequence label) {
        gestureIndicator = indicator;
        // Any running fade is cancelled with its listener cleared, so an old end action cannot
        // hide the indicator again; alpha and scale left by that fade are reset below.
        indicator.animate().setListener(null).cancel();
        indicator.setAlpha(1f);
        indicator.setScaleX(1f);
        indicator.setScaleY(1f);
        indicator.setVisibility(VISIBLE);
        indicatorText.setText(label);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap handed on from an owner's gesture detector shows or hides the controls.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only touch-down toggles, so one press toggles once; returning true keeps the rest of
            // the gesture coming to this view.
            handleSingleTap(event);
        }
        return true;
    }

    public boolean handleSingleTap(MotionEvent event) {
        controller.toggleVisibility();
        return true;
    }

    /** Double tap plays or pauses. */
    public boolean handleDoubleTap(MotionEvent event) {
        // Locked controls ignore double taps; false tells the caller nothing was done.
        if (controller.isLocked() || player == null) {
            return false;
        }
        togglePlayPause();
        return true;
    }

    /** Starts a new gesture on touch-down and hides the volume or brightness indicator on lift. */
    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clears the previous drag's mode so the next scroll chooses afresh.
            scrollMode = SCROLL_NONE;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (scrollMode == SCROLL_VOLUME || scrollMode == SCROLL_BRIGHTNESS)) {
            scrollMode = SCROLL_NONE;
            indicator.setVisibility(GONE);
        }
    }

    /**
     * A drag: sideways seeks (applied on lift by {@link #finishScroll()}), up and down changes the
     * brightness on the left half and the music volume on the right half. Answers "true,true" for
     * a sideways drag, "true" for an up-down one and "false" when nothing was done.
     */
    public String handleScroll(MotionEvent start, MotionEvent now, float distanceX, float distanceY) {
        if (start == null || now == null || controller.isLocked()) {
            return "false";
        }
        // Offsets run from the drag's start event, with dy positive upwards because screen y grows
        // downwards; the incremental distance arguments are not read.
        float dx = now.getX() - start.getX();
        float dy = start.getY() - now.getY();
        // Before layout the view has no size, so the display size stands in to keep the divisions
        // below off a zero size.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        if (scrollMode == SCROLL_NONE) {
            // The dominant axis of the first scroll picks the mode; a sideways drag on media of
            // unknown duration does nothing.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (player == null || player.getDuration() == C.TIME_UNSET) {
                    return "false";
                }
                scrollMode = SCROLL_SEEK;
                scrollStartPosition = player.getCurrentPosition();
            } else if (start.getX() < width / 2f && ExoVideoPlaybackControlView.findActivity(getContext()) != null) {
                scrollMode = SCROLL_BRIGHTNESS;
                float current = ExoVideoPlaybackControlView.findActivity(getContext()).getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window follows the system setting, so the
                // drag starts from 0.5.
                scrollStartBrightness = current < 0 ? 0.5f : current;
            } else {
                scrollMode = SCROLL_VOLUME;
                scrollStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        int max = volumeProgress.getMax();
        switch (scrollMode) {
            case SCROLL_SEEK:
                long duration = player.getDuration();
                // E.g. at 30000 ms, dragging 540 px right on a 1080 px view gives 30000 + 0.5 *
                // 100000 = 80000 ms, clamped to 0..duration; the seek itself waits for
                // finishScroll.
                seekTarget = Math.max(0, Math.min(duration, scrollStartPosition + (long) (dx / width * SEEK_RANGE_MS)));
                showIndicator(ExoVideoPlaybackControlView.formatTime(seekTarget) + "/"
                        + ExoVideoPlaybackControlView.formatTime(duration));
                // The volume bar shows seek progress too; the product is computed in long
                // arithmetic before dividing, and a zero duration shows an empty bar.
                volumeProgress.setProgress(duration == 0 ? 0 : (int) (seekTarget * max / duration));
                return "true,true";
            case SCROLL_BRIGHTNESS:
                Activity activity = ExoVideoPlaybackControlView.findActivity(getContext());
                // A full-height drag changes brightness by 1.0, e.g. 0.5 plus a half-height drag
                // up gives 1.0; the 0.01 floor keeps the window from going fully dark.
                float brightness = Math.max(0.01f, Math.min(1f, scrollStartBrightness + dy / height));
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.screenBrightness = brightness;
                activity.getWindow().setAttributes(params);
                showIndicator(getResources().getText(R.string.vv_brightness));
                volumeProgress.setProgress((int) (brightness * max));
                return "true";
            default:
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Volume follows the height fraction, e.g. max 15 and a drag up a third of the
                // height adds 5; flag 0 shows no system volume panel.
                int volume = Math.max(0, Math.min(maxVolume, scrollStartVolume + Math.round(dy / height * maxVolume)));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                showIndicator(getResources().getText(R.string.vv_volume));
                volumeProgress.setProgress(volume * max / maxVolume);
                return "true";
        }
    }

    /** End of a sideways drag: seek to where it was dragged and hide the indicator. */
    public void finishScroll() {
        // Seeks only when this drag was a sideways one; the other modes just hide the indicator.
        if (scrollMode == SCROLL_SEEK && player != null) {
            player.seekTo(seekTarget);
        }
        scrollMode = SCROLL_NONE;
        indicator.setVisibility(GONE);
    }
}
