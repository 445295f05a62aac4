/*
 * Checks the status notification that NotificationService posts for each action intent, and what
 * those actions do to preferences, the open main screen and the booster. deliver() starts a new
 * service with one action and reads the notification back from NotificationManager by its id, so
 * each call returns the notification as it stands after that action. Targets are checked through
 * each PendingIntent's saved intent. The wearable ON/OFF action is read from the extras bundle
 * where the wearable extender puts it.
 */
package volume.booster.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification deliver(String action) {
        Robolectric.buildService(NotificationService.class, new Intent(app, NotificationService.class).setAction(action))
                .create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(710927);
    }

    private static Intent sent(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /** The wearable ON/OFF action that travels in the notification's extras. */
    private static Bundle onOffAction(Notification notification) {
        // Takes the first wearable action. A missing extension or an empty list throws here
        // instead of failing an assert.
        return notification.extras.getBundle("android.wearable.EXTENSIONS").<Bundle>getParcelableArrayList("actions").get(0);
    }

    @Test
    public void initPostsTheStatusNotificationWithItsActions() {
        Notification notification = deliver("action_init");
        assertEquals("Volume Booster Lite", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A fresh run has no stored boost, and the notification shows that as OFF.
        assertEquals("Boost: OFF", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Boost: OFF", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        String[] titles = {"MUTE", "NORMAL", "BOOST"};
        String[] actions = {"action_mute", "action_normal", "action_boost"};
        for (int index = 0; index < 3; index++) {
            assertEquals(titles[index], notification.actions[index].title.toString());
            Intent intent = sent(notification.actions[index].actionIntent);
            assertEquals(actions[index], intent.getAction());
            assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        }
        // Tapping the notification goes through StartActivity, so it passes through the splash.
        assertEquals(StartActivity.class.getName(), sent(notification.contentIntent).getComponent().getClassName());
        assertEquals("OFF", onOffAction(notification).getCharSequence("title").toString());
        // While boost is off, the wearable button offers action_start.
        assertEquals("action_start", sent(onOffAction(notification).getParcelable("actionIntent")).getAction());
    }

    @Test
    public void actionsStoreOrApplyLevelsAndUpdateTheOpenMainScreen() {
        // An open main screen lets the test watch the actions update it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        deliver("action_mute");
        // Mute sets both levels to 0 and lights the mute image.
        assertEquals("Volume Booster Lite \nVolume: 0%   Boost: 0%", activity.infoTextView.getText().toString());
        assertEquals(R.drawable.mute_button_on, shadowOf(activity.muteImageView.getDrawable()).getCreatedFromResId());
        deliver("action_boost");
        assertEquals("Volume Booster Lite \nVolume: 100%   Boost: 100%", activity.infoTextView.getText().toString());
        assertEquals(R.drawable.boost_button_on, shadowOf(activity.boostImageView.getDrawable()).getCreatedFromResId());
        // action_stop drops the boost to 0, and the seek bar follows.
        deliver("action_stop");
        assertEquals(0, activity.boostSeekBar.getProgress());

        // Cleared so the booster start that action_start sends is the next service.
        shadowOf(app).clearStartedServices();
        Notification notification = deliver("action_start");
        // action_start sets the boost to 100 whatever it was before.
        assertEquals(100, app.getSharedPreferences("MTPSpkPro", 0).getInt("boost", -1));
        assertEquals(100, activity.boostSeekBar.getProgress());
        assertEquals("Boost: 100%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Once boost is on, the wearable button offers action_stop instead.
        assertEquals("action_stop", sent(onOffAction(notification).getParcelable("actionIntent")).getAction());
        Intent booster = shadowOf(app).getNextStartedService();
        assertEquals(VolumeBoosterService.class.getName(), booster.getComponent().getClassName());
        // Starting the booster applies the stored 100 to the shared static enhancer.
        Robolectric.buildService(VolumeBoosterService.class, booster).create().startCommand(0, 1);
        assertEquals(true, VolumeBoosterService.enhancer.getEnabled());
    }
}
