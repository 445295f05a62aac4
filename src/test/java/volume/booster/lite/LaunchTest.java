/*
 * Checks the launch chain. StartActivity hands on to the splash and finishes at once. The splash
 * reaches MainActivity only after three seconds of resumed time that a pause has not broken.
 */
package volume.booster.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startOpensTheSplashWhichHandsOnToTheMainScreenAfterThreeSeconds() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is ignored while the splash waits, so the activity does not finish.
        splash.get().onBackPressed();
        assertFalse(splash.get().isFinishing());
        // A pause cancels the pending hand-on, and the resume waits the full 3 s again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        splash.pause();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        splash.resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Four seconds have passed in all, but only two since the resume, so nothing has started
        // yet.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // This third second after the resume ends the wait, and the splash starts the main screen
        // and finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
