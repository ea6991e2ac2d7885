/*
 * Covers PrefUtil's set, read, contains and clear on one key, and ToastUtil's text, resource and
 * format overloads plus cancel, checked through ShadowToast.
 */
package com.mellenor.snakemerge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.mellenor.snakemerge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefAndToastUtilTest {

    @Test
    public void preferencesAreWrittenReadBackAndCleared() {
        PrefUtil pref = PrefUtil.getInstance();
        String key = "PrefAndToastUtilTest";
        assertFalse(pref.contains(key));
        pref.setString(key, "text");
        assertTrue(pref.contains(key));
        assertEquals("text", pref.getString(key, null));
        pref.clear(key);
        assertFalse(pref.contains(key));
    }

    @Test
    public void textResourceAndFormattedToastsShowAndCancel() {
        // ToastUtil keeps its toast in a static field; it is restored at the end so this test's
        // toast does not reach other tests.
        Toast saved = ToastUtil.toast;
        ToastUtil.show("Hello");
        // An empty message shows nothing: after both calls only one toast has been shown.
        ToastUtil.show("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        ToastUtil.show(R.string.splash_get_app_info_error);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时无法获取应用信息", ShadowToast.getTextOfLatestToast());
        // A format string and a string resource with arguments are both formatted before showing.
        ToastUtil.show("%d coins", 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 coins", ShadowToast.getTextOfLatestToast());
        ToastUtil.show(R.string.splash_app_version, "1.6.35");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("版本号：1.6.35", ShadowToast.getTextOfLatestToast());

        ToastUtil.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        ToastUtil.toast = saved;
    }
}
