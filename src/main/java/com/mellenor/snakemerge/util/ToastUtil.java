/*
 * Shows short toasts from any thread by posting the work to the main looper. The newest toast is
 * kept in a shared field so cancel can dismiss it; the resource and formatting overloads build a
 * string and funnel into show(String).
 */
package com.mellenor.snakemerge.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.mellenor.snakemerge.SMApplication;

public class ToastUtil {
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the latest toast; earlier ones can no longer be cancelled through this class.
     */
    static Toast toast;

    public static void cancel() {
        // Posted to the same queue as show, so it runs after any shows queued before it.
        sHandler.post(new Runnable() {
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
            }
        });
    }

    public static void show(@StringRes int resId) {
        show(SMApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        // Null or empty text is dropped without posting anything.
        if (!"".equals(text) && text != null) {
            sHandler.post(new Runnable() {
                public void run() {
                    try {
                        toast = Toast.makeText(SMApplication.getInstance(), text, Toast.LENGTH_SHORT);
                        toast.show();
                    } catch (Throwable ignored) {
                    }
                }
            });
        }
    }

    public static void show(String format, Object... args) {
        // Formats with the default locale on the caller's thread, so a bad pattern throws here
        // rather than on the main thread.
        show(String.format(format, args));
    }

    public static void show(@StringRes int resId, Object... args) {
        show(SMApplication.getInstance().getString(resId), args);
    }
}
