/*
 * Checks, under Robolectric, that an alarm built through Alarm's builder is scheduled only once
 * exact alarms are allowed, and that AlarmBroadcast turns the fired alarm into a notification. The
 * first test runs the whole path: schedule the alarm, fire its pending intent, idle the main
 * looper, read the posted notification and follow its content intent to the started activity. The
 * second test calls onReceive directly to check that a title is required and that at most one
 * notification goes out per day, steered by editing the receiver's shared preferences.
 */
package com.mellenor.snakemerge.util.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Always carries the alarm id; a null title leaves the title extra out so the no-title branch
     * can be reached.
     */
    private Intent alarmIntent(String title) {
        Intent intent = new Intent(app, AlarmBroadcast.class).putExtra(AlarmBroadcast.ID, AlarmBroadcast.AlarmId);
        return title == null ? intent : intent.putExtra(AlarmBroadcast.Title, title);
    }

    @Test
    public void alarmPostsNotificationThatOpensTheGame() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Alarm.builder(AlarmBroadcast.AlarmId).setDelayTime(60_000).setIntent(alarmIntent("Come back")).startNotify(app);
        // Exact alarms are not yet permitted at this point, so this startNotify must leave nothing
        // scheduled.
        assertNull("no alarm without the exact-alarm right", alarms.getNextScheduledAlarm());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Alarm.builder(AlarmBroadcast.AlarmId).setDelayTime(60_000).setIntent(alarmIntent("Come back")).startNotify(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The trigger time is elapsed realtime plus the 60000 ms delay; the clock does not move
        // between scheduling and this read, so the sum matches exactly.
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarm.getTriggerAtMs());

        // Sending the pending intent delivers the broadcast, and idling the main looper lets the
        // receiver run before the notifications are counted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(AlarmBroadcast.AlarmId);
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The content intent must start AppActivity, which the shadow application records as the
        // next started activity.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void notifiesAtMostOnceADayAndNeedsATitle() {
        AlarmBroadcast receiver = new AlarmBroadcast();
        receiver.onReceive(app, alarmIntent(null));
        assertEquals("no title, no notification", 0, notifications.size());

        // Clearing the receiver's preferences drops any saved timestamp, so the next call counts
        // as the first of the day.
        app.getSharedPreferences("AlarmBroadcast", Context.MODE_PRIVATE).edit().clear().commit();
        receiver.onReceive(app, alarmIntent("Day one"));
        // A second call on the same day is dropped, so the count stays at one and the title stays
        // "Day one".
        receiver.onReceive(app, alarmIntent("Day one again"));
        assertEquals(1, notifications.size());
        assertEquals("Day one", notifications.getNotification(AlarmBroadcast.AlarmId).extras.getString(Notification.EXTRA_TITLE));

        // Worked: now minus 86,400,000 ms (one day) minus 1,000 ms puts the saved time just over a
        // day back, so the receiver notifies again and replaces the notification under the same id
        // with "Day two".
        long yesterday = new Date().getTime() - 86_400_000L - 1_000;
        app.getSharedPreferences("AlarmBroadcast", Context.MODE_PRIVATE).edit().putLong("AlarmBroadcast_timestampKey", yesterday).commit();
        receiver.onReceive(app, alarmIntent("Day two"));
        assertEquals("Day two", notifications.getNotification(AlarmBroadcast.AlarmId).extras.getString(Notification.EXTRA_TITLE));
    }
}
