/*
 * Drives SplashView with TestSplashAd objects registered in the WeSplashManager singleton; the
 * test class is itself the SplashCallback and records each callback as a string in events,
 * compared by toString. Time moves only when the main looper is idled, which runs the view's
 * posted timeouts and delays. tearDown clears the listener and the ads because the singleton
 * outlives each test.
 */
package com.talvavia.ad.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvavia.ad.WeSplashManager;
import com.talvavia.ad.base.PolicyOrPermissionActivity;
import com.talvavia.adbase.TestSplashAd;
import com.talvavia.adbase.entity.SplashInfo;
import com.talvavia.adbase.intef.IAdPrepareListener;
import com.talvavia.libbase.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest implements SplashView.SplashCallback {
    /**
     * Static, so each ad made through it gets a new tag: SplashViewTest0, SplashViewTest1 and so
     * on.
     */
    private static int count;
    private final List<String> events = new ArrayList<>();
    private final List<String> prepared = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        WeSplashManager.getInstance().setPrepareListener(null);
        WeSplashManager.getInstance().clearInject();
    }

    /**
     * Attaches the view, registers the ad and loads tag. As the timeout test shows, 5000 ms with
     * nothing shown ends the splash with error 100, and a shown splash hides after 3000 ms.
     */
    private SplashView start(TestSplashAd ad, String tag) {
        SplashView view = new SplashView(activity);
        activity.setContentView(view);
        WeSplashManager.getInstance().register(ad);
        view.startLoadSplash(tag, 5000, 3000, this);
        return view;
    }

    @Override
    public void onError(int errorCode) {
        events.add("error:" + errorCode);
    }

    @Override
    public void doNext() {
        events.add("next");
    }

    @Override
    public void showSuccess() {
        events.add("success");
    }

    /**
     * Feeds info through the ad's listener, the path by which SplashView gets its content; the
     * returned view tells which layout it inflated.
     */
    private SplashView show(SplashInfo info, int adLayoutId) {
        TestSplashAd ad = new TestSplashAd("SplashViewTest" + count++);
        ad.layoutId = adLayoutId;
        SplashView view = start(ad, ad.getConfig().tag);
        ad.getListener().refreshSplashUI(info);
        return view;
    }

    /**
     * Moves the looper clock on by millis, running each task due by then; idle(0) runs only those
     * already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashIsShownClickedAndSkippedAndLinksItsPolicy() {
        TestSplashAd ad = new TestSplashAd("SplashViewTest" + count++);
        // The proxy records every IAdPrepareListener method with its first argument, so the later
        // assert shows onClick alone was called.
        WeSplashManager.getInstance().setPrepareListener((IAdPrepareListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IAdPrepareListener.class},
                (proxy, method, args) -> prepared.add(method.getName() + ":" + args[0])));
        SplashView view = start(ad, ad.getConfig().tag);
        SplashInfo info = new SplashInfo();
        info.titleStr = "Title";
        info.appInfo.version = "1.0";
        info.appInfo.policyUrl = "https://ad.example/policy";
        ad.getListener().refreshSplashUI(info);
        ad.displaySuccess();
        idle(0);
        assertEquals("Title", ((TextView) view.findViewById(R.id.splash_title_tv)).getText().toString());
        assertEquals("版本号：1.0", view.tvAppVersion.getText().toString());
        assertEquals("[init, exposure]", ad.calls.toString());
        assertEquals("[success]", events.toString());

        // With confirm set, a tap opens a confirm dialog, and click is recorded only when its
        // positive button is pressed.
        ad.confirm = true;
        view.findViewById(R.id.container_lay).performClick();
        assertEquals(2, ad.calls.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("[init, exposure, click]", ad.calls.toString());
        assertEquals("[onClick:" + ad.getConfig().tag + "]", prepared.toString());

        view.tvAppPolicy.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The policy activity is built from the recorded intent; its WebView is the first child of
        // the content view.
        Activity policy = Robolectric.buildActivity(PolicyOrPermissionActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(info.appInfo.policyUrl, shadowOf(web).getLastLoadedUrl());

        view.findViewById(R.id.splash_skip_bt).performClick();
        // A second skip tap adds no second next.
        view.findViewById(R.id.splash_skip_bt).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[success, next]", events.toString());
    }

    @Test
    public void layoutIsTheAdsOwnElseBigForVivoImages() {
        // info is reused and changed between calls. Layout 0 gives splash_view, a vivo image gives
        // vivo_splash_big, the ad's own layout wins even then, and oppo with that extDesc stays on
        // splash_view.
        SplashInfo info = new SplashInfo();
        assertEquals(R.layout.splash_view, show(info, 0).inflatedLayoutId);
        info.systemType = "vivo";
        info.imageUrl = "http://ad/image.png";
        assertEquals(R.layout.vivo_splash_big, show(info, 0).inflatedLayoutId);
        assertEquals(R.layout.splash_view, show(info, R.layout.splash_view).inflatedLayoutId);
        info.systemType = "oppo";
        info.extDesc = "oppo_splash_640";
        assertEquals(R.layout.splash_view, show(info, 0).inflatedLayoutId);
    }

    @Test
    public void timeoutEndsTheSplashUnlessShownThenTheDelayDoes() {
        TestSplashAd ad = new TestSplashAd("SplashViewTest" + count++);
        SplashView view = start(ad, ad.getConfig().tag);
        idle(4900);
        assertTrue(events.isEmpty());
        idle(100);
        assertEquals("[error:100, next]", events.toString());
        // A late refreshSplashUI after the timeout reports error 103 and leaves the view empty.
        ad.getListener().refreshSplashUI(new SplashInfo());
        assertEquals("[error:100, next, error:103]", events.toString());
        assertEquals(0, view.getChildCount());

        events.clear();
        view = show(new SplashInfo(), 0);
        idle(2900);
        assertTrue(events.isEmpty());
        idle(100);
        assertEquals(View.GONE, view.getVisibility());
        idle(5000);
        assertEquals("[next]", events.toString());

        events.clear();
        // Loading an unregistered tag gives next at once, without idling.
        start(new TestSplashAd("SplashViewTest"), "SplashViewTest-none");
        assertEquals("[next]", events.toString());
    }

    @Test
    public void severalSplashesShowTheOwnAdFirstWhenAllowedElseAskTheThirdPartyAndFallBackToIt() {
        TestSplashAd third = new TestSplashAd("SplashViewTest" + count++);
        TestSplashAd own = new TestSplashAd("SplashViewTest" + count++);
        own.ready = true;
        List<String> tags = Arrays.asList(third.getConfig().tag, own.getConfig().tag);
        // Each round re-registers both ads; own is ready and third is not. At 1000 ms with
        // showNativeAd, own is initialised and shown and third is untouched; without it, both are
        // only initialised. By 5000 ms, the timeout, own has been shown once in both rounds.
        for (boolean showNativeAd : new boolean[]{true, false}) {
            SplashView view = new SplashView(activity);
            activity.setContentView(view);
            WeSplashManager.getInstance().register(third);
            WeSplashManager.getInstance().register(own);
            third.calls.clear();
            own.calls.clear();
            view.startLoadSplashs(tags, 5000, 3000, showNativeAd, 1000, this);
            idle(1000);
            assertEquals(showNativeAd ? "[init, show]" : "[init]", own.calls.toString());
            assertEquals(showNativeAd ? "[]" : "[init]", third.calls.toString());
            idle(4000);
            assertEquals("[init, show]", own.calls.toString());
        }
    }
}
