/*
 * Applies or clears the shared audio effects when the equalizer switch is toggled. It reads saved
 * settings from static fields on the main activity and writes to the effects held by the video
 * view. Each branch runs in its own try, so an effect failure is printed rather than thrown.
 */
package app.listeners;

import android.view.View;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.EqualiActivity;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class EqualizerToggleListener implements EqualiActivity.ToggleListener {
    public final EqualiActivity equalizerActivity;

    public EqualizerToggleListener(final MainActivity activity, final EqualiActivity equalizerActivity) {
        this.equalizerActivity = equalizerActivity;
    }

    @Override
    public void onToggled(boolean enabled) {
        if(enabled) {
            try {
                MainActivity.equalizerEnabled = true;
                if(MainActivity.presetPosition!=0){
                    // Position 0 selects the custom band levels, so the effect's preset index is
                    // one less than the position: position 3 uses preset 2.
                    ExoVideoView.equalizer.usePreset((short)(MainActivity.presetPosition-1));
                }else{
                    // The loop covers five bands and reads bandLevels indexes 0 to 4, casting each
                    // to short.
                    for (short bi = 0; bi < 5; bi++) {
                        ExoVideoView.equalizer.setBandLevel(bi, (short)MainActivity.bandLevels[bi]);
                    }
                }
                // A value of -1 means unset. Bass and reverb are each applied when set.
                if(MainActivity.bassStrength!=-1){
                    ExoVideoView.bassBoost.setEnabled(true);
                    ExoVideoView.bassBoost.setStrength(MainActivity.bassStrength);
                }
                if(MainActivity.reverbPreset!=-1){
                    ExoVideoView.presetReverb.setEnabled(true);
                    ExoVideoView.presetReverb.setPreset(MainActivity.reverbPreset);
                }
                if(equalizerActivity != null) {
                    equalizerActivity.setBlockerVisibility(View.GONE);
                }
            } catch (Throwable t){
                t.printStackTrace();
            }
        }
        else {
            try{
                MainActivity.equalizerEnabled = false;
                // Turning off sets preset 0, bass strength 52 and reverb preset 0. The effects are
                // not disabled here.
                ExoVideoView.equalizer.usePreset((short)0);
                ExoVideoView.bassBoost.setStrength((short)52);
                ExoVideoView.presetReverb.setPreset((short)0);
                if(equalizerActivity != null) {
                    equalizerActivity.setBlockerVisibility(View.VISIBLE);
                }
            } catch (Throwable t){
                t.printStackTrace();
            }
        }
        // This runs even after a caught failure, so the saved pinned flag follows the switch.
        MainActivity.equalizerSettings.pinned = enabled;
    }
}
