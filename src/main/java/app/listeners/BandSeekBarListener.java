package app.listeners;

import android.widget.SeekBar;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.EqualiActivity;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;

/**
 * Ties one seek bar to one equalizer band. The band level is minLevel plus progress.
 */
public class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final EqualiActivity activity;
    public final int minLevel;
    public final short band;


    public BandSeekBarListener(final EqualiActivity activity, final short band, final int minLevel){
        this.activity = activity;
        this.band = band;
        this.minLevel = minLevel;
    }

    @Override
    public void onProgressChanged ( final SeekBar seekBar , final int progress , final boolean fromUser ) {
        // Example: minLevel -1500 and progress 1200 set the band to -300. The sum is cast to short.
        // The seek bar id is used as the index into every band array below.
        ExoVideoView.equalizer.setBandLevel(band, (short) (minLevel + progress));
        activity.bandValues[seekBar.getId()] = ExoVideoView.equalizer.getBandLevel(band) - minLevel;
        MainActivity.bandLevels[seekBar.getId()] = minLevel + progress;
        MainActivity.equalizerSettings.slots[seekBar.getId()]= progress + minLevel ;
        activity.chartData.updateValues(activity.bandValues);
        activity.chartView.notifyDataUpdate();
    }

    @Override
    public void onStartTrackingTouch ( final SeekBar seekBar ) {
        // Touching any band selects preset entry 0 in the spinner and in the saved state.
        activity.presetSpinner.setSelection(0);
        MainActivity.presetPosition = 0 ;
        MainActivity.equalizerSettings.cursor = 0 ;
    }

    @Override
    public void onStopTrackingTouch ( final SeekBar seekBar ) {

    }
}
