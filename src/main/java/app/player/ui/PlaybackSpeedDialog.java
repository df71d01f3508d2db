/*
 * Builds an AlertDialog from a layout with a speed slider and a pitch slider, both mapped through
 * one shared easing curve. Moving a slider rewrites the matching field and label at once; only OK
 * passes speed, pitch and the unchanged skipSilence to the callback, while Cancel just closes the
 * dialog.
 */
package app.player.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import h.a.a.animation.Easing;
import videoplayer.maxplayer.hdmaxplayer.R;

/**
 * The player's speed and pitch dialog. It opens on the values it is given, and OK hands the chosen
 * values to the callback.
 */
public class PlaybackSpeedDialog extends AlertDialog {

    /** Receives the values chosen in the dialog. */
    public interface ControllerViewCallback {
        void onPlaybackParameterChanged(float speed, float pitch, boolean skipSilence);
    }

    // Slider scale: 0.25x to 4x, with 1x in the middle and finer steps near it.
    private static final Easing.EaseCurve SCALE = new Easing.EaseCurve(0.25, 4.0, 1.0, 200);

    public float speed;
    public float pitch;
    public final boolean skipSilence;
    public final ControllerViewCallback callback;

    public PlaybackSpeedDialog(float speed, float pitch, boolean skipSilence, Context context,
                               ControllerViewCallback callback) {
        super(context);
        this.speed = speed;
        this.pitch = pitch;
        // No control in the dialog edits skipSilence, so it goes back exactly as given.
        this.skipSilence = skipSilence;
        this.callback = callback;
        // Inflated without a parent because setView attaches the view to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_playback_speed, null);
        // speed and pitch are assigned above first, because bindSlider reads them for the starting
        // positions.
        bindSlider(view.findViewById(R.id.speedSeekBar), view.findViewById(R.id.speedText), true);
        bindSlider(view.findViewById(R.id.pitchSeekBar), view.findViewById(R.id.pitchText), false);
        setTitle(R.string.player_speed_title);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlaybackSpeedDialog.this.callback.onPlaybackParameterChanged(
                        PlaybackSpeedDialog.this.speed, PlaybackSpeedDialog.this.pitch, PlaybackSpeedDialog.this.skipSilence);
            }
        });
        // A null listener means Cancel only closes the dialog and the callback is not called.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    private void bindSlider(SeekBar seekBar, final TextView text, final boolean isSpeed) {
        float value = isSpeed ? speed : pitch;
        seekBar.setMax(2 * SCALE.half);
        // toIndex turns the starting value into a bar position and toValue turns a position back,
        // so the slider opens where the value lies.
        seekBar.setProgress(SCALE.toIndex(value));
        // Locale.US keeps a dot as the decimal mark: 1.5 shows as "1.50x".
        text.setText(String.format(Locale.US, "%.2fx", value));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                float chosen = (float) SCALE.toValue(progress);
                if (isSpeed) {
                    speed = chosen;
                } else {
                    pitch = chosen;
                }
                text.setText(String.format(Locale.US, "%.2fx", chosen));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
