/*
 * Pulls artist and track names out of media player broadcasts and hands them to the screen that
 * asked for them. The static receiver parses the extras, and the static listener, set from outside
 * together with the context, decides whether the result is shown; with no listener a broadcast is
 * read and then dropped.
 */
package app.metadata;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;

import volume.booster.lite.MainActivity;
import volume.booster.lite.MainActivity.TrackInfoListener;

public class MetadataReceiver {
    public static Context context;
    public static MetadataListener listener = null;
    public static BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        @SuppressLint("DefaultLocale")
        public void onReceive(Context ctx, Intent intent) {
            Bundle bundle = intent.getExtras();
            String artist = null;
            String track = null;
            try {
                Iterator<String> keyIterator = bundle.keySet().iterator();
                String foundTrack = null;
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    try {
                        // Keys match case-insensitively, and the null checks keep the first key
                        // that yields a value, so an alias only fills in after getString gave
                        // null.
                        if (artist == null && (key.toLowerCase().equals("artist")
                                || key.toLowerCase().equals("artist_name"))) {
                            artist = bundle.getString(key);
                        } else if (foundTrack == null && (key.toLowerCase().equals("track")
                                || key.toLowerCase().equals("track_name"))) {
                            foundTrack = bundle.getString(key);
                        }
                    } catch (Exception ex1) {
                    }
                }
                // Reached only if the loop finishes, so a missing extras bundle leaves both names
                // null and the displayed text is cleared.
                track = foundTrack;
            } catch (Exception ex) {
            }
            MetadataListener current = MetadataReceiver.listener;
            if (current != null) {
                MainActivity activity = ((TrackInfoListener) current).activity;
                activity.artistName = artist;
                activity.trackName = track;
                activity.showTrackInfo();
            }
        }

    };

    public interface MetadataListener {
    }
}
