/*
 * A FrameLayout of playback controls that reads an ExoPlayer and hands button presses to
 * listeners. setPlayer stores the player and starts a runnable that redraws the play-pause icon,
 * position, seek bar and duration every 500 ms while the view is attached; detaching stops it. The
 * seek bar counts thousandths of the duration, and dragging only moves the shown time; the player
 * seeks on release. Lock, back and rotate are handled here, with back and rotate first asking
 * their VisibilityListener, and every other button goes straight to the ControlListener.
 */
package videoplayer.maxplayer.exoplayerview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;

import java.util.Locale;

import videoplayer.maxplayer.hdmaxplayer.R;

/**
 * The controls shown over the video: title, battery, back, previous / play-pause / next, position
 * and duration with a seek bar, and the row of buttons each handed to the {@link ControlListener}.
 * The lock button hides every other control until it is pressed again.
 */
public class ExoVideoPlaybackControlView extends FrameLayout implements View.OnClickListener {

    /** The buttons of the controller; each is called when its button is pressed. */
    public interface ControlListener {
        void onEqualizerClick();

        void onPopupClick();

        void onLockClick();

        void onSpeedClick();

        void onBackgroundPlayClick();

        void onPreviousClick();

        void onPlaylistClick();

        void onNextClick();

        void onPlayPauseClick();

        void onResizeClick();

        void onBackClick();
    }

    /** Back and rotate presses; returning true consumes them, false lets the controller go on. */
    public interface VisibilityListener {
        boolean onVisibilityChanged(View view, boolean isPortrait);
    }

    /** Told when the controls switch between portrait (0) and landscape (1). */
    public interface ControlsModeListener {
        void onControlsModeChanged(int mode);
    }

    /** The equalizer button's frame of the latest controller; the equalizer screen tints it. */
    public static View equalizerLayout;

    private static final int UPDATE_INTERVAL_MS = 500;

    private final View controlsGroup;
    private final TextView titleView;
    private final TextView positionView;
    private final TextView durationView;
    private final SeekBar progressBar;
    private final ImageButton playPauseButton;
    private final Button lockButton;

    private ExoPlayer player;
    private ControlListener controlListener;
    private VisibilityListener backListener;
    private VisibilityListener fullScreenListener;
    private ControlsModeListener modeListener;
    /**
     * Set from the configuration at creation, then by setPortrait and by onConfigurationChanged.
     */
    private boolean portrait;
    private boolean locked;
    /**
     * True while the seek bar is held, so updateProgress leaves the thumb and the position text to
     * the user.
     */
    private boolean dragging;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Removing pending copies before reposting keeps a single loop even when setPlayer and
            // onAttachedToWindow both post it; the loop ends once player is null.
            removeCallbacks(this);
            if (player != null) {
                postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    public ExoVideoPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this view and the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.exo_playback_control_view, this, true);
        controlsGroup = findViewById(R.id.exo_controls_group);
        titleView = findViewById(R.id.exo_title);
        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        progressBar = findViewById(R.id.exo_progress);
        playPauseButton = findViewById(R.id.exo_play_pause);
        lockButton = findViewById(R.id.exo_lock);
        // Static, so each new controller replaces the view kept by the one before it.
        equalizerLayout = findViewById(R.id.exo_equalizer_layout);
        // All twelve buttons share this view as their listener, so onClick tells them apart by id.
        int[] buttons = {R.id.exo_back, R.id.exo_previous, R.id.exo_play_pause, R.id.exo_next,
                R.id.exo_equalizer, R.id.exo_speed, R.id.exo_popup, R.id.exo_background,
                R.id.exo_playlist, R.id.exo_resize, R.id.exo_rotate, R.id.exo_lock};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Progress counts thousandths of the duration: with a 90,000 ms duration, progress 250
        // stands for 22,500 ms.
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During a drag the text follows the thumb while the player keeps playing; with an
                // unknown duration, C.TIME_UNSET, the text is not updated.
                if (fromUser && player != null && player.getDuration() != C.TIME_UNSET) {
                    positionView.setText(formatTime(player.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (player != null && player.getDuration() != C.TIME_UNSET) {
                    // On release the player seeks: progress 500 of a 3,600,000 ms video goes to
                    // 1,800,000 ms.
                    player.seekTo(player.getDuration() * seekBar.getProgress() / 1000);
                }
            }
        });
        // Any orientation but landscape, including undefined, counts as portrait.
        portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    void setPlayer(ExoPlayer player) {
        this.player = player;
        // Posting starts the refresh loop; with a null player it runs once and stops.
        post(updater);
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void setControlListener(ControlListener listener) {
        controlListener = listener;
    }

    void setBackListener(VisibilityListener listener) {
        backListener = listener;
    }

    void setFullScreenListener(VisibilityListener listener) {
        fullScreenListener = listener;
    }

    void setModeListener(ControlsModeListener listener) {
        modeListener = listener;
    }

    boolean isLocked() {
        return locked;
    }

    boolean isPortrait() {
        return portrait;
    }

    public float getPlaybackSpeed() {
        // 1 stands for normal speed when no player is set; the same holds for pitch below.
        return player == null ? 1f : player.getPlaybackParameters().speed;
    }

    public float getPlaybackPitch() {
        return player == null ? 1f : player.getPlaybackParameters().pitch;
    }

    /** Applies the speed, pitch and silence skipping chosen in the speed dialog to what plays. */
    public void setPlaybackParameters(float speed, float pitch, boolean skipSilence) {
        // With no player the values are dropped and are not kept for a later setPlayer.
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
            player.setSkipSilenceEnabled(skipSilence);
        }
    }

