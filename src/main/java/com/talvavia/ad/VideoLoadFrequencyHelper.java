/*
 * Counts video initialisation or load failures per ad channel tag and stops loading a channel once
 * it reaches a threshold. The process shares one instance, and its map of tag to failure count is
 * the state read by every method. Callers report each failure through addAndReportFailTimes, which
 * bumps the count and sends a "load_error" statistics event. Before loading, they ask
 * hasReachFailTimesThreshold; if it is true, reportStopLoad sends "no_load_due_to_threshold".
 * resetFailTimes sets a channel's count back to zero.
 */
package com.talvavia.ad;

import android.content.Context;
import android.util.Log;

import com.talvavia.ad.statics.StaticsHelper;
import com.talvavia.adbase.entity.AdTypeConfig;

import java.util.HashMap;

//记录初始化或加载视频失败的次数，达到一定阀值时不在加载视频广告
public class VideoLoadFrequencyHelper {
    /**
     * Failure count at which a channel is treated as blocked; with 10, the tenth recorded failure
     * makes hasReachFailTimesThreshold true.
     */
    public static final int THRESHOLD = 10; //初始化或加载失败的阀值

    //渠道和对应的初始化或者加载视频失败次数
    private HashMap<String, Integer> failTimes = new HashMap<>();

    public static VideoLoadFrequencyHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 某个渠道初始化或者加载视频失败时调用
     */
    public void addAndReportFailTimes(Context context, AdTypeConfig config, int code, String desc) {
        // An unseen tag starts from 0; for example, a tag with two earlier failures is stored as 3
        // after this call.
        int times = failTimes.containsKey(config.tag) ? failTimes.get(config.tag) : 0;
        times++;
        failTimes.put(config.tag, times);

        HashMap<String, String> params = createParam(config, context);
        params.put("code", "" + code);
        params.put("desc", desc);
        // Replaces the "failTimes" value set by createParam (the whole map's text) with this
        // channel's count alone.
        params.put("failTimes", "" + times);

        StaticsHelper.getInstance().onNormalEvent(context, "load_error", params);

        Log.i("talvavia_ad", String.format("tag : %s error code : %s desc: %s failtimes: %s", config.tag, code, desc, times));
    }

    /**
     * 某个渠道初始化或者加载视频失败的次数是否达到阀值
     * 若达到阀值则不在初始化或加载改渠道视频
     */
    public boolean hasReachFailTimesThreshold(AdTypeConfig config) {
        // True only for a tag already in the map with a count of at least THRESHOLD, so a tag that
        // has never failed returns false.
        return failTimes.containsKey(config.tag) && failTimes.get(config.tag) >= THRESHOLD;
    }

    /**
     * 打印不再加载和初始化该渠道的log
     */
    public void reportStopLoad(Context context, AdTypeConfig config) {
        // Here the "failTimes" entry keeps createParam's value, the text form of every channel's
        // count.
        HashMap<String, String> params = createParam(config, context);
        StaticsHelper.getInstance().onNormalEvent(context, "no_load_due_to_threshold", params);

        Log.i("talvavia_ad", String.format("tag: %s no_load_due_to_threshold", config.tag));
    }

    /**
     * 重置某渠道的失败次数
     */
    public void resetFailTimes(AdTypeConfig config) {
        // The entry stays in the map at 0, so the channel needs another THRESHOLD failures before
        // it is blocked again.
        failTimes.put(config.tag, 0);
    }

    /**
     * Builds the event parameters shared by both reports; values are turned into strings, so a
     * null adKey or adPos becomes "null".
     */
    private HashMap<String, String> createParam(AdTypeConfig config, Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adType", config.type + "");
        params.put("adProvider", config.tag);
        params.put("failTimes", failTimes + "");
        params.put("adkey", config.adKey + "");
        params.put("adpos", config.adPos + "");

        return params;
    }

    private VideoLoadFrequencyHelper() {
    }

    /**
     * Holder class that creates the single instance when getInstance first touches it.
     */
    private static abstract class InstanceHolder {
        private static VideoLoadFrequencyHelper instance = new VideoLoadFrequencyHelper();
    }
}
