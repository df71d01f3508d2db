/*
 * Shows the audio effects screen: five equalizer band seek bars mirrored in a smoothed line chart,
 * a preset spinner, an on/off switch with a blocking overlay, and two dials for bass boost and
 * reverb. The effect objects are shared static fields on ExoVideoView. The current values are kept
 * in static MainActivity fields (bandLevels, bassStrength, reverbPreset, presetPosition,
 * equalizerSettings), so they survive reopening the screen. onCreate creates the effects if none
 * exist, restores values from MainActivity when stateLoaded is set or reads them from the
 * equalizer otherwise, and then sets stateLoaded. Listeners push each change to the effect and to
 * the MainActivity fields, and leaving the screen saves equalizerSettings as JSON in the
 * background.
 */
package videoplayer.maxplayer.hdmaxplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.listeners.BandSeekBarListener;
import app.theme.ThemeConfig;

import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.fragment.Analoug;

public class EqualiActivity extends AppCompatActivity {
    /**
     * Static so code outside this activity can register it. It must be set before the equalizer
     * switch is toggled, because EqualizerCheckedListener calls it without a null check.
     */
    public static ToggleListener toggleListener;
    /**
     * Static overlay that covers the controls while the equalizer is off. Its first state is set
     * in onCreate from MainActivity.equalizerEnabled.
     */
    public static FrameLayout blockerLayout;
    public int theme;
    public int color;
    public int currentColor;
    public SharedPreferences defaultPrefs;
    /**
     * Fixed at 5 in onCreate, matching the five seek bars and labels taken from the layout.
     */
    public short bandCount;
    public Spinner presetSpinner;
    /**
     * Filled in onCreate in band order, so index i drives band i; PresetSelectedListener relies on
     * that order.
     */
    public SeekBar[] bandSeekBars = new SeekBar[5];
    public ImageView dropdownIcon;
    public Context appContext;
    public SwitchCompat equalizerSwitch;
    /**
     * Position 0-19 of the 3D dial, derived from a reverb preset (0-6) as preset * 19 / 6.
     */
    public int reverbDialPosition = 0;
    public Paint paint;
    public SharedPreferences sharedPrefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * One chart value per band, stored as the level minus the minimum band level so it is never
     * negative; these are the same units as the seek bar progress.
     */
    public float[] bandValues;
    public LineSet chartData;
    public LineChartView chartView;
    public ImageView backButton;
    public Analoug bassController;
    public Analoug controller3D;

    /**
     * Static accessor through which SaveEqualizerTask reaches the editor of the "share"
     * preferences created in onCreate.
     */
    public static SharedPreferences.Editor getEditor(EqualiActivity eqActivity) {
        return eqActivity.prefsEditor;
    }

    /**
     * Acts on the static overlay, which is the one found by the most recently created instance.
     */
    public void setBlockerVisibility(int visibility) {
        blockerLayout.setVisibility(visibility);
    }

