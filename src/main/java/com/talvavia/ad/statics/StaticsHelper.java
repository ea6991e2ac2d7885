/*
 * Single shared event sink that writes events and parameters to the debug-only ad log under the
 * video category.
 */
package com.talvavia.ad.statics;

import android.content.Context;

import com.talvavia.ad.utils.ADLogUtil;

import java.util.HashMap;

/**
 * 广告库的事件统计：本库没有自己的统计服务，事件和参数写入广告日志
 */
public class StaticsHelper {
    private static final String TAG = "StaticsHelper";

    public static StaticsHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void onNormalEvent(Context context, String event, HashMap<String, String> params) {
        ADLogUtil.video(TAG, "event: " + event + " params: " + params);
    }

    private static abstract class InstanceHolder {
        /**
         * Created when getInstance first touches the holder class; class initialization runs once.
         */
        private static final StaticsHelper INSTANCE = new StaticsHelper();
    }
}
