/*
 * Gathers display helpers: pixel conversion from a density cached when the class loads, a screen
 * size cached on first use, the real display size, the navigation bar height, and system UI flags
 * applied to windows and views. The static initializer and several methods read
 * SMApplication.getInstance(), so the application instance must exist before the class is first
 * touched. Once both size fields are non-zero, the cached screen size is never refreshed.
 */
package com.mellenor.snakemerge.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.mellenor.snakemerge.SMApplication;

public class ScreenUtil {
    /**
     * Display density read once at class load; dip2px uses this cached value, while sp2px reads
     * scaledDensity afresh on each call.
     */
    public static float scale = 0.0f;
    /**
     * Zero means not yet measured; initScreenSize fills both fields together.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    static {
        scale = SMApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    public static void adjustWindow4DisplayCutout(Window window, boolean force) {
        // With force set, the cutout mode is written even below API 26.
        if (force || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // ReflectionHelper is asked to write the layout parameter by field name; any
                // exception leaves the window's attributes unchanged and is only printed.
                ReflectionHelper.setFiledIntValue(attributes, "layoutInDisplayCutoutMode",
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                // Changed parameters take effect only after being handed back to the window.
                window.setAttributes(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void autoHideBottomUIMenu(@NonNull Activity activity) {
        autoHideBottomUIMenu(activity.getWindow().getDecorView());
    }

    public static void autoHideBottomUIMenu(@NonNull Dialog dialog) {
        autoHideBottomUIMenu(dialog.getWindow().getDecorView());
    }

    public static void autoHideBottomUIMenu(@NonNull View view) {
        // Reapplies the flag value 5894 every time the system reports a visibility change, so bars
        // that reappear are hidden again; this method does not set the flags up front,
        // hideBottomUIMenu does.
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                view.setSystemUiVisibility(5894);
            }
        });
    }

    public static int dip2px(float f) {
        // Adds 0.5 before truncating, which rounds to nearest for positive input: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((f * scale) + 0.5f);
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            Resources resources = context.getResources();
            // Looks up the platform's own dimension by name; an id of 0 means it does not exist,
            // and the method then returns 0.
            int resourcesId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourcesId > 0)
                result = resources.getDimensionPixelSize(resourcesId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Point getRealScreenSize(Context context) {
        // The context must be an Activity, otherwise the cast throws.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // If the reflective getRealMetrics call fails, the point keeps the getSize values set
            // above.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, displayMetrics);
            point.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    public static int getScreenHeight() {
        initScreenSize();
        // Returns the smaller of the two cached dimensions.
        return screenWidth >= screenHeight ? screenHeight : screenWidth;
    }

    public static int getScreenWidth() {
        initScreenSize();
        // Returns the larger of the two cached dimensions.
        return screenWidth < screenHeight ? screenHeight : screenWidth;
    }

    public static void hideBottomUIMenu(Activity activity) {
        hideBottomUIMenu(activity.getWindow().getDecorView());
    }

    public static void hideBottomUIMenu(Dialog dialog) {
        hideBottomUIMenu(dialog.getWindow().getDecorView());
    }

    public static void hideBottomUIMenu(View view) {
        view.setSystemUiVisibility(5894);
    }

    private static void initScreenSize() {
        // Measures only while a field is still zero; a later rotation does not update the cache.
        if (screenHeight == 0 || screenWidth == 0) {
            Context applicationContext = SMApplication.getInstance();
            int orientation = applicationContext.getResources().getConfiguration().orientation;
            Display displayDefault = ((WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            displayDefault.getSize(point);
            // getSize reports the current orientation; in portrait, x and y are stored crossed.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenWidth = point.x;
                screenHeight = point.y;
            } else {
                screenWidth = point.y;
                screenHeight = point.x;
            }
        }
    }

    public static boolean needAdjustGeneralScreen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int sp2px(float f) {
        return (int) ((f * SMApplication.getInstance().getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }
}