    @SuppressLint("ResourceType")
    public void populatePresets() {
        // Position 0 is "Custom" and the device presets follow it, so spinner position p stands
        // for preset p - 1.
        List<String> equalizerPresets = new ArrayList<String>();
        equalizerPresets.add("Custom");
        for (short presetIndex = 0; presetIndex < ExoVideoView.equalizer.getNumberOfPresets(); presetIndex = (short) (presetIndex + 1)) {
            equalizerPresets.add(ExoVideoView.equalizer.getPresetName(presetIndex));
        }
        final ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
                equalizerPresets);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(presetAdapter);
        // A saved position is restored only after state has been loaded once; position 0 needs no
        // call because it is already the default selection.
        if (MainActivity.stateLoaded) {
            int savedPresetIndex = MainActivity.presetPosition;
            if (savedPresetIndex != 0)
                presetSpinner.setSelection(savedPresetIndex);
        }
        presetSpinner.setOnItemSelectedListener(new PresetSelectedListener());
    }

    @Override
    public void onBackPressed() {
        // EqualizerState.update() runs first, then the JSON write is started on the thread pool
        // while the screen finishes.
        EqualizerState.update();
        new SaveEqualizerTask().executeOnExecutor(AsyncTask
                .THREAD_POOL_EXECUTOR);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        color = defaultPrefs.getInt("color", 0);
        theme = defaultPrefs.getInt("theme", 0);
        ThemeConfig.themeColor = currentColor = color;
        // A saved color of 0 means none was chosen, so the default style is used; otherwise the
        // saved theme id is applied unless it is 0.
        if (currentColor == 0) {
            this.setTheme(ThemeConfig.themeStyle);
        } else {
            if (theme == 0) {
                setTheme(ThemeConfig.themeStyle);
            } else {
                setTheme(theme);
            }
        }
        setContentView(R.layout.fragment_equil);
        appContext = getApplicationContext();

        // When playback has not created the shared effects, they are created on the audio session
        // of a short-lived MediaPlayer so that the band range, presets and levels can be read.
        // Bass boost and reverb start disabled, and the player is released once the effects exist.
        if (ExoVideoView.equalizer == null) {
            MediaPlayer equalizerMediaPlayer = MediaPlayer.create(this, R.raw.test);
            ExoVideoView.equalizer = new Equalizer(0, equalizerMediaPlayer
                    .getAudioSessionId());
            ExoVideoView.equalizer.setEnabled(true);
            ExoVideoView.bassBoost = new BassBoost(0, equalizerMediaPlayer
                    .getAudioSessionId());
            ExoVideoView.bassBoost.setEnabled(false);
            // The settings are built from the current properties string so that only the strength
            // changes; BassBoost strength runs from 0 to 1000.
            BassBoost.Settings bassBoostSettings = new BassBoost.Settings(ExoVideoView.bassBoost.getProperties().toString());
            bassBoostSettings.strength = 52;
            ExoVideoView.bassBoost.setProperties(bassBoostSettings);
            ExoVideoView.presetReverb = new PresetReverb(0, equalizerMediaPlayer
                    .getAudioSessionId());
            ExoVideoView.presetReverb.setPreset(PresetReverb.PRESET_NONE);
            ExoVideoView.presetReverb.setEnabled(false);
            equalizerMediaPlayer.release();
        }
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        backButton = findViewById(R.id.equalizer_back_btn);
        equalizerSwitch = findViewById(R.id.equalizer_switch);
        equalizerSwitch.setChecked(MainActivity.equalizerEnabled);
        equalizerSwitch.setOnCheckedChangeListener(new EqualizerCheckedListener());
        dropdownIcon = findViewById(R.id.spinner_dropdown_icon);
        dropdownIcon.setOnClickListener(new SpinnerClickListener());
        presetSpinner = findViewById(R.id.equalizer_preset_spinner);
        blockerLayout = findViewById(R.id.equalizerBlocker);
        backButton.setOnClickListener(new BackClickListener());
        if (MainActivity.equalizerEnabled) {
            blockerLayout.setVisibility(View.GONE);
        } else {
            blockerLayout.setVisibility(View.VISIBLE);
        }
        chartView = findViewById(R.id.lineChart);
        paint = new Paint();
        chartData = new LineSet();
        bassController = findViewById(R.id.controllerBass);
        controller3D = findViewById(R.id.controller3D);
        bassController.setLabel("BASS");
        controller3D.setLabel("3D");
        bassController.progressPaint.setColor(ExoVideoView.accentColor);
        bassController.valuePaint.setColor(ExoVideoView.accentColor);
        bassController.invalidate();
        controller3D.progressPaint.setColor(ExoVideoView.accentColor);
        controller3D.valuePaint.setColor(ExoVideoView.accentColor);
        controller3D.invalidate();

        if (!MainActivity.stateLoaded) {
            if (ExoVideoView.bassBoost != null) {
                try {
                    int boosterStrength = ExoVideoView.bassBoost.getRoundedStrength();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (ExoVideoView.presetReverb != null) {
                    try {
                        // Scales preset 0-6 to the 19-step dial: preset 3 gives 3 * 19 / 6 = 9.
                        reverbDialPosition = (ExoVideoView.presetReverb.getPreset() * 19) / 6;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                bassController.setProgress(0);
                if (reverbDialPosition != 0) {
                    controller3D.setProgress(1);
                } else {
                    controller3D.setProgress(reverbDialPosition);
                }
            }
            if (ExoVideoView.presetReverb != null) {
                reverbDialPosition = (ExoVideoView.presetReverb.getPreset() * 19) / 6;
            }
            bassController.setProgress(1);
            if (reverbDialPosition != 0) {
                controller3D.setProgress(reverbDialPosition);
            } else {
                controller3D.setProgress(1);
            }
        } else {
            // Maps the saved bass strength (0-1000) to the dial: 500 * 19 / 1000 = 9 after integer
            // division.
            int boosterStrength = (MainActivity.bassStrength * 19) / 1000;
            reverbDialPosition = (MainActivity.reverbPreset * 19) / 6;

            // A zero strength or a zero reverb position is shown as dial position 1, not 0.
            if (boosterStrength == 0) {
                bassController.setProgress(1);
            } else {
                bassController.setProgress(boosterStrength);
            }
            if (reverbDialPosition == 0) {
                controller3D.setProgress(1);
            } else {
                controller3D.setProgress(reverbDialPosition);
            }
        }

        bassController.setOnProgressChangedListener(new BassListener());

        controller3D.setOnProgressChangedListener(new My3DListener());
        final TextView equalizerTitle = new TextView(this);
        equalizerTitle.setText("Equalizer");
        equalizerTitle.setTextSize(20);
        equalizerTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        bandCount = 5;
        bandValues = new float[bandCount];
        // Band levels are in millibels. The range is read once and used for the labels, the seek
        // bar span and the offsets below. Indexes 0-4 are read, so the equalizer must report at
        // least five bands.
        final short minBandLevel = ExoVideoView.equalizer.getBandLevelRange()[0];
        final short maxBandLevel = ExoVideoView.equalizer.getBandLevelRange()[1];
        for (short bandIndex = 0; bandIndex < bandCount; bandIndex = (short) (bandIndex + 1)) {
            TextView centerFrequencyLabel = new TextView(this);
            ViewGroup.LayoutParams labelParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerFrequencyLabel.setLayoutParams(labelParams);
            centerFrequencyLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            centerFrequencyLabel.setTextColor(Color
                    .parseColor("#FFFFFF"));
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz: 60000 becomes
            // "60Hz". Only this label's text is used, copied into bandLabel and used as the chart
            // point label.
            centerFrequencyLabel.setText(ExoVideoView.equalizer.getCenterFreq(bandIndex)
                    / 1000 + "Hz");

            final LinearLayout lowerEqualizerBandRowLayout = new LinearLayout(this);
            lowerEqualizerBandRowLayout.setOrientation(LinearLayout.VERTICAL);

            TextView lowerEqualizerBandLabel = new TextView(this);
            lowerEqualizerBandLabel
                    .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            lowerEqualizerBandLabel.setTextColor(Color
                    .parseColor("#FFFFFF"));
            // Millibels to whole dB: -1500 becomes "-15dB".
            lowerEqualizerBandLabel.setText((minBandLevel / 100) + "dB");

            TextView upperEqualizerBandLabel = new TextView(this);
            lowerEqualizerBandLabel
                    .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            upperEqualizerBandLabel.setTextColor(Color
                    .parseColor("#FFFFFF"));
            upperEqualizerBandLabel.setText((maxBandLevel / 100) + "dB");

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.weight = 1.0f;

            SeekBar bar = new SeekBar(this);
            TextView bandLabel = new TextView(this);
            // Each band is bound to its seek bar and label from the layout, replacing the views
            // created just above.
            switch (bandIndex) {
                case 0:
                    bar = findViewById(R.id.seekBar1);
                    bandLabel = findViewById(R.id.textView1);
                    break;

                case 1:
                    bar = findViewById(R.id.seekBar2);
                    bandLabel = findViewById(R.id.textView2);
                    break;
                case 2:
                    bar = findViewById(R.id.seekBar3);
                    bandLabel = findViewById(R.id.textView3);
                    break;
                case 3:
                    bar = findViewById(R.id.seekBar4);
                    bandLabel = findViewById(R.id.textView4);
                    break;
                case 4:
                    bar = findViewById(R.id.seekBar5);
                    bandLabel = findViewById(R.id.textView5);
                    break;
                default:
                    break;
            }
            bandSeekBars[bandIndex] = bar;

            bar.getProgressDrawable().setColorFilter(
                    new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN));
            bar.getThumb().setColorFilter(new PorterDuffColorFilter(ExoVideoView.accentColor,
                    PorterDuff.Mode.SRC_IN));

            // The id becomes the band index only after the layout lookup, so it replaces the
            // layout id.
            bar.setId(bandIndex);
            // The bar covers the whole level range starting from zero. With a range of -1500 to
            // 1500, max is 3000 and a level of 0 sits at progress 1500.
            bar.setMax(maxBandLevel - minBandLevel);

            bandLabel.setText(centerFrequencyLabel.getText());
            bandLabel.setTextColor(Color.WHITE);
            bandLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // After a first load, levels come from MainActivity.bandLevels and the equalizer is
            // not read. Otherwise they are read from the equalizer and stored in bandLevels, so
            // later openings use the stored values.
            if (MainActivity.stateLoaded) {
                bandValues[bandIndex] = MainActivity.bandLevels[bandIndex]
                        - minBandLevel;
                chartData.addPoint(centerFrequencyLabel.getText().toString(),
                        bandValues[bandIndex]);

                bar.setProgress(MainActivity.bandLevels[bandIndex] - minBandLevel);
            } else {
                bandValues[bandIndex] = ExoVideoView.equalizer.getBandLevel(bandIndex) - minBandLevel;
                chartData.addPoint(centerFrequencyLabel.getText().toString(),
                        bandValues[bandIndex]);
                bar.setProgress(ExoVideoView.equalizer.getBandLevel(bandIndex) - minBandLevel);
                MainActivity.bandLevels[bandIndex] = ExoVideoView.equalizer.getBandLevel(bandIndex);
            }
            // Each band gets its own listener, built with its index and the minimum level used for
            // the offset.
            bar.setOnSeekBarChangeListener(new BandSeekBarListener(EqualiActivity.this, bandIndex, minBandLevel));
        }
        // Set only after every band has been seeded, so populatePresets, called next, always takes
        // the restore path.
        MainActivity.stateLoaded = true;
        populatePresets();

        paint.setColor(Color.parseColor("#555555"));
        // The stroke width scales with MainActivity.heightScale.
        paint.setStrokeWidth((float) (1.1 * MainActivity.heightScale));
        chartData.setColor(ExoVideoView.accentColor);
        chartData.setSmooth(true);
        chartData.setThickness(5.0F);
        chartView.setXAxis(false);
        chartView.setYAxis(false);
        chartView.setYLabels(AxisController.LabelPosition.NONE);
        chartView.setXLabels(AxisController.LabelPosition.NONE);
        // The vertical bounds of the chart are fixed and are not taken from the band range.
        chartView.setAxisBorderValues(-300, 3300);
        chartView.addData(chartData);

        chartView.show();

        Button button = new Button(this);

        button.setBackgroundColor(ExoVideoView.accentColor);
        button.setTextColor(Color.WHITE);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Receives the new switch state each time the equalizer switch changes.
     */
    public interface ToggleListener {
        void onToggled(boolean isOn);
    }

    /**
     * Stores MainActivity.equalizerSettings under "equalizer" in the "share" preferences.
     * MainActivity.equalizerSaving means a save that starts while another is running is skipped,
     * not queued. commit() blocks until the write is done, and this task keeps that off the main
     * thread.
     */
    public class SaveEqualizerTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            if (!MainActivity.equalizerSaving) {
                MainActivity.equalizerSaving = true;
                try {
                    EqualiActivity.getEditor(EqualiActivity.this).putString(
                            "equalizer",
                            new Gson().toJson(MainActivity.equalizerSettings));
                    EqualiActivity.getEditor(EqualiActivity.this).commit();
                } catch (Exception e) {

                }
                // Write failures are swallowed, and the flag is cleared in either case, so a later
                // save can run.
                MainActivity.equalizerSaving = false;
            }
            return null;
        }
    }

    /**
     * Position 0 ("Custom") leaves the band levels as they are. Any other position applies preset
     * position - 1 (position 1 -> preset 0) and copies the resulting levels into the seek bars,
     * the chart values, MainActivity.bandLevels and the settings.
     */
    class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        @SuppressLint("WrongConstant")
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                   int position, long id) {
            if (position != 0) {
                try {
                    ExoVideoView.equalizer.usePreset((short) (position - 1));
                    MainActivity.presetPosition = position;
                    final short minEqualizeLevel = ExoVideoView.equalizer.getBandLevelRange()[0];
                    // Levels are read back from the equalizer after usePreset, so the bars, chart
                    // and stored values show what the preset actually set. Five bands are updated,
                    // matching bandSeekBars.
                    for (short i = 0; i < 5; i = (short) (i + 1)) {
                        bandSeekBars[i].setProgress(ExoVideoView.equalizer.getBandLevel(i)
                                - minEqualizeLevel);
                        bandValues[i] = ExoVideoView.equalizer.getBandLevel(i) - minEqualizeLevel;
                        MainActivity.bandLevels[i] = ExoVideoView.equalizer.getBandLevel(i);
                        MainActivity.equalizerSettings.slots[i] = ExoVideoView.equalizer.getBandLevel(i);
                    }
                    chartData.updateValues(bandValues);
                    chartView.notifyDataUpdate();
                } catch (Exception error) {
                    Toast.makeText(appContext, "Error while updating Equalizer",
                            Toast.LENGTH_SHORT).show();
                }
            }
            // cursor records the position even for "Custom" and even when applying the preset
            // failed.
            MainActivity.equalizerSettings.cursor = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class SpinnerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            presetSpinner.performClick();
        }
    }

    class EqualizerCheckedListener implements
            android.widget.CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The toggle listener is always told first; the playback control's equalizer icon is
            // changed only when that layout exists.
            toggleListener.onToggled(isChecked);
            if (ExoVideoPlaybackControlView.equalizerLayout == null)
                return;
            if (isChecked) {
                ExoVideoPlaybackControlView.equalizerLayout.setBackground(getResources().getDrawable(R.drawable.smallcircle));
            } else {
                ExoVideoPlaybackControlView.equalizerLayout.setBackground(getResources().getDrawable(R.drawable.smallcirclegrey));
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EqualiActivity.this.onBackPressed();
        }
    }

    class My3DListener implements Analoug.ControllerListener {
        @Override
        public void onProgressChanged(int progress) {
            // Maps dial 0-19 to reverb preset 0-6: dial 10 gives 60 / 19 = 3. The preset is stored
            // in MainActivity.reverbPreset and settings.flags before it is applied.
            MainActivity.reverbPreset = (short) ((progress * 6) / 19);
            MainActivity.equalizerSettings.flags = MainActivity.reverbPreset;
            try {
                // Reverb is enabled on any change, including dial 0, which maps to preset 0.
                ExoVideoView.presetReverb.setEnabled(true);
                ExoVideoView.presetReverb.setPreset(MainActivity.reverbPreset);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            reverbDialPosition = progress;
        }
    }

    class BassListener implements Analoug.ControllerListener {
        @Override
        public void onProgressChanged(int progress) {
            // Maps the dial position (0-19) back to a bass strength of 0-1000.
            MainActivity.bassStrength = (short) (int) (progress * 1000 / 19.0F);
            try {
                // Dial 10 gives 10 * 1000 / 19.0 = 526.3, truncated to 526. bassStrength keeps the
                // value even if applying it fails, while settings.mode is updated only after
                // setStrength succeeds.
                ExoVideoView.bassBoost.setEnabled(true);
                ExoVideoView.bassBoost.setStrength(MainActivity.bassStrength);
                MainActivity.equalizerSettings.mode = MainActivity.bassStrength;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
