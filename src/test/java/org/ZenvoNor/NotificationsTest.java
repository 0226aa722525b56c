/*
 * Tests local notifications through PlatformUtils against Robolectric's alarm and notification
 * managers. fireAll fires each alarm still scheduled and returns every notification posted so far.
 * scheduledIds reads each alarm's request code, which AlarmHelper sets to the notification id. The
 * cases cover the fire time, the text and extras that reach the game on a tap, cancelling one id
 * and then all, and the push switch.
 */
package org.ZenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import game.Natives;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ZenvoNor.Structs.ValueObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

public class NotificationsTest extends BridgeTest {
    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private List<Notification> fireAll() throws Exception {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) alarms().fireAlarm(alarm);
        Natives.drain();
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private List<Integer> scheduledIds() {
        List<Integer> ids = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) ids.add(shadowOf(alarm.operation).getRequestCode());
        return ids;
    }

    @Test
    public void notificationOpensTheGameWithItsExtras() throws Exception {
        HashMap<String, ValueObject> extras = new HashMap<>();
        extras.put("reward", new ValueObject("energy"));
        extras.put("amount", new ValueObject("5"));
        long now = ShadowSystem.currentTimeMillis();
        PlatformUtils.scheduleLocalNotification(4, "Energy is full", 60, extras);
        long at = alarms().peekNextScheduledAlarm().triggerAtTime;
        // A 60-second delay gives a trigger 60000 ms after now. The one-second window allows for
        // the clock moving between reading now and scheduling.
        assertTrue(at >= now + 60000 && at < now + 61000);

        Notification shown = fireAll().get(0);
        assertEquals("Energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        shown.contentIntent.send();
        // Tapping starts MainActivity. Delivering that intent to the running activity goes through
        // onNewIntent, which hands the extras to processExtras as ValueObjects.
        controller.newIntent(shadowOf(activity.getApplication()).getNextStartedActivity());
        Natives.drain();
        assertEquals(List.of("GLThread: PlatformUtils.processExtrasNative({amount=ValueObject{Value=\"5\"}, reward=ValueObject{Value=\"energy\"}})"),
                Natives.take());
    }

    @Test
    public void unscheduleOneThenAll() throws Exception {
        for (int id = 1; id <= 3; id++) PlatformUtils.scheduleLocalNotification(id, "text " + id, 60, new HashMap<>());
        PlatformUtils.unscheduleLocalNotificationsWithTag(2);
        // Only id 2 is cancelled, and ids 1 and 3 keep their scheduling order.
        assertEquals(List.of(1, 3), scheduledIds());
        PlatformUtils.unscheduleLocalNotifications();
        assertEquals(List.of(), scheduledIds());
    }

    @Test
    public void pushOffHidesNotificationsUntilOn() throws Exception {
        PlatformUtils.enablePush(false);
        Natives.drain();
        PlatformUtils.scheduleLocalNotification(1, "hidden", 10, null);
        // The alarm still fires, but onReceive returns before posting because push is off.
        assertEquals(0, fireAll().size());

        PlatformUtils.enablePush(true);
        Natives.drain();
        PlatformUtils.scheduleLocalNotification(2, "shown", 10, null);
        // The count is 1, not 2: fireAll counts every notification posted, and the first alarm
        // never posted one.
        assertEquals(1, fireAll().size());
    }
}
