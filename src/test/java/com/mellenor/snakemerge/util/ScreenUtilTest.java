/*
 * Checks ScreenUtil's unit conversions and screen sizes against a plain Activity's display,
 * ScreenDialog's window settings before and after show, and the cutout mode set on a window.
 */
package com.mellenor.snakemerge.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.talvavia.ad.widget.ScreenDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilTest {

    @Test
    public void pixelsScreenSizeFullScreenDialogAndCutout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        // dip2px rounds half up: dp times density plus 0.5, truncated; at density 1, 10.6 gives
        // 11.1, so 11.
        assertEquals((int) (10.6f * density + 0.5f), ScreenUtil.dip2px(10.6f));
        // With font scale 2, sp2px multiplies by both scale and density: at density 1, 10.3 gives
        // 20.6 plus 0.5, so 21.
        RuntimeEnvironment.setFontScale(2f);
        assertEquals((int) (10.3f * 2 * density + 0.5f), ScreenUtil.sp2px(10.3f));
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Width is the larger side and height the smaller, whatever the orientation.
        assertEquals(Math.max(size.x, size.y), ScreenUtil.getScreenWidth());
        assertEquals(Math.min(size.x, size.y), ScreenUtil.getScreenHeight());

        ScreenDialog dialog = new ScreenDialog(activity);
        View decor = dialog.getWindow().getDecorView();
        // The dialog sets this visibility value on its decor view and sets it again when a change
        // is dispatched, as the reset to 0 shows.
        assertEquals(5894, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(5894, decor.getSystemUiVisibility());
        // The window is not focusable before show; show clears the flag.
        int notFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        assertEquals(notFocusable, dialog.getWindow().getAttributes().flags & notFocusable);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(0, dialog.getWindow().getAttributes().flags & notFocusable);
        // On the application context, show leaves the dialog not showing instead of throwing.
        ScreenDialog notOnActivity = new ScreenDialog(activity.getApplication());
        notOnActivity.show();
        assertFalse(notOnActivity.isShowing());

        // Passing false still sets short-edges cutout mode on the window.
        ScreenUtil.adjustWindow4DisplayCutout(activity.getWindow(), false);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
