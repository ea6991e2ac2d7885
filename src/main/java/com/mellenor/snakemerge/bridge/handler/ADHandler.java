/*
 * Counts splash tracking points in preferences.
 */
package com.mellenor.snakemerge.bridge.handler;

import com.mellenor.snakemerge.util.PrefUtil;

public class ADHandler {
    public static final String SPLASH_DATA_KEY = "splash_track_";

    /**
     * 记录开屏各打点的次数，游戏按 SPLASH_DATA_KEY + 打点 读取
     */
    public static void saveSplashData(int point) {
        // Point 2 uses key splash_track_2; each call adds 1 to its stored count, starting from 0.
        String key = SPLASH_DATA_KEY + point;
        PrefUtil.getInstance().setInt(key, PrefUtil.getInstance().getInt(key, 0) + 1);
    }
}
