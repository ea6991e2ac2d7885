/*
 * Writes info-level logcat lines prefixed with the ad category.
 */
package com.talvavia.ad.utils;

import android.util.Log;

import com.talvavia.framework.ADBaseUtil;

/**
 * 广告日志，仅在 ADBaseUtil.DEBUG 打开时输出
 */
public class ADLogUtil {

    public static void inter(String tag, String msg) {
        // Off means no output, though the caller has already built the message.
        if (ADBaseUtil.DEBUG) {
            Log.i(tag, "[inter] " + msg);
        }
    }

    public static void video(String tag, String msg) {
        if (ADBaseUtil.DEBUG) {
            Log.i(tag, "[video] " + msg);
        }
    }
}
