/*
 * Drives the main volume screen. It keeps a volume percentage and a boost percentage and mirrors
 * them on three preset buttons, a boost seek bar, a dial view and a text line. User changes go to
 * VolumeBoosterService.applyVolume and are announced to NotificationService as action_init. The
 * boost is restored from the preferences key boost, and the volume is recomputed from the music
 * stream on resume. onCreate also registers the shared metadata receiver, whose listener writes
 * the track fields back here. The text line returns to track info two seconds after each volume
 * change.
 */
package volume.booster.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.metadata.MetadataReceiver;
import app.util.StringHelper;

public class MainActivity extends Activity {
    public AudioManager audioManager;
    /**
     * Boost percentage, bounded to 0 to 100 by the seek bar maximum and restored from preferences
     * in onCreate.
     */
    public int boostLevel = 0;
    public ImageView boostImageView = null;
    public SeekBar boostSeekBar = null;
    public AdView adView;
    public Handler handler = null;
    public TextView infoTextView = null;
    public ImageView muteImageView = null;
    public ImageView normalImageView = null;
    public PotentiometerView potentiometerView = null;
    public SharedPreferences preferences;
    public Runnable updateRunnable = null;
    public Vibrator vibrator = null;
    /**
     * Percentage of the music stream's maximum; the dial receives it multiplied by ten.
     */
    public int volumeLevel = 100;
    /**
     * Written by the metadata receiver on each broadcast; null means unknown, so the artist is
     * left out of the text line.
     */
    public String artistName = null;
    public String trackName = null;

    public void updateButtonStates() {
        // A preset lights only when both levels match it exactly: 100/100 is boost, 80/0 normal,
        // 0/0 mute. A resumed volume of 73 with boost 0 matches none, so all three show off.
        if (100 == this.volumeLevel && 100 == this.boostLevel) {
            setButtonImages(false, false, true);
        } else if (80 == this.volumeLevel && this.boostLevel == 0) {
            setButtonImages(false, true, false);
        } else if (this.volumeLevel == 0 && this.boostLevel == 0) {
            setButtonImages(true, false, false);
        } else {
            setButtonImages(false, false, false);
        }
    }

