/*
 * Keeps a status notification in step with the boost state and turns taps on its buttons back into
 * commands for this same service. Every button holds a PendingIntent that restarts
 * NotificationService with an action string. onStartCommand updates the static boostEnabled and
 * statusText, may write the "boost" preference, and calls showNotification, which reads those two
 * statics to rebuild the notification. showNotification fills notificationBuilder's fields, copies
 * them by hand into a platform Notification.Builder with a branch per SDK level, and posts the
 * result under one fixed ID.
 */
package volume.booster.lite;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import b.e.b_2;
import b.e.e.d_2;
import b.e.e.e;
import b.e.e.f;
import b.e.e.h;
import b.e.e.i;
import b.e.e.j;
import b.e.e.k;

import java.util.ArrayList;
import java.util.List;

public class NotificationService extends Service {
    /**
     * Static, so it is shared by every instance. showNotification reads it to pick the toggle:
     * true shows the ON icon, and tapping it sends ACTION_STOP; false shows the OFF icon, and
     * tapping it sends ACTION_START.
     */
    public static boolean boostEnabled;
    /**
     * onStartCommand sets this before each showNotification call, which shows it both as the
     * collapsed content text and as the expanded big text.
     */
    public static String statusText;

    /**
     * Opened in onCreate, which the service lifecycle runs before onStartCommand, so
     * onStartCommand reads it without a null check.
     */
    public SharedPreferences preferences = null;

