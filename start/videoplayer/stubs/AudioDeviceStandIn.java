// Stand-in for the device's audio effects engine and media player, host parts that Robolectric
// lacks (its Equalizer has no bands, levels or presets, its bass boost answers short parameters
// with 4 bytes, and its MediaPlayer knows no sound). Shadows registered for every Robolectric run
// in src/test/resources/robolectric.properties:
// - DeviceAudioEffect: each effect attached to the audio session it was made for (Robolectric
//   keeps none on SDK 35).
// - DeviceEqualizer: five bands with a level range, centre frequencies and four named presets
//   that set the band levels; levels held per effect.
// - DeviceBassBoost: strength supported; its parameters answered in their own sizes.
// - DeviceReverb: its preset, PRESET_NONE until set.
// - DeviceMediaPlayer: MediaPlayer.create(context, resId) plays the app's own raw sounds, with
//   the length read from the sound itself.
package videoplayer.stubs;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class AudioDeviceStandIn {
    /** The device's level range and band centres (millibel, milliHertz). */
    private static final short MIN_LEVEL = -1500, MAX_LEVEL = 1500;
    private static final int[] CENTRE_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    public static final String[] PRESET_NAMES = {"Normal", "Classical", "Pop", "Rock"};
    public static final short[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}};

    private AudioDeviceStandIn() {
    }

    /** The parameter's id, the int that leads it (in the device's byte order, as AudioEffect writes it). */
    private static int id(ByteBuffer param) {
        return param.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
    }

    @Implements(AudioEffect.class)
    public static class DeviceAudioEffect extends ShadowAudioEffect {
        private int session;

        /**
         * Accepts any effect type, uuid and session and fills neither id nor desc, where a
         * device's setup fails for an effect it lacks and the AudioEffect constructor then throws.
         */
        @Implementation
        protected int native_setup(Object effect, String type, String uuid, int priority, int audioSession,
                                   int deviceType, String deviceAddress, int[] id, Object[] desc,
                                   Parcel attributionSource, boolean probe) {
            session = audioSession;
            return AudioEffect.SUCCESS;
        }

        @Override
        public int getAudioSession() {
            return session;
        }
    }

    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends DeviceAudioEffect {
        private final short[] levels = new short[CENTRE_FREQUENCIES.length];
        private short preset;

        @Implementation
        protected short getNumberOfBands() {
            return (short) levels.length;
        }

        @Implementation
        protected short getNumberOfPresets() {
            return (short) PRESET_NAMES.length;
        }

        @Implementation
        protected String getPresetName(short preset) {
            return PRESET_NAMES[preset];
        }

        @Implementation
        protected void usePreset(short preset) {
            this.preset = preset;
            System.arraycopy(PRESET_LEVELS[preset], 0, levels, 0, levels.length);
        }

        @Implementation
        protected short getBandLevel(short band) {
            return levels[band];
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels[band] = level;
        }

        @Implementation
        protected short[] getBandLevelRange() {
            return new short[]{MIN_LEVEL, MAX_LEVEL};
        }

        @Implementation
        protected int getCenterFreq(short band) {
            return CENTRE_FREQUENCIES[band];
        }

        @Implementation
        protected Equalizer.Settings getProperties() {
            Equalizer.Settings settings = new Equalizer.Settings();
            settings.curPreset = preset;
            settings.numBands = (short) levels.length;
            settings.bandLevels = levels.clone();
            return settings;
        }

        /**
         * Copies the levels without checking numBands, where Equalizer throws
         * IllegalArgumentException when the band count disagrees with its own; here a bandLevels
         * shorter than five makes arraycopy throw instead.
         */
        @Implementation
        protected void setProperties(Equalizer.Settings settings) {
            preset = settings.curPreset;
            System.arraycopy(settings.bandLevels, 0, levels, 0, levels.length);
        }
    }

    /** Answers what was never set: strength supported (an int), strength 0 (a short). */
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends DeviceAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            int id = id(param);
            if (id == BassBoost.PARAM_STRENGTH_SUPPORTED) {
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1));
            }
            return id == BassBoost.PARAM_STRENGTH ? Optional.of(ByteBuffer.allocate(2)) : Optional.empty();
        }
    }

    /** Answers a preset never set with PRESET_NONE, a short. */
    @Implements(PresetReverb.class)
    public static class DeviceReverb extends DeviceAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            return id(param) == PresetReverb.PARAM_PRESET
                    ? Optional.of(ByteBuffer.allocate(2)) : Optional.empty();
        }
    }

    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        /** Knows the raw sound by its length; a resource that is no sound gives null, as on a device. */
        @Implementation
        protected static MediaPlayer create(Context context, int resId) {
            // Only sounds the JDK's AudioSystem can read (WAV, AIFF, AU) get through, so others a
            // device plays, such as MP3 or Ogg, give null here. The length is frames over frame
            // rate: 88200 frames at 44100 per second give 2000 ms.
            try (AudioInputStream sound = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(context.getResources().openRawResource(resId)))) {
                int ms = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
                addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName()
                        + "/" + resId), new MediaInfo(ms, 0));
            } catch (IOException | UnsupportedAudioFileException notASound) {
                return null;
            }
            return ShadowMediaPlayer.create(context, resId);
        }
    }
}
