/*
 * Sets the music stream's volume and a loudness boost from two percents, and keeps the boost
 * across restarts. applyVolume scales the volume to the stream's steps, commits the boost, then
 * applies it to the one static enhancer. onStartCommand reads the committed boost and applies it
 * the same way. Because the enhancer is static, every path turns the same object.
 */
package volume.booster.lite;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.IBinder;

/**
 * Sets the music stream's volume and the loudness boost on the output mix. Boost is a percent,
 * 0 to 100, kept as the int "boost" in the "MTPSpkPro" preferences; a start applies the stored
 * boost again.
 */
public class VolumeBoosterService extends Service {
    /**
     * Gain in millibels for each percent of boost, so 100% adds 20 dB.
     */
    private static final int GAIN_PER_PERCENT = 20;
    /**
     * On audio session 0, the global output mix. Static, so every caller turns the same one.
     */
    static LoudnessEnhancer enhancer = null;

    public static void start(Context context) {
        context.startService(new Intent(context, VolumeBoosterService.class));
    }

    /**
     * Volume is a percent of the music stream's maximum. Boost is committed before this returns,
     * so a caller that reads "boost" next sees the new level.
     */
    public static void applyVolume(int volume, int boost, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Multiplies first, then divides by a float and rounds: volume 50 on a stream with 15
        // steps gives 750 / 100f = 7.5, which rounds to 8. Volume 100 always lands exactly on the
        // maximum.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * maxVolume / 100f), 0);
        context.getSharedPreferences("MTPSpkPro", MODE_PRIVATE).edit().putInt("boost", boost).commit();
        applyBoost(boost);
    }

    /**
     * Boost 0 turns the enhancer off.
     */
    private static void applyBoost(int boost) {
        if (enhancer == null) {
            // Built on first use and then reused, so later calls only change its gain and its
            // enabled state.
            enhancer = new LoudnessEnhancer(0);
        }
        // The gain is set even for boost 0; boost 60 gives 60 × 20 = 1200 mB, which is 12 dB.
        enhancer.setTargetGain(boost * GAIN_PER_PERCENT);
        enhancer.setEnabled(boost > 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        applyBoost(getSharedPreferences("MTPSpkPro", MODE_PRIVATE).getInt("boost", 0));
        // START_STICKY asks the system to restart the service after it is killed, and the restart
        // reapplies the stored boost.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