    /**
     * Each call rebuilds the whole notification and posts it under the same ID, so it replaces the
     * previous one instead of adding another.
     */
    @SuppressLint({"InlinedApi", "WrongConstant"})
    public final void showNotification() {
        Intent startIntent = new Intent(this, NotificationService.class);
        startIntent.setAction(boostEnabled ? ACTION_STOP : ACTION_START);

        // Only the icon and label differ between the branches; both wrap the one startIntent whose
        // action was chosen just above.
        d_2 onOffAction = boostEnabled ?
                new d_2(R.drawable.watch_on, "ON", PendingIntent.getService(this, 0, startIntent, 0)) :
                new d_2(R.drawable.watch_off, "OFF", PendingIntent.getService(this, 0, startIntent, 0));

        f notificationBuilder = new f(this);
        notificationBuilder.N.icon = R.drawable.ic_launcher;
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // Before O_MR1, a large icon bigger than the compat maximum size is scaled down and keeps
        // its aspect ratio. Example: with 64x64 limits and a 128x96 bitmap, the ratios are 0.5 and
        // 0.667; the smaller, 0.5, wins and the result is 64x48.
        if (largeIcon != null &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources resources = notificationBuilder.a.getResources();
            int width = resources.getDimensionPixelSize(
                    b_2.compat_notification_large_icon_max_width);
            int height = resources.getDimensionPixelSize(
                    b_2.compat_notification_large_icon_max_height);
            if (largeIcon.getWidth() > width || largeIcon.getHeight() > height) {
                // Math.max(1, ...) keeps a zero-sized bitmap from dividing by zero; Math.ceil
                // below rounds fractional sizes up.
                double widthRatio = (double) width / Math.max(1, largeIcon.getWidth());
                double heightRatio = (double) height / Math.max(1, largeIcon.getHeight());
                double ratio = Math.min(widthRatio, heightRatio);
                largeIcon = Bitmap.createScaledBitmap(
                        largeIcon,
                        (int) Math.ceil(ratio * largeIcon.getWidth()),
                        (int) Math.ceil(ratio * largeIcon.getHeight()),
                        true);
            }
        }
        notificationBuilder.i = largeIcon;
        notificationBuilder.d = f.a("Volume Booster Lite");
        notificationBuilder.e = f.a(statusText);
        // The toggle goes into wearableExtender's list rather than notificationBuilder.b, which
        // holds the three buttons added below; dialog_bcg is given to the extender as a bitmap.
        i wearableExtender = new i();
        wearableExtender.a.add(onOffAction);
        wearableExtender.e = BitmapFactory.decodeResource(getResources(), R.drawable.dialog_bcg);
        wearableExtender.a(notificationBuilder);
        // The big text style carries statusText, and the style step near the end reads these
        // fields back into a platform BigTextStyle.
        e statusTextStyle = new e();
        statusTextStyle.e = f.a(statusText);
        notificationBuilder.a(statusTextStyle);
        notificationBuilder.N.defaults = Notification.DEFAULT_LIGHTS;
        notificationBuilder.N.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Mute, normal and boost all use request code 0 and no flags, but their different actions
        // make them separate PendingIntents, so one does not replace another.
        Intent intentMute = new Intent(this, NotificationService.class);
        intentMute.setAction(ACTION_MUTE);
        PendingIntent pendingIntentMute = PendingIntent.getService(this, 0, intentMute, 0);
        // Labels are kept only above M; on M and older the buttons show just an icon with an empty
        // title.
        d_2 actionMute = new d_2.a_2(R.drawable.notify_mute,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? "MUTE" : "",
                pendingIntentMute).a();
        notificationBuilder.b.add(actionMute);


        Intent intentNormal = new Intent(this, NotificationService.class);
        intentNormal.setAction(ACTION_NORMAL);
        PendingIntent pendingIntentNormal = PendingIntent.getService(this, 0, intentNormal, 0);
        d_2 actionNormal = new d_2.a_2(R.drawable.notify_normal,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? "NORMAL" : "",
                pendingIntentNormal).a();
        notificationBuilder.b.add(actionNormal);

        Intent intentBoost = new Intent(this, NotificationService.class);
        intentBoost.setAction(ACTION_BOOST);
        PendingIntent pendingIntentBoost = PendingIntent.getService(this, 0, intentBoost, 0);
        d_2 actionBoost = new d_2.a_2(R.drawable.notify_boost,
                Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? "BOOST" : "",
                pendingIntentBoost).a();
        notificationBuilder.b.add(actionBoost);
        Intent intentClick = new Intent(this, StartActivity.class);
        // NEW_TASK is needed to start an activity from outside an activity context, and CLEAR_TASK
        // makes StartActivity the root of a fresh task.
        intentClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntentClick = PendingIntent.getActivity(this, 0, intentClick,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.f = pendingIntentClick;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Assemble the platform notification from the compat builder's fields
        List<Bundle> actionExtrasList = new ArrayList<>();
        // Used only for pre-N builds; on N and later builder.setExtras takes notificationBuilder.B
        // and this bundle is never attached.
        Bundle extras = new Bundle();
        Notification.Builder builder;
        // From O the platform constructor also takes a channel id, here notificationBuilder.I.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(notificationBuilder.a, notificationBuilder.I);
        } else {
            builder = new Notification.Builder(notificationBuilder.a);
        }
        Notification base = notificationBuilder.N;
        // Flag bits of the base Notification are split back into boolean setters; for example
        // FLAG_AUTO_CANCEL set in base.flags becomes setAutoCancel(true).
        builder.setWhen(base.when).setSmallIcon(base.icon, base.iconLevel)
                .setContent(base.contentView).setTicker(base.tickerText, notificationBuilder.h)
                .setVibrate(base.vibrate)
                .setLights(base.ledARGB, base.ledOnMS, base.ledOffMS)
                .setOngoing((base.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((base.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((base.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(base.defaults)
                .setContentTitle(notificationBuilder.d).setContentText(notificationBuilder.e)
                .setContentInfo(notificationBuilder.j).setContentIntent(notificationBuilder.f)
                .setDeleteIntent(base.deleteIntent)
                .setFullScreenIntent(notificationBuilder.g, (base.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(notificationBuilder.i).setNumber(notificationBuilder.k)
                .setProgress(notificationBuilder.r, notificationBuilder.s, notificationBuilder.t);
        // Sound with a stream type is the pre-Lollipop form; Lollipop and later set sound with
        // audio attributes further down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(base.sound, base.audioStreamType);
        }
        builder.setSubText(notificationBuilder.p).setUsesChronometer(notificationBuilder.n)
                .setPriority(notificationBuilder.l);
        for (d_2 action : notificationBuilder.b) {
            // From KITKAT_WATCH each action becomes a platform Notification.Action. Its extras
            // repeat the generated-replies, semantic-action and shows-UI values under
            // android.support keys for every level, while the typed setters are called only from N
            // and P, where they exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.g, action.h, action.i);
                k[] compatInputs = action.b_4;
                if (compatInputs != null) {
                    RemoteInput[] remoteInputs = k.a(compatInputs);
                    for (RemoteInput remoteInput : remoteInputs) {
                        actionBuilder.addRemoteInput(remoteInput);
                    }
                }
                // A fresh Bundle copy, so writing the support keys leaves the action's own extras
                // untouched.
                Bundle actionExtras = action.a != null ? new Bundle(action.a) : new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", action.d);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(action.d);
                }
                actionExtras.putInt("android.support.action.semanticAction", action.f_2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(action.f_2);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", action.a());
                actionBuilder.addExtras(actionExtras);
                builder.addAction(actionBuilder.build());
                continue;
            }
            // Below KITKAT_WATCH the action goes through j.a, and the returned bundle is kept for
            // the actionExtras array.
            actionExtrasList.add(j.a(builder, action));
        }
        Bundle builderExtras = notificationBuilder.B;
        if (builderExtras != null) {
            extras.putAll(builderExtras);
        }
        // Before KITKAT_WATCH the platform builder has no local-only, group or sort-key setters,
        // so these travel as extras; a group key also marks the notification as either a group
        // summary or a side-channel member.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            if (notificationBuilder.x) {
                extras.putBoolean("android.support.localOnly", true);
            }
            String groupKey = notificationBuilder.u;
            if (groupKey != null) {
                extras.putString("android.support.groupKey", groupKey);
                extras.putBoolean(notificationBuilder.v ? "android.support.isGroupSummary" : "android.support.useSideChannel", true);
            }
            String sortKey = notificationBuilder.w;
            if (sortKey != null) {
                extras.putString("android.support.sortKey", sortKey);
            }
        }
        // Captured here for the pre-N path, which assigns them to the built Notification's fields.
        RemoteViews contentView = notificationBuilder.F;
        RemoteViews bigContentView = notificationBuilder.G;
        builder.setShowWhen(notificationBuilder.m);
        // Pre-Lollipop people go into extras as a String array; Lollipop and later use addPerson
        // below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ArrayList<String> people = notificationBuilder.O;
            if (people != null && !people.isEmpty()) {
                extras.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
        }
        int groupAlertBehavior;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setLocalOnly(notificationBuilder.x).setGroup(notificationBuilder.u)
                    .setGroupSummary(notificationBuilder.v).setSortKey(notificationBuilder.w);
            // Kept for the pre-O silencing step after the build.
            groupAlertBehavior = notificationBuilder.M;
        } else {
            // GROUP_ALERT_ALL makes the pre-O silencing block below a no-op.
            groupAlertBehavior = Notification.GROUP_ALERT_ALL;
        }
        RemoteViews headsUpContentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(notificationBuilder.A).setColor(notificationBuilder.C)
                    .setVisibility(notificationBuilder.D).setPublicVersion(notificationBuilder.E)
                    .setSound(base.sound, base.audioAttributes);
            for (String person : notificationBuilder.O) {
                builder.addPerson(person);
            }
            headsUpContentView = notificationBuilder.H;
            // Invisible actions are keyed by list index, so two actions become "0" and "1" inside
            // invisible_actions. The car bundle is stored back into notificationBuilder.a() and
            // also copied into extras for the pre-N attach.
            if (notificationBuilder.c.size() > 0) {
                Bundle carExtensions = notificationBuilder.a().getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle invisibleActions = new Bundle();
                for (int index = 0; index < notificationBuilder.c.size(); index++) {
                    invisibleActions.putBundle(Integer.toString(index), j.a(notificationBuilder.c.get(index)));
                }
                carExtensions.putBundle("invisible_actions", invisibleActions);
                notificationBuilder.a().putBundle("android.car.EXTENSIONS", carExtensions);
                extras.putBundle("android.car.EXTENSIONS", carExtensions);
            }
        } else {
            headsUpContentView = null;
        }
        // From N the custom views are set on the builder itself instead of being patched onto the
        // built Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setExtras(notificationBuilder.B).setRemoteInputHistory(notificationBuilder.q);
            if (notificationBuilder.F != null) {
                builder.setCustomContentView(notificationBuilder.F);
            }
            if (notificationBuilder.G != null) {
                builder.setCustomBigContentView(notificationBuilder.G);
            }
            if (notificationBuilder.H != null) {
                builder.setCustomHeadsUpContentView(notificationBuilder.H);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(notificationBuilder.J).setShortcutId(notificationBuilder.K)
                    .setTimeoutAfter(notificationBuilder.L).setGroupAlertBehavior(notificationBuilder.M);
            if (notificationBuilder.z) {
                builder.setColorized(notificationBuilder.y);
            }
            // With a non-empty channel id, sound, defaults, lights and vibration are cleared and
            // left to the channel; this also undoes the DEFAULT_LIGHTS set earlier.
            if (!TextUtils.isEmpty(notificationBuilder.I)) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        // Any style present is cast to e, the only style type assigned above, and rebuilt as a
        // platform BigTextStyle that attaches itself to builder; the summary line is set only when
        // bigTextStyle.d is true.
        h currentStyle = notificationBuilder.o;
        if (currentStyle != null) {
            e bigTextStyle = (e) currentStyle;
            Notification.BigTextStyle platformStyle = new Notification.BigTextStyle(builder)
                    .setBigContentTitle(bigTextStyle.b).bigText(bigTextStyle.e);
            if (bigTextStyle.d) {
                platformStyle.setSummaryText(bigTextStyle.c);
            }
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notification = builder.build();
        } else {
            // The actionExtras array is attached only below KITKAT_WATCH, the only level where
            // actionExtrasList gets entries.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                SparseArray<Bundle> actionExtrasMap = j.a(actionExtrasList);
                if (actionExtrasMap != null) {
                    extras.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
                }
            }
            builder.setExtras(extras);
            notification = builder.build();
            if (contentView != null) {
                notification.contentView = contentView;
            }
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
            if (headsUpContentView != null) {
                notification.headsUpContentView = headsUpContentView;
            }
        }
        // Before Android O the group alert behaviour has to be applied by silencing the notification
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
            // GROUP_ALERT_CHILDREN silences a group summary. The block after it, for
            // GROUP_ALERT_SUMMARY, silences group members that are not summaries.
            if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                    && groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                notification.sound = null;
                notification.vibrate = null;
                notification.defaults &= ~Notification.DEFAULT_SOUND;
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }
            if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                    && groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                notification.sound = null;
                notification.vibrate = null;
                notification.defaults &= ~Notification.DEFAULT_SOUND;
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }
        }
        // Runs on every level after the silencing step, so a non-null F always ends up as the
        // content view.
        if (notificationBuilder.F != null) {
            notification.contentView = notificationBuilder.F;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && currentStyle != null) {
            notificationBuilder.o.a();
        }

