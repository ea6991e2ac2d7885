/*
 * Drives the game's interstitial, rewarded video and after-splash calls through ADHelper in a
 * started AppActivity, with the main looper paused so each test decides when posted and delayed
 * work runs. startApp loads both ad kinds before recording begins, so every test opens with ready
 * ads. Tests then make loads fail through MaxFullscreenAd.loadErrorCode or set a revenue, and read
 * results from the callback events, the network names added by the registered listener, and
 * ShadowLog lines counted by logs. reset puts the shared statics and singletons back, because they
 * outlive a single test.
 */
package com.mellenor.snakemerge.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.google.gson.Gson;
import com.mellenor.snakemerge.advertise.entity.ADParamConfig;
import com.mellenor.snakemerge.applovin.ApplovinListener;
import com.mellenor.snakemerge.bridge.handler.ADHandler;
import com.mellenor.snakemerge.util.PrefUtil;
import com.talvavia.ad.VideoLoadFrequencyHelper;
import com.talvavia.ad.WeAdHelper;
import com.talvavia.ad.WeInterstitialManager;
import com.talvavia.ad.WeSplashManager;
import com.talvavia.ad.base.RecordingShowCallback;
import com.talvavia.ad.base.WeAdInjectServer;
import com.talvavia.ad.base.IServerConfigCallback;
import com.talvavia.ad.entity.ADConfig;
import com.talvavia.ad.entity.ADServerConfig;
import com.talvavia.adbase.TestSplashAd;
import com.talvavia.adbase.entity.AdTypeConfig;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * The game's ad calls through ADHelper in the started app, down to the AppLovin stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ADHelperTest {
    /**
     * The show callback's event list; the network listener writes into the same list, so start,
     * success, fail and network entries appear in one combined order.
     */
    private final RecordingShowCallback callback = new RecordingShowCallback();
    private final List<String> events = callback.events;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void startApp() {
        // setup() runs create, start and resume; the two checks then start ad loads, and idle lets
        // those loads finish so each test begins with one interstitial and one video ready.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        ADHelper.checkInterstitial(activity);
        ADHelper.checkVideo(activity);
        idle();
        // Records each network name reported for a show, with the prefix telling a video show
        // (network) from an interstitial show (interNetwork).
        ApplovinListener.registerNetwork(new ApplovinListener.NetworkListener() {
            @Override
            public void onNetwork(String network) {
                events.add("network:" + network);
            }

            @Override
            public void onInterNetwork(String network) {
                events.add("interNetwork:" + network);
            }
        });
    }

    @After
    public void reset() {
        // Loads succeed again with no revenue, the video fail counter is zeroed, the listener is
        // dropped, interstitials are switched back on and any splash injection is cleared;
        // otherwise one test's state would carry into the next.
        MaxFullscreenAd.loadErrorCode = 0;
        MaxFullscreenAd.revenue = 0;
        VideoLoadFrequencyHelper.getInstance().resetFailTimes(new AdTypeConfig("", "", ADInject.VIDEO_TAG, ADContacts.AD_TYPE_VIDEO));
        ApplovinListener.registerNetwork(null);
        WeInterstitialManager.getInstance().setAdSwitch(true);
        WeSplashManager.getInstance().clearInject();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock, so
        // delayed retries stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper clock by millis and runs each task that comes due; this is how
        // the tests step through retry delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts logged messages under tag that contain text; tests compare counts before and after a
     * step, since startup may already have logged matches.
     */
    private static int logs(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void interstitialShowsReportsToTheCallerAndReloadsAfterHide() {
        // The ad loaded in startApp is ready; showing it reports start first, then success, and
        // the listener names AppLovin as the interstitial network.
        assertTrue(ADHelper.checkInterstitial(activity));
        ADHelper.showInterstitial(activity, callback);
        idle();
        assertEquals("start:" + ADInject.INTERS_TAG, events.get(0));
        assertTrue(events.contains("success:" + ADInject.INTERS_TAG));
        assertTrue(events.contains("interNetwork:AppLovin"));
        assertFalse(events.contains("fail:Play failed"));
        // Still ready after the hide, so closing the ad started a new load, which idle completed.
        assertTrue(ADHelper.checkInterstitial(activity));

        WeInterstitialManager interstitials = WeInterstitialManager.getInstance();
        assertTrue(interstitials.showSpecificAd(interstitials.getReadyList(activity).get(0), activity, callback));
    }

    @Test
    public void interstitialLoadFailuresRetryAfterTwoFourEightSecondsAndNotReadyLoads() {
        String failed = "onAdLoadFailedinterstitial";
        // With this error code every load fails; the show uses the ad loaded at startup, and the
        // reload after it fails, logging one line per attempt.
        MaxFullscreenAd.loadErrorCode = 204;
        ADHelper.showInterstitial(activity, null);
        idle();
        int failures = logs("applovin_interstitial", failed);
        // Retries wait 2, 4, then 8 seconds. 100 ms before each is due the count is unchanged, and
        // at the due time it rises by one, so the checks land 1.9 s, 2 s, 5.9 s, 6 s, 13.9 s and
        // 14 s after the first failure.
        for (long delay : new long[]{2000, 4000, 8000}) {
            idleFor(delay - 100);
            assertEquals(failures, logs("applovin_interstitial", failed));
            idleFor(100);
            assertEquals(++failures, logs("applovin_interstitial", failed));
        }
        MaxFullscreenAd.loadErrorCode = 0;
        // With loads succeeding, 16 seconds is enough for the next retry to load an ad.
        idleFor(16000);
        assertTrue(ADHelper.checkInterstitial(activity));

        MaxFullscreenAd.loadErrorCode = 204;
        ADHelper.showInterstitial(activity, null);
        idle();
        failures = logs("applovin_interstitial", failed);
        // After a successful load the wait starts over at 2 seconds.
        idleFor(2000);
        assertEquals(failures + 1, logs("applovin_interstitial", failed));
        // A check that finds nothing ready starts its own load, which fails under idle without
        // waiting for the retry timer.
        assertFalse(ADHelper.checkInterstitial(activity));
        idle();
        assertEquals(failures + 2, logs("applovin_interstitial", failed));
    }

    @Test
    public void loadRetriesPendingWhenTheGameActivityIsDestroyedAreDropped() {
        // Both reloads fail and schedule retries; destroying the activity before they are due
        // means they never run, so no new error-code line appears.
        MaxFullscreenAd.loadErrorCode = 204;
        ADHelper.showInterstitial(activity, null);
        ADHelper.showVideo(activity, null);
        idle();
        int failures = logs("talvavia_ad", "error code");
        controller.pause().stop().destroy();
        idleFor(2000);
        assertEquals(failures, logs("talvavia_ad", "error code"));
    }

    @Test
    public void videoClosedAfterTheGameActivityIsDestroyedStillRewards() {
        // The activity is destroyed before the looper runs the show, yet the reward success still
        // reaches the callback.
        ADHelper.showVideo(activity, callback);
        controller.pause().stop().destroy();
        idle();
        assertTrue(events.contains("success:" + ADInject.VIDEO_TAG));
    }

    @Test
    public void closedServerConfigTurnsInterstitialsOffAndShowFailsAtOnce() {
        // A default-constructed ADServerConfig turns interstitials off. The check is false and
        // show fails before any idle, with the fail event as the only entry; reset switches
        // interstitials back on.
        WeAdHelper.initApp(new WeAdInjectServer() {
            @Override
            public ADConfig getWeAdConfig() {
                return ADConfig.newBuilder(RuntimeEnvironment.getApplication());
            }

            @Override
            public void getServerConfig(IServerConfigCallback serverCallback) {
                serverCallback.callback(new ADServerConfig());
            }
        }, null, null, null);
        assertFalse(ADHelper.checkInterstitial(activity));
        ADHelper.showInterstitial(activity, callback);
        assertEquals("[fail:Play failed]", events.toString());
    }

    @Test
    public void videoRewardsTheCallerThroughTheStartTaskAndNotReadyFails() {
        assertTrue(ADHelper.checkVideo(activity));
        ADHelper.showVideo(activity, callback);
        idle();
        assertTrue(events.toString(), events.contains("start:" + ADInject.VIDEO_TAG));
        assertTrue(events.contains("success:" + ADInject.VIDEO_TAG));
        assertTrue(events.contains("network:AppLovin"));

        events.clear();
        // This show uses the ready video and the reload fails, leaving nothing ready; the next
        // show fails at once with the not-loaded message and no start event.
        MaxFullscreenAd.loadErrorCode = 204;
        ADHelper.showVideo(activity, callback);
        idle();
        events.clear();
        ADHelper.showVideo(activity, callback);
        assertEquals("[fail:广告未加载]", events.toString());
    }

    @Test
    public void tenFailedVideoLoadsInARowStopLoadingAndALoadResetsTheCount() {
        // The first reload fails and the 2-second retry fails; the 4-second retry then loads, so a
        // video is ready and the failure run ends.
        MaxFullscreenAd.loadErrorCode = 204;
        ADHelper.showVideo(activity, null);
        idle();
        idleFor(2000);
        MaxFullscreenAd.loadErrorCode = 0;
        idleFor(4000);
        assertTrue(ADHelper.checkVideo(activity));

        // In a fresh run of failures, 1,100 seconds of looper time lets the retries continue until
        // the consecutive-failure limit is hit; the next check logs the threshold once to the ad
        // log and once to the statistics log.
        MaxFullscreenAd.loadErrorCode = 204;
        ADHelper.showVideo(activity, null);
        idle();
        idleFor(1100_000);
        ADHelper.checkVideo(activity);
        assertEquals(1, logs("talvavia_ad", ADInject.VIDEO_TAG + " no_load_due_to_threshold"));
        assertEquals(1, logs("StaticsHelper", "no_load_due_to_threshold"));

        // Even with loads succeeding again and another 1,100 seconds passing, loading stays
        // stopped: the error-code count is unchanged and no video becomes ready.
        int failures = logs("talvavia_ad", "error code");
        MaxFullscreenAd.loadErrorCode = 0;
        idleFor(1100_000);
        assertFalse(ADHelper.checkVideo(activity));
        assertEquals(failures, logs("talvavia_ad", "error code"));
    }

    @Test
    public void videoRevenueIsLoggedAndSummedToOneCent() throws InterruptedException {
        // Waits for each live thread named tmp to end before the Firebase log lines are counted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("tmp".equals(thread.getName())) {
                thread.join();
            }
        }
        // Revenue of 0.006 is logged as one impression and one impression-revenue event, with
        // value=0.006 at least twice, but stays under one cent, so no total event is logged.
        MaxFullscreenAd.revenue = 0.006;
        ADHelper.showVideo(activity, null);
        idle();
        assertEquals(1, logs("FirebaseAnalytics", "ad_impression "));
        assertEquals(1, logs("FirebaseAnalytics", "Ad_Impression_Revenue "));
        assertTrue(logs("FirebaseAnalytics", "value=0.006") >= 2);
        assertEquals(0, logs("FirebaseAnalytics", "Total_Ads_Revenue_001"));

        // 0.006 plus 0.004 reaches 0.01 and fires the total event once; a further 0.004 leaves the
        // count at one, so the running sum starts again after firing.
        MaxFullscreenAd.revenue = 0.004;
        ADHelper.showVideo(activity, null);
        idle();
        assertEquals(1, logs("FirebaseAnalytics", "Total_Ads_Revenue_001"));
        MaxFullscreenAd.revenue = 0.004;
        ADHelper.showVideo(activity, null);
        idle();
        assertEquals(1, logs("FirebaseAnalytics", "Total_Ads_Revenue_001"));
    }

    @Test
    public void paramConfigReplacesTheInterstitialConfigAndTheAsyncCallbackFires() {
        // One-element array, so the lambda can count its calls.
        final int[] callbacks = {0};
        // Grade 0 for the interstitial tag leaves no interstitial ready once the async init has
        // called back.
        ADManager.getInstance().initAdAsync(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"intertitial_grade\":{\"" + ADInject.INTERS_TAG + "\":0}}", ADParamConfig.class),
                () -> callbacks[0]++);
        idle();
        assertEquals(1, callbacks[0]);
        assertFalse(ADHelper.checkInterstitial(activity));

        // A second init with grade 2 for the tag, next to an unrelated key, replaces the first
        // config and makes an interstitial ready; the callback fires again.
        ADManager.getInstance().initAdAsync(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"intertitial_grade\":{\"other\":3,\"" + ADInject.INTERS_TAG + "\":2}}", ADParamConfig.class),
                () -> callbacks[0]++);
        idle();
        assertEquals(2, callbacks[0]);
        assertTrue(ADHelper.checkInterstitial(activity));
    }

    @Test
    public void afterSplashGoesOnWithoutAnAdAndTracksARegisteredOne() {
        // With no splash registered, the flow goes straight on and reports doNext synchronously;
        // the 5-second idle runs off any timer this left before the next part.
        ADHelper.showAfterSplash(activity, callback);
        assertEquals("[success:doNext]", events.toString());
        idleFor(5000);

        events.clear();
        // The registered TestSplashAd is asked to init with the container; the test then drives
        // its request, UI refresh and click by hand.
        TestSplashAd splash = new TestSplashAd(ADInject.SPLASH_TAG);
        WeSplashManager.getInstance().register(splash);
        // The stored show count is read first, so the increment can be checked whatever earlier
        // runs saved.
        int shows = PrefUtil.getInstance().getInt(ADHandler.SPLASH_DATA_KEY + ADContacts.TrackSplashShow, 0);
        ADHelper.showAfterSplash(activity, callback);
        assertTrue(splash.calls.contains("init:container"));
        splash.onRequest();
        splash.getListener().refreshSplashUI(splash.info);
        splash.onClick();
        assertEquals("[start:" + ADInject.SPLASH_TAG + "]", events.toString());
        assertEquals(shows + 1, PrefUtil.getInstance().getInt(ADHandler.SPLASH_DATA_KEY + ADContacts.TrackSplashShow, 0));
        // Each track point from Check to Click reaches the JS bridge exactly once; the loop relies
        // on those constants being consecutive ints.
        for (int point = ADContacts.TrackSplashCheck; point <= ADContacts.TrackSplashClick; point++) {
            assertEquals(1, logs("Cocos2dxJsBridge", "JSBridge.trackSplash(" + point + ")"));
        }
        // After 5 seconds a timeout is reported while the splash is still up; doNext waits for
        // close, which also tracks Skip once.
        idleFor(5000);
        assertEquals("success:timeout", events.get(1));
        splash.onClose();
        assertEquals("[success:onClose, success:doNext]", events.subList(2, events.size()).toString());
        assertEquals(1, logs("Cocos2dxJsBridge", "JSBridge.trackSplash(" + ADContacts.TrackSplashSkip + ")"));
    }
}
