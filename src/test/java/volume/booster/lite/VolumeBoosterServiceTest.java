/*
 * Exercises applyVolume at both ends of the range, then a service start with a boost that is only
 * in preferences. It reads the static enhancer directly to check gain and enabled state.
 */
package volume.booster.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeBoosterServiceTest {

    @Test
    public void setsTheVolumeAndBoostAndAStartAppliesTheStoredBoost() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        VolumeBoosterService.applyVolume(100, 100, app);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(100, app.getSharedPreferences("MTPSpkPro", 0).getInt("boost", -1));
        assertTrue(VolumeBoosterService.enhancer.getEnabled());
        // 100 percent × 20 mB = 2000 mB.
        assertEquals(2000f, VolumeBoosterService.enhancer.getTargetGain(), 0f);

        VolumeBoosterService.applyVolume(0, 0, app);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Boost 0 leaves the enhancer disabled rather than released.
        assertFalse(VolumeBoosterService.enhancer.getEnabled());

        // Written straight to preferences, so only onStartCommand can apply it.
        app.getSharedPreferences("MTPSpkPro", 0).edit().putInt("boost", 60).commit();
        Robolectric.buildService(VolumeBoosterService.class).create().startCommand(0, 1);
        assertTrue(VolumeBoosterService.enhancer.getEnabled());
        // 60 percent × 20 mB = 1200 mB.
        assertEquals(1200f, VolumeBoosterService.enhancer.getTargetGain(), 0f);
    }
}
