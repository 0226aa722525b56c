/*
 * Schedules local notifications with AlarmManager and shows them when the alarm's broadcast comes
 * back to this receiver. scheduleNotification packs the text and extras into a broadcast
 * PendingIntent whose request code is the notification id, sets a wake-up alarm and stores the id
 * in the "settings" preferences. The unschedule methods cancel by that same request code and drop
 * the id. onReceive drops the id, reads the push switch that MainActivity.enablePush writes to the
 * same preferences, and posts a notification whose tap reopens MainActivity with the extras. The
 * static methods read MainActivity.getContext(), so MainActivity.onCreate must have run first.
 */
package org.ZenvoNor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.ZenvoNor.Structs.ValueObject;

/**
 * Local notifications: an alarm per notification id, received here when it fires. The ids still
 * scheduled and the push switch are kept in the app's SharedPreferences.
 */
public class AlarmHelper extends BroadcastReceiver {
    static final String PREFERENCES = "settings";
    static final String PUSH_ENABLED = "push_enabled";
    private static final String SCHEDULED = "scheduled_notifications";
    private static final String CHANNEL = "game";

    public static void scheduleNotification(int id, String text, int seconds, HashMap<String, ValueObject> extras) {
        Context context = MainActivity.getContext();
        Bundle bundle = new Bundle();
        if (extras != null) {
            for (Map.Entry<String, ValueObject> e : extras.entrySet()) {
                // Each ValueObject's text is stored under its key as a String. A null ValueObject
                // in the map throws a NullPointerException here.
                bundle.putString(e.getKey(), e.getValue().getValue());
            }
        }
        Intent intent = new Intent(context, AlarmHelper.class).putExtra("id", id).putExtra("text", text).putExtra("extras", bundle);
        // The id is the request code, so scheduling an id again matches the earlier PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the new text and extras, and set() replaces that alarm
        // instead of adding a second one.
        PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The multiplication is done in long so large delays cannot overflow int. For example, 60
        // seconds gives now + 60000 ms.
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, operation);
        // Recording the id lets unscheduleLocalNotifications find it later, because AlarmManager
        // cannot list the app's alarms.
        setScheduled(context, id, true);
    }

    public static void unscheduleLocalNotificationsWithTag(int tag) {
        Context context = MainActivity.getContext();
        // PendingIntent matching ignores extras, so a bare intent for this class with the same
        // request code finds the scheduled one. FLAG_NO_CREATE returns null when none exists, for
        // example after the alarm has fired or if it was never set.
        PendingIntent operation = PendingIntent.getBroadcast(context, tag, new Intent(context, AlarmHelper.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (operation != null) {
            alarmManager(context).cancel(operation);
            operation.cancel();
        }
        // The id is dropped even when no alarm was found, so stale ids do not accumulate.
        setScheduled(context, tag, false);
    }

    public static void unscheduleLocalNotifications() {
        for (String id : preferences(MainActivity.getContext()).getStringSet(SCHEDULED, new HashSet<String>())) {
            // parseInt cannot fail on these entries, because setScheduled only ever stores
            // String.valueOf of an int.
            unscheduleLocalNotificationsWithTag(Integer.parseInt(id));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an id reads as 0.
        int id = intent.getIntExtra("id", 0);
        // The id is cleared before the push check, so a notification suppressed by the switch
        // still leaves the scheduled set.
        setScheduled(context, id, false);
        // Push counts as on until enablePush(false) has written false.
        if (!preferences(context).getBoolean(PUSH_ENABLED, true)) {
            return;
        }

        // The extras reach MainActivity.onCreate, or onNewIntent when SINGLE_TOP reuses the
        // running instance. Both pass them to PlatformUtils.processExtras.
        Intent open = new Intent(context, MainActivity.class).putExtras(intent.getBundleExtra("extras"));
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the id as the request code keeps each notification's tap intent and extras
        // separate.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is needed on Android 8 and later. Creating an existing channel again does
        // not reset it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Game", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(intent.getStringExtra("text"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // A later notification with the same id replaces this one instead of stacking.
        manager.notify(id, notification);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void setScheduled(Context context, int id, boolean scheduled) {
        // The set from getStringSet must not be modified in place, so a copy is edited and written
        // back.
        Set<String> ids = new HashSet<>(preferences(context).getStringSet(SCHEDULED, new HashSet<String>()));
        if (scheduled) ids.add(String.valueOf(id)); else ids.remove(String.valueOf(id));
        preferences(context).edit().putStringSet(SCHEDULED, ids).apply();
    }
}
