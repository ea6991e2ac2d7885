/*
 * Posts delayed tasks to the main thread from any thread.
 */
package com.mellenor.snakemerge.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerUtil {
    /**
     * One shared handler bound to the main looper.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postDelay(Runnable runnable, long delay) {
        sHandler.postDelayed(runnable, delay);
    }
}