    void toggleVisibility() {
        // An INVISIBLE controller becomes VISIBLE, because only VISIBLE counts as shown.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Switches between portrait and landscape, turning the activity when there is one. */
    void setPortrait(boolean toPortrait) {
        // portrait is stored before the orientation request, so when the rotation arrives,
        // onConfigurationChanged finds no change and the listener is told only once, below.
        portrait = toPortrait;
        Activity activity = findActivity(getContext());
        if (activity != null) {
            // The sensor variants still let the device flip between the two portrait or the two
            // landscape directions.
            activity.setRequestedOrientation(toPortrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (modeListener != null) {
            modeListener.onControlsModeChanged(toPortrait ? 0 : 1);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean nowPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        // Reports orientation changes that did not come from setPortrait; a repeated value is
        // ignored.
        if (nowPortrait != portrait) {
            portrait = nowPortrait;
            if (modeListener != null) {
                modeListener.onControlsModeChanged(portrait ? 0 : 1);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the loop that onDetachedFromWindow stopped.
        post(updater);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updater);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.exo_lock) {
            // Lock flips locked, hides or shows controlsGroup and relabels the button, then
            // returns before any other handling.
            locked = !locked;
            controlsGroup.setVisibility(locked ? GONE : VISIBLE);
            lockButton.setText(locked ? R.string.vv_unlock : R.string.vv_lock);
            if (controlListener != null) {
                controlListener.onLockClick();
            }
            return;
        }
        if (id == R.id.exo_back) {
            if (controlListener != null) {
                controlListener.onBackClick();
            }
            // Back is still handled when the ControlListener is null; it returns to portrait only
            // in landscape, and only if backListener is null or returns false.
            if ((backListener == null || !backListener.onVisibilityChanged(view, portrait)) && !portrait) {
                setPortrait(true);
            }
            return;
        }
        if (id == R.id.exo_rotate) {
            // Rotate flips the orientation unless fullScreenListener returns true.
            if (fullScreenListener == null || !fullScreenListener.onVisibilityChanged(view, portrait)) {
                setPortrait(!portrait);
            }
            return;
        }
        // Without a ControlListener, the remaining buttons do nothing.
        if (controlListener == null) {
            return;
        }
        if (id == R.id.exo_previous) {
            controlListener.onPreviousClick();
        } else if (id == R.id.exo_play_pause) {
            controlListener.onPlayPauseClick();
        } else if (id == R.id.exo_next) {
            controlListener.onNextClick();
        } else if (id == R.id.exo_equalizer) {
            controlListener.onEqualizerClick();
        } else if (id == R.id.exo_speed) {
            controlListener.onSpeedClick();
        } else if (id == R.id.exo_popup) {
            controlListener.onPopupClick();
        } else if (id == R.id.exo_background) {
            controlListener.onBackgroundPlayClick();
        } else if (id == R.id.exo_playlist) {
            controlListener.onPlaylistClick();
        } else if (id == R.id.exo_resize) {
            controlListener.onResizeClick();
        }
    }

    /** Shows the play-pause button for the player's state and the position and duration. */
    void updateProgress() {
        if (player == null) {
            return;
        }
        // The icon follows playWhenReady rather than actual playback, so a buffering player that
        // will play shows pause.
        playPauseButton.setImageResource(player.getPlayWhenReady()
                ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
        long duration = player.getDuration();
        if (!dragging) {
            positionView.setText(formatTime(player.getCurrentPosition()));
            // Position 45,000 of a 180,000 ms duration gives 250; a zero or unknown duration gives
            // 0, which also avoids dividing by zero.
            progressBar.setProgress(duration == C.TIME_UNSET || duration == 0
                    ? 0 : (int) (player.getCurrentPosition() * 1000 / duration));
        }
        durationView.setText(duration == C.TIME_UNSET ? "--:--" : formatTime(duration));
    }

    /** Milliseconds as m:ss, mm:ss or h:mm:ss. */
    static String formatTime(long millis) {
        // Negative input counts as zero; 65,000 gives "01:05" and 3,725,000 gives "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    static Activity findActivity(Context context) {
        // Unwraps base contexts until an Activity appears; a chain that ends in a context that is
        // not a ContextWrapper gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
