/*
 * Fluent description of a one-shot alarm: an id, a delay in milliseconds and the intent to
 * broadcast, passed to AlarmTimeUtil by startNotify.
 */
package com.mellenor.snakemerge.util.alarm;

import android.content.Context;
import android.content.Intent;

public class Alarm {
    public long delayTime;
    public Intent intent;
    /**
     * Used as the PendingIntent request code, so a later alarm with the same id and an equal
     * intent replaces the earlier one.
     */
    public int id;

    private Alarm(int id) {
        this.id = id;
    }

    public static Alarm builder(int id) {
        return new Alarm(id);
    }



    /**
     * Milliseconds counted from the moment startNotify runs, on the elapsed-realtime clock.
     */
    public Alarm setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Alarm setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public void startNotify(Context context) {
        AlarmTimeUtil.startAlarm(context, this);
    }

}
