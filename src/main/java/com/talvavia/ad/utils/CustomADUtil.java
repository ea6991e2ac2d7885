/*
 * Keeps the last touch-up position in static fields shared by the whole process.
 */
package com.talvavia.ad.utils;

import android.view.MotionEvent;

/**
 * 记录最后一次手指抬起的屏幕坐标，供需要上报点击位置的广告读取
 */
public class CustomADUtil {
    public static float touchUpX;
    public static float touchUpY;

    public static void onTouchUp(MotionEvent event) {
        // Only ACTION_UP counts; raw coordinates are screen-relative.
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            touchUpX = event.getRawX();
            touchUpY = event.getRawY();
        }
    }
}
