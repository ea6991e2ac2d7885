/*
 * Schedules an Alarm as an exact broadcast on the elapsed-realtime clock that may fire while the
 * device is idle. From API 31 it first checks that exact alarms are allowed and otherwise
 * schedules nothing. Every failure is printed and swallowed, so callers get no result.
 */
package com.mellenor.snakemerge.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;

import com.mellenor.snakemerge.util.Debug;

public class AlarmTimeUtil {
    public static void startAlarm(Context context, Alarm remainAlarm) {
        try {
            // An alarm with no intent is ignored.
            if (remainAlarm == null || remainAlarm.intent == null) {
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
                if (!canScheduleExactAlarms) {
                    //需要增加动态权限:android.permission.SCHEDULE_EXACT_ALARM
                    Log.i("AlarmTimeUtil", "need android.permission.SCHEDULE_EXACT_ALARM");
                    return;
                }
                // FLAG_UPDATE_CURRENT keeps one pending intent per id and equal intent and
                // replaces its extras; FLAG_IMMUTABLE is added only on this API 31+ path.
                pendingIntent = PendingIntent.getBroadcast(context, remainAlarm.id, remainAlarm.intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, remainAlarm.id, remainAlarm.intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // ELAPSED_REALTIME_WAKEUP counts time spent asleep, ignores wall-clock changes and
            // wakes the device when the alarm fires.
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + remainAlarm.delayTime, pendingIntent);
            Debug.i("AlarmTimeUtil", "start alarm");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