        // With a fixed ID, each post updates the one existing notification.
        notificationManager.notify(710927, notification);
    }

    /**
     * Matched case-insensitively in onStartCommand. START and STOP come from the toggle and MUTE,
     * NORMAL and BOOST from the buttons; INIT has no button and has to be sent by a startService
     * call such as sendAction.
     */
    private static final String ACTION_INIT = "action_init";
    private static final String ACTION_START = "action_start";
    private static final String ACTION_STOP = "action_stop";
    private static final String ACTION_MUTE = "action_mute";
    private static final String ACTION_NORMAL = "action_normal";
    private static final String ACTION_BOOST = "action_boost";


    /**
     * Callers cast the stored value to MainActivity.NotificationStateListener before use, so
     * anything assigned to stateListener must implement that type, or the cast throws
     * ClassCastException.
     */
    public interface StateListener {
    }

    public static StateListener stateListener = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Defaults to 0 when nothing is stored, so a first INIT shows "Boost: OFF".
                int prevBoostLevel = preferences.getInt("boost", 0);
                if (action.equalsIgnoreCase(ACTION_START)) {
                    boostEnabled = true;
                    SharedPreferences.Editor editor = preferences.edit();
                    // commit writes synchronously, so 100 is stored before VolumeBoosterService is
                    // started below.
                    editor.putInt("boost", 100);
                    editor.commit();

                    statusText = "Boost: 100%";
                    showNotification();
                    if (stateListener != null)
                        ((MainActivity.NotificationStateListener) stateListener).onBoostStateChanged(false);
                    Intent volumeIntent = new Intent(this, VolumeBoosterService.class);
                    startService(volumeIntent);
                } else if (action.equalsIgnoreCase(ACTION_STOP)) {
                    boostEnabled = false;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("boost", 0);
                    editor.commit();

                    statusText = "Boost: OFF";
                    showNotification();
                    if (stateListener != null)
                        ((MainActivity.NotificationStateListener) stateListener).onBoostStateChanged(false);
                    Intent volumeIntent = new Intent(this, VolumeBoosterService.class);
                    startService(volumeIntent);
                } else if (action.equalsIgnoreCase(ACTION_INIT)) {
                    // Example: a stored 40 gives boostEnabled true and "Boost: 40%"; a stored 0
                    // gives false and "Boost: OFF".
                    boostEnabled = prevBoostLevel > 0;

                    statusText = "Boost: " + (prevBoostLevel > 0 ? prevBoostLevel + "%" : "OFF");
                    showNotification();
                } else if (action.equalsIgnoreCase(ACTION_MUTE)) {
                    boostEnabled = false;
                    statusText = "Boost: OFF";
                    showNotification();
                    VolumeBoosterService.applyVolume(0, 0, this);
                    if (stateListener != null)
                        ((MainActivity.NotificationStateListener) stateListener).onBoostStateChanged(true);
                } else if (action.equalsIgnoreCase(ACTION_NORMAL)) {
                    boostEnabled = false;
                    statusText = "Boost: OFF";
                    showNotification();
                    VolumeBoosterService.applyVolume(80, 0, this);
                    if (stateListener != null)
                        ((MainActivity.NotificationStateListener) stateListener).onBoostStateChanged(true);
                } else if (action.equalsIgnoreCase(ACTION_BOOST)) {
                    boostEnabled = false;
                    statusText = "Boost: 100%";
                    showNotification();
                    VolumeBoosterService.applyVolume(100, 100, this);
                    if (stateListener != null)
                        ((MainActivity.NotificationStateListener) stateListener).onBoostStateChanged(true);
                }
            }
        }
        stopSelf();
        return START_STICKY;
    }

    /**
     * Starts the service with the given action, so onStartCommand handles it as it handles a
     * button tap.
     */
    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        preferences = this.getSharedPreferences("MTPSpkPro", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
    }

}
