/*
 * Drives MainActivity through its buttons, seek bar, knob and broadcasts, then checks what each
 * action leaves behind. That covers the stored boost in "MTPSpkPro", the music stream volume, the
 * info text, which preset image is lit, services started, vibration, toasts and the knob angle.
 * Robolectric gives each test a fresh application, so preferences and the started-service queue
 * start empty. Tests clear that queue before acting, so getNextStartedService sees only the
 * intents the action under test sends.
 */
package volume.booster.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.facebook.ads.AdView;

import app.metadata.MetadataReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity open() {
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // fully shown before a test acts.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity activity) {
        return activity.infoTextView.getText().toString();
    }

    private int storedBoost() {
        // The default -1 tells a missing key apart from a stored 0.
        return app.getSharedPreferences("MTPSpkPro", 0).getInt("boost", -1);
    }

    /** The lit state of mute, normal and boost, as "101" style flags. */
    private String lit(MainActivity activity) {
        // Reads in mute, normal, boost order; after the boost preset the result is "001".
        return lit(activity.muteImageView, R.drawable.mute_button_on) + lit(activity.normalImageView, R.drawable.normal_button_on)
                + lit(activity.boostImageView, R.drawable.boost_button_on);
    }

    private String lit(ImageView view, int onImage) {
        // Compares the resource id the drawable was made from, so any other image reads as unlit.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == onImage ? "1" : "0";
    }

    @Test
    public void mainScreenShowsBannerAndLevelsStartsTheServiceAndRestoresBoost() {
        // Stored before open(), so the screen reads 40 while it is created.
        app.getSharedPreferences("MTPSpkPro", 0).edit().putInt("boost", 40).commit();
        MainActivity activity = open();
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // Opening the screen starts the booster service first.
        assertEquals(VolumeBoosterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(40, activity.boostSeekBar.getProgress());
        assertEquals("Volume Booster Lite \nVolume: 0%   Boost: 40%", text(activity));
        // 0/40 is no preset's pair.
        assertEquals("000", lit(activity));
    }

    @Test
    public void presetsApplyLevelsLightThemselvesRefreshTheNotificationAndVibrate() {
        MainActivity activity = open();
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // Cleared so the next started service is the refresh that the click sends, not the booster
        // start from open().
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.boostImageView).performClick();
        // The boost preset's 100% volume maps to exactly the stream maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(100, storedBoost());
        assertEquals(100, activity.boostSeekBar.getProgress());
        assertEquals("001", lit(activity));
        assertEquals("Volume Booster Lite \nVolume: 100%   Boost: 100%", text(activity));
        // action_init asks NotificationService to post the status notification again.
        assertEquals("action_init", shadowOf(app).getNextStartedService().getAction());
        // getMilliseconds is the length of the last vibration: 10 ms for a preset press.
        assertEquals(10, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());

        activity.findViewById(R.id.normalImageView).performClick();
        // The normal preset is volume 80 and boost 0.
        assertEquals("Volume Booster Lite \nVolume: 80%   Boost: 0%", text(activity));
        assertEquals("010", lit(activity));
        activity.findViewById(R.id.muteImageView).performClick();
        // Mute puts the stream at 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("100", lit(activity));
    }

    @Test
    public void draggingTheBoostBarAppliesBoostUnlightsPresetsAndReleaseRefreshesTheNotification() {
        MainActivity activity = open();
        activity.findViewById(R.id.normalImageView).performClick();
        shadowOf(app).clearStartedServices();
        SeekBar.OnSeekBarChangeListener bar = shadowOf(activity.boostSeekBar).getOnSeekBarChangeListener();
        // fromUser true marks a drag, which is stored and applied at once and unlights every
        // preset because 80/40 matches none.
        bar.onProgressChanged(activity.boostSeekBar, 40, true);
        assertEquals(40, storedBoost());
        assertEquals("000", lit(activity));
        assertEquals("Volume Booster Lite \nVolume: 80%   Boost: 40%", text(activity));
        // A drag alone sends no refresh; the notification waits for the release.
        assertNull(shadowOf(app).getNextStartedService());
        // A change that the code makes itself is not applied again.
        bar.onProgressChanged(activity.boostSeekBar, 70, false);
        assertEquals(40, storedBoost());

        // The release sends the refresh.
        bar.onStopTrackingTouch(activity.boostSeekBar);
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals("action_init", refresh.getAction());
        // The refresh runs through NotificationService, so the posted text reflects the 40 that
        // the drag stored.
        Robolectric.buildService(NotificationService.class, refresh).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The same notification id is read back in NotificationServiceTest.
        assertEquals("Boost: 40%", shadowOf(manager).getNotification(710927).extras.getCharSequence("android.text").toString());
    }

    private void move(PotentiometerView knob, double degrees) {
        // Places a point 50 px from the view's centre at the given angle. Screen y grows downward,
        // so larger angles turn clockwise on screen.
        float x = (float) (knob.getWidth() / 2.0 + 50 * Math.cos(Math.toRadians(degrees)));
        float y = (float) (knob.getHeight() / 2.0 + 50 * Math.sin(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        // Only ACTION_MOVE is sent, with no DOWN first, and the angle checks show the knob still
        // follows it.
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    @Test
    public void knobTurnsThreeDegreesAStepWithinItsEndsAndShowsTheVolume() {
        MainActivity activity = open();
        PotentiometerView knob = activity.potentiometerView;
        // A new knob sits at its lower end, -135 degrees.
        assertEquals(-135f, knob.angle, 0.01f);
        for (int step = 1; step <= 100; step++) {
            // A hundred moves 3 degrees apart, from 3 to 300 degrees; the knob ends held at its
            // 135 degree end.
            move(knob, step * 3);
        }
        assertEquals(135f, knob.angle, 0.01f);
        // The main screen ignores the knob's changes.
        assertEquals(0, activity.volumeLevel);
        // A jump from 300 to 200 degrees moves the knob back by only one 3 degree step, from 135
        // to 132.
        move(knob, 200);
        assertEquals(132f, knob.angle, 0.01f);

        activity.findViewById(R.id.normalImageView).performClick();
        // The normal preset's volume of 80 gives 800 / 3.7 - 135 ≈ 81.22 degrees.
        assertEquals(800 / 3.7f - 135, knob.angle, 0.01f);
    }

    @Test
    public void playOpensAMusicPlayerOrToastsWhenThereIsNone() {
        MainActivity activity = open();
        activity.findViewById(R.id.playButton).performClick();
        // A music player is opened through the MUSIC_PLAYER action.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivity().getAction());
        // checkActivities(true) makes startActivity throw when no activity matches, and the play
        // button turns that failure into a toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.playButton).performClick();
        assertEquals("No music player found", ShadowToast.getTextOfLatestToast());
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nowPlayingShowsTrackAndArtistAndReturnsTwoSecondsAfterALevelChange() {
        MainActivity activity = open();
        broadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Band"));
        // Track and artist replace the levels, one per line.
        assertEquals("Song\nBand", text(activity));
        activity.findViewById(R.id.normalImageView).performClick();
        assertEquals("Volume Booster Lite \nVolume: 80%   Boost: 0%", text(activity));
        // Two seconds after the level change, the now-playing text returns.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Song\nBand", text(activity));
    }

    @Test
    public void metadataKeysMatchInAnyCaseAndABroadcastWithoutThemClearsTheTrack() {
        MainActivity activity = open();
        // Keys in mixed case, unlike the lowercase keys of the other test, still match.
        broadcast(new Intent("com.spotify.music.metadatachanged").putExtra("TRACK_NAME", "Song").putExtra("Artist_Name", "Band"));
        assertEquals("Song\nBand", text(activity));
        broadcast(new Intent("com.spotify.music.metadatachanged").putExtra("artist", "Band"));
        // With no track key the track part is empty but the newline stays.
        assertEquals("\nBand", text(activity));
        broadcast(new Intent("com.spotify.music.metadatachanged"));
        // With neither key the text is empty.
        assertEquals("", text(activity));
    }

    @Test
    public void aClosedMainScreenReleasesTheNowPlayingReceiverAndTheOneAfterItShowsTheTrack() {
        // The receiver and listener are static on MetadataReceiver, so they outlive a single
        // screen. The checks show that destroy leaves the receiver unregistered and the listener
        // null.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper -> wrapper.broadcastReceiver == MetadataReceiver.receiver));
        assertNull(MetadataReceiver.listener);
        // A new screen registers again and receives the next track.
        MainActivity reopened = open();
        broadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song"));
        assertEquals("Song", text(reopened));
    }
}