    public void setButtonImages(boolean muteState, boolean normalState, boolean boostState) {
        // Every call sets all three images, so a button lit earlier turns off when another preset,
        // or none, is chosen.
        this.muteImageView.setImageResource(muteState ? R.drawable.mute_button_on : R.drawable.mute_button_off);
        this.normalImageView.setImageResource(normalState ? R.drawable.normal_button_on : R.drawable.normal_button_off);
        this.boostImageView.setImageResource(boostState ? R.drawable.boost_button_on : R.drawable.boost_button_off);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        preferences = getSharedPreferences("MTPSpkPro", MODE_PRIVATE);
        getSharedPreferences("apprater", MODE_PRIVATE);
        VolumeBoosterService.start(this);
        this.muteImageView = findViewById(R.id.muteImageView);
        this.normalImageView = findViewById(R.id.normalImageView);
        this.boostImageView = findViewById(R.id.boostImageView);
        // The stored boost reaches the seek bar before its listener is attached, so restoring it
        // does not reapply the volume.
        this.boostLevel = this.preferences.getInt("boost", 0);
        this.boostSeekBar = findViewById(R.id.boostSeekBar);
        this.boostSeekBar.setMax(100);
        this.boostSeekBar.setProgress(this.boostLevel);
        this.boostSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once when a drag ends, not on each step, so the notification side hears
                // about a seek bar change a single time.
                NotificationService.sendAction(MainActivity.this, "action_init");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the boost here. Presets, onResume and the notification
                // listener move the bar from code, which arrives with fromUser false, so the value
                // is not applied twice. A drag leaves all three presets off even if it lands on a
                // preset's values.
                if (fromUser) {
                    MainActivity.this.boostLevel = progress;
                    MainActivity.this.setButtonImages(false, false, false);
                    MainActivity.this.applyVolume();
                }
            }
        });
        this.potentiometerView = findViewById(R.id.potentiometerView);
        this.potentiometerView.setPotentiometerListener(new PotentiometerView.ProgressListener() {
            public void onProgressChanged(int progress) {
            }
        });
        this.infoTextView = findViewById(R.id.infoTextView);
        // Created on the main thread, so the delayed track-info runnable runs there and can touch
        // views.
        this.handler = new Handler();
        this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                MainActivity.this.showTrackInfo();
            }
        };
        // Both statics must be set before registering, because the registration goes through
        // MetadataReceiver.context and the receiver casts the listener to TrackInfoListener to
        // reach this activity.
        MetadataReceiver.listener = new TrackInfoListener();
        MetadataReceiver.context = this;
        // Collects metadata, play-state and playback-complete actions from a range of music
        // players, so a broadcast from any of them refreshes the track line.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction("com.android.music.playbackcomplete");
        filter.addAction("com.android.music.queuechanged");
        filter.addAction("com.htc.music.metachanged");
        StringHelper.addFilterActions(filter, "fm.last.android.metachanged", "com.sec.android.app.music.metachanged", "com.nullsoft.winamp.metachanged", "com.amazon.mp3.metachanged");
        StringHelper.addFilterActions(filter, "com.miui.player.metachanged", "com.real.IMP.metachanged", "com.sonyericsson.music.metachanged", "com.rdio.android.metachanged");
        StringHelper.addFilterActions(filter, "com.samsung.sec.android.MusicPlayer.metachanged", "com.andrew.apollo.metachanged", "com.android.music.playstatechanged", "com.android.music.playbackcomplete");
        StringHelper.addFilterActions(filter, "com.android.music.metachanged", "com.htc.music.playstatechanged", "com.htc.music.playbackcomplete", "com.htc.music.metachanged");
        StringHelper.addFilterActions(filter, "com.miui.player.playstatechanged", "com.miui.player.playbackcomplete", "com.miui.player.metachanged", "com.real.IMP.playstatechanged");
        StringHelper.addFilterActions(filter, "com.real.IMP.playbackcomplete", "com.real.IMP.metachanged", "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED", "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
        StringHelper.addFilterActions(filter, "com.sonyericsson.music.TRACK_COMPLETED", "com.sonyericsson.music.metachanged", "com.sonyericsson.music.playbackcomplete", "com.sonyericsson.music.playstatechanged");
        StringHelper.addFilterActions(filter, "com.rdio.android.metachanged", "com.rdio.android.playstatechanged", "com.samsung.sec.android.MusicPlayer.playstatechanged", "com.samsung.sec.android.MusicPlayer.playbackcomplete");
        StringHelper.addFilterActions(filter, "com.samsung.sec.android.MusicPlayer.metachanged", "com.sec.android.app.music.playstatechanged", "com.sec.android.app.music.playbackcomplete", "com.sec.android.app.music.metachanged");
        StringHelper.addFilterActions(filter, "com.nullsoft.winamp.playstatechanged", "com.amazon.mp3.playstatechanged", "com.rhapsody.playstatechanged", "com.maxmpz.audioplayer.playstatechanged");
        StringHelper.addFilterActions(filter, "fm.last.android.metachanged", "fm.last.android.playbackpaused", "fm.last.android.playbackcomplete", "com.adam.aslfms.notify.playstatechanged");
        filter.addAction("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");
        filter.addAction("com.spotify.music.metadatachanged");
        filter.addAction("com.spotify.music.playbackstatechanged");
        // Registered without a handler, so onReceive runs on the main thread and may update views
        // directly.
        MetadataReceiver.context.registerReceiver(MetadataReceiver.receiver, filter);
    }

    public void showTrackInfo() {
        // A null track becomes empty, and the artist goes on a second line only when it is known:
        // with no track but an artist set, the first line is blank.
        String track = this.trackName;
        if (track == null) {
            track = "";
        }
        this.infoTextView.setText(this.artistName != null ? track + "\n" + this.artistName : track);
    }

    public void refreshVolumeText() {
        // With volume 80 and boost 0 this reads Volume: 80%   Boost: 0% under the title line.
        this.infoTextView.setText("Volume Booster Lite \n" + ("Volume: " + this.volumeLevel + "%") + "   Boost: " + this.boostLevel + "%");
        // Removing the pending runnable first means repeated changes, such as a drag, restart the
        // two-second wait instead of queueing several switches back to track info. With no track
        // info the volume text simply stays.
        if (this.trackName != null || this.artistName != null) {
            this.handler.removeCallbacks(this.updateRunnable);
            this.handler.postDelayed(this.updateRunnable, 2000);
        }
    }

    public void onBoostClicked(View view) {
        // Both fields are set before the views are updated, so the dial, the bar and the images
        // all show 100/100. The bar's setProgress is a code change and does not call applyVolume
        // again.
        this.volumeLevel = 100;
        this.boostLevel = 100;
        this.potentiometerView.setProgress(this.volumeLevel * 10);
        this.boostSeekBar.setProgress(this.boostLevel);
        setButtonImages(false, false, true);
        applyVolume();
        NotificationService.sendAction(this, "action_init");
        // A 10 ms vibration gives feedback for the tap.
        this.vibrator.vibrate(10);
    }

    public void onMuteClicked(View view) {
        // Same sequence as the boost preset with both levels at zero, so the dial gets 0.
        this.volumeLevel = 0;
        this.boostLevel = 0;
        this.potentiometerView.setProgress(this.volumeLevel * 10);
        this.boostSeekBar.setProgress(this.boostLevel);
        setButtonImages(true, false, false);
        applyVolume();
        NotificationService.sendAction(this, "action_init");
        this.vibrator.vibrate(10);
    }

    public void onNormalClicked(View view) {
        // Normal means 80 percent volume with no boost, so the dial gets 800.
        this.volumeLevel = 80;
        this.boostLevel = 0;
        this.potentiometerView.setProgress(this.volumeLevel * 10);
        this.boostSeekBar.setProgress(this.boostLevel);
        setButtonImages(false, true, false);
        applyVolume();
        NotificationService.sendAction(this, "action_init");
        this.vibrator.vibrate(10);
    }

    public void applyVolume() {
        // The service gets the raw percentages, and the text refreshes afterward so it shows the
        // values just applied.
        VolumeBoosterService.applyVolume(this.volumeLevel, this.boostLevel, this);
        refreshVolumeText();
    }

    public void onPlayButtonClick(View view) {
        try {
            // The catch covers the case where no app handles this intent.
            startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
        } catch (Exception ex) {
            Toast.makeText(this, "No music player found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, 11 of 15 gives 73.3, which truncates to 73.
        this.volumeLevel = (int) ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100.0f);
        // The float cast keeps the fraction that integer division would drop, and the dial then
        // gets the percentage times ten, 730 for 73.
        this.potentiometerView.setProgress(this.volumeLevel * 10);
        updateButtonStates();
        refreshVolumeText();
        // A new listener is installed on each resume so notification actions refresh this
        // instance. onDestroy clears it only while this activity is still the registered one.
        NotificationService.stateListener = new NotificationStateListener();
    }

    @Override
    public void onDestroy() {
        // The receiver was registered with this activity's context in onCreate. The statics let go
        // of this activity unless a newer one has already replaced them.
        unregisterReceiver(MetadataReceiver.receiver);
        if (MetadataReceiver.context == this) {
            MetadataReceiver.context = null;
            MetadataReceiver.listener = null;
            NotificationService.stateListener = null;
        }
        super.onDestroy();
    }

    // Lets NotificationService reach this activity after each notification action
    public class NotificationStateListener implements NotificationService.StateListener {
        /**
         * The stream volume is re-read only when the notification reports a change, but the boost
         * is always reloaded from preferences. updateButtonStates then lights a preset if the new
         * pair matches one exactly.
         */
        public void onBoostStateChanged(boolean volumeChanged) {
            if (volumeChanged) {
                MainActivity.this.volumeLevel = (int) ((float) MainActivity.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        / MainActivity.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100.0f);
                MainActivity.this.potentiometerView.setProgress(MainActivity.this.volumeLevel * 10);
            }
            MainActivity.this.boostLevel = MainActivity.this.preferences.getInt("boost", 0);
            MainActivity.this.boostSeekBar.setProgress(MainActivity.this.boostLevel);
            MainActivity.this.updateButtonStates();
            MainActivity.this.refreshVolumeText();
        }
    }

    // Lets MetadataReceiver reach this activity to show the current track
    public class TrackInfoListener implements MetadataReceiver.MetadataListener {
        /**
         * Captures the enclosing activity at construction. MetadataReceiver reads this field to
         * write the track fields and refresh the text, so the activity stays reachable until the
         * statics are cleared.
         */
        public final MainActivity activity = MainActivity.this;

        public TrackInfoListener() {
        }
    }
}
