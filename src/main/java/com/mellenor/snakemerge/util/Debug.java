/*
 * Log gate: i and e pass the tag and text to android.util.Log only while isDebug is true, and as a
 * Java default it starts false.
 */
package com.mellenor.snakemerge.util;

import android.util.Log;

public class Debug {

    private static boolean isDebug;

    public static void i(String tag, String content) {
        if(!isDebug) {
            return;
        }
        Log.i(tag, content);
    }

    public static void e(String tag, String content) {
        if(!isDebug) {
            return;
        }
        Log.e(tag, content);
    }
}
