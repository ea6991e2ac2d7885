/*
 * Receives the scheduled broadcast and turns it into a notification at most once per 24 hours. The
 * time of the last accepted broadcast is stored in private preferences, and a notification is
 * shown only when the intent carries the id extra equal to AlarmId and a non-empty title.
 */
package com.mellenor.snakemerge.util.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.mellenor.snakemerge.util.Debug;
import com.mellenor.snakemerge.util.NotificationUtil;

import java.util.Date;

public class AlarmBroadcast extends BroadcastReceiver {
    public static final String ID = "sm_notify";
    public static final String SM_ALARM_BROADCAST = "sm_alarm_broadcast";
    public static final String Title = "title";
    public static final int AlarmId = 1;


    private static final String TAG = "AlarmBroadcast";
    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long interval_day = 86400000L;
    private static final String timestampKey = "AlarmBroadcast_timestampKey";

    private long getLastTimestamp(Context context) {
        // Returns 0 when nothing was stored, so the first broadcast passes the interval check.
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getLong(timestampKey, 0);
    }

    private void setNowTimestamp(long current, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        edit.putLong(timestampKey, current);
        edit.apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Debug.i(TAG, "onReceived");
        long nowtimestamp = new Date().getTime();
        long last = getLastTimestamp(context);
        // Example: a broadcast 23 hours after the last accepted one is ignored; if the clock is
        // set backwards, the gap is negative and the broadcast is ignored as well.
        if (nowtimestamp - last < interval_day) {
            return;
        }
        //更新本次弹窗时间
        setNowTimestamp(nowtimestamp, context);
        // The timestamp is already saved by now, so a broadcast without extras or with another id
        // still uses up the day's slot.
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // -1 stands for an absent extra and never equals AlarmId.
        int pushMsgId = extras.getInt(ID, -1);
        if (pushMsgId == AlarmId) {
            String title = extras.getString(Title, "");
            if (!TextUtils.isEmpty(title)) {
                NotificationUtil.showNotification(context, pushMsgId, title, "");
            }
        }
    }
}
