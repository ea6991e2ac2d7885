/*
 * Shows the reward and interstitial native ad dialogs from a plain host activity, then builds
 * InterstitialActivity from the intent the host recorded, since Robolectric records started
 * activities without launching them. The reward test fills the view in the show callback, checks
 * the dialog window and views, runs the countdown by idling the main looper and closes the dialog.
 * The interstitial test checks what refreshUI hides. Callbacks append to events, which the asserts
 * compare by toString.
 */
package com.talvavia.ad.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvavia.ad.activity.InterstitialActivity;
import com.talvavia.adbase.entity.NativeAdInfo;
import com.talvavia.libbase.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeContainerViewTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Built and resumed for each test, since JUnit makes a new instance per test method.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private NativeContainerView shown;

    @After
    public void tearDown() {
        // provider is static, so it is cleared after every test to keep its value from reaching
        // the next.
        InterstitialActivity.provider = null;
    }

    /**
     * Checks that the recorded intent targets InterstitialActivity and sets that activity up with
     * it; use only after a show method has run.
     */
    private Activity openInterstitial() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardDialogIsFilledCountsDownAndClosesItsActivity() {
        NativeAdInfo info = new NativeAdInfo();
        info.imageUrl = "http://ad/image.png";
        info.adSource = "Source";
        info.descStr = "Desc";
        info.clickBtnText = "Install";
        // 3 is the countdown in seconds; the callback keeps and fills the view, and the other two
        // lambdas record complete and dismiss.
        NativeContainerView.showRewardAd(host, 3, view -> {
            shown = view;
            view.refreshUI(info);
        }, () -> events.add("complete"), () -> events.add("dismiss"));
        Activity activity = openInterstitial();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode);
        RoundCornerImageView image = (RoundCornerImageView) shown.getAdContainer().getChildAt(0);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dp_8), image.rightBottomR);
        assertEquals(View.GONE, shown.getAdIconView().getVisibility());
        assertEquals("Source", text(R.id.tv_ad_source));
        assertEquals("Desc", text(R.id.tv_native_ad_desc));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_divider).getVisibility());
        assertEquals("Install", text(R.id.tv_app_download_button));
        assertEquals("广告", text(R.id.tv_ad_logo));
        assertEquals(View.INVISIBLE, shown.getAdLogoIv().getVisibility());

        // The timer drops by one per second: 3 at start, 1 after two seconds, then hidden at
        // three, when complete is reported once.
        assertEquals("3", text(R.id.view_custom_timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", text(R.id.view_custom_timer));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, shown.findViewById(R.id.view_custom_timer).getVisibility());
        assertEquals("[complete]", events.toString());

        // idle runs the tasks the click posted; closing dismisses the dialog, finishes the
        // activity, clears provider and reports dismiss after complete.
        shown.findViewById(R.id.iv_close_native_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(InterstitialActivity.provider);
        assertEquals("[complete, dismiss]", events.toString());
    }

    @Test
    public void interstitialHasNoCountdownAndRefreshUIHidesWhatIsMissing() {
        NativeContainerView.showInterstitialAd(host, view -> shown = view, null);
        openInterstitial();
        assertEquals("", text(R.id.view_custom_timer));
        NativeAdInfo info = new NativeAdInfo();
        info.iconUrl = "http://ad/icon.png";
        info.adSource = "Source";
        // With only an icon and a source set, the icon shows while the source view, the
        // description and the divider are hidden.
        shown.refreshUI(info);
        assertEquals(View.VISIBLE, shown.getAdIconView().getVisibility());
        assertEquals(View.GONE, shown.getAdSourceView().getVisibility());
        assertEquals(View.GONE, shown.getAdDescView().getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.iv_divider).getVisibility());
    }
}
