/*
 * Drives WeAdManager with TestSplashAd fakes, whose calls list and ready flag show what the
 * manager asked of each ad. Server configs are lists of tag and grade pairs built by grades. The
 * tests show that the manager keeps only registered tags with a grade above zero, orders them from
 * the highest grade, and shows or loads the first suitable ad, reporting through a
 * RecordingShowCallback. Two tests go through shared singletons (WeAdHelper.initApp and
 * WeVideoManager) and call ADManager.initAd in finally once they are done.
 */
package com.talvavia.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mellenor.snakemerge.advertise.ADManager;
import com.talvavia.ad.WeAdHelper;
import com.talvavia.ad.WeCustomManager;
import com.talvavia.ad.WeVideoManager;
import com.talvavia.ad.entity.ADConfig;
import com.talvavia.ad.entity.ADServerConfig;
import com.talvavia.ad.entity.KeyValueParam;
import com.talvavia.adbase.PlatformAD.ADType;
import com.talvavia.adbase.TestSplashAd;
import com.talvavia.adbase.entity.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeAdManagerTest {
    private final RecordingShowCallback callback = new RecordingShowCallback();
    private final List<String> events = callback.events;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Both log overloads are overridden with empty bodies, so the manager under test writes no log
     * output.
     */
    private final WeAdManager manager = new WeAdManager() {
        @Override
        public void log(String message) {
        }

        @Override
        public void log(String tag, String message) {
        }
    };

    private static TestSplashAd ad(String tag, boolean ready) {
        TestSplashAd ad = new TestSplashAd(tag);
        ad.ready = ready;
        return ad;
    }

    /**
     * Expects an even count, pairing the tag at i with the grade at i + 1; for example grades("a",
     * 1, "b", 5) gives a=1 and b=5.
     */
    private static ArrayList<KeyValueParam<Integer>> grades(Object... tagsAndGrades) {
        ArrayList<KeyValueParam<Integer>> params = new ArrayList<>();
        for (int i = 0; i < tagsAndGrades.length; i += 2) {
            params.add(new KeyValueParam<>((String) tagsAndGrades[i], (Integer) tagsAndGrades[i + 1]));
        }
        return params;
    }

    @Test
    public void initAppJoinsTheCustomManagerToTheCallersAds() {
        TestSplashAd custom = ad("custom", true);
        ADServerConfig serverConfig = new ADServerConfig();
        serverConfig.adOpen = true;
        // The custom ad is graded 1 in the server config that initApp receives through the inject
        // server, so the custom manager should then find it ready.
        serverConfig.customConfig = grades("custom", 1);
        ADConfig config = ADConfig.newBuilder(RuntimeEnvironment.getApplication());
        config.customADS.add(custom);
        try {
            WeAdHelper.initApp(new WeAdInjectServer() {
                public ADConfig getWeAdConfig() {
                    return config;
                }

                // Hands the config straight back to the callback, so nothing is left pending when
                // the check below runs.
                public void getServerConfig(IServerConfigCallback serverCallback) {
                    serverCallback.callback(serverConfig);
                }
            }, null, new AppConfig(), null);
            assertTrue(WeCustomManager.getInstance().checkCustomAd(activity));
        } finally {
            // Reinitialises ADManager with a null second argument whatever the test's outcome.
            ADManager.getInstance().initAd(RuntimeEnvironment.getApplication(), null);
        }
    }

    @Test
    public void serverConfigInjectsRegisteredAdsByGradeLeavingOutGradeZeroAndUnknownTags() throws Exception {
        TestSplashAd a = ad("a", false), b = ad("b", false), c = ad("c", false);
        manager.registerPlatformAd(Arrays.asList(a, b, c));
        // Worked: a=1, b=5, c=0, x=9 leaves b then a; c is dropped for its zero grade and x
        // because no ad has that tag.
        manager.setServerAdConfig(ADType.VIDEO, grades("a", 1, "b", 5, "c", 0, "x", 9));
        assertEquals(Arrays.asList(b, a), manager.useAdType(ADType.VIDEO));
        // A new config replaces the old one completely, so only c remains.
        manager.setServerAdConfig(ADType.VIDEO, grades("c", 2));
        assertEquals(Arrays.asList(c), manager.useAdType(ADType.VIDEO));
    }

    @Test
    public void showPicksTheFirstReadyAdInGradeOrder() {
        TestSplashAd a = ad("a", false), b = ad("b", true), c = ad("c", true);
        manager.registerPlatformAd(Arrays.asList(a, b, c));
        manager.setServerAdConfig(ADType.VIDEO, grades("a", 3, "b", 2, "c", 1));
        // a has the highest grade but is not ready, so the first ready ad is b, and the listener
        // receives its tag.
        assertTrue(manager.checkReadyAd(ADType.VIDEO, activity, tag -> events.add("ready:" + tag)));
        manager.showAd(ADType.VIDEO, activity, false, callback);
        // The fake's failure reaches the callback once the main looper idles; only b is ever asked
        // to show.
        b.displayFail("no fill");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready:b, start:b, fail:no fill]", events.toString());
        assertEquals(Arrays.asList("show"), b.calls);
        assertTrue(a.calls.isEmpty() && c.calls.isEmpty());
    }

    @Test
    public void playBeforeReadyLoadsThenShowsOnceLoaded() {
        TestSplashAd a = ad("a", false), b = ad("b", false);
        manager.registerPlatformAd(Arrays.asList(a, b));
        manager.setServerAdConfig(ADType.VIDEO, grades("a", 2, "b", 1));
        // With nothing ready and true passed, the callback hears nothing yet; a is told to show
        // when loaded and is then loaded, and a successful load adds its show as the third call.
        manager.showAd(ADType.VIDEO, activity, true, callback);
        assertTrue(events.isEmpty());
        assertEquals(Arrays.asList("show:whenLoaded", "load"), a.calls);
        a.onLoadResult(activity, true);
        assertEquals("show", a.calls.get(2));
    }

    @Test
    public void videoFilterShowsOnlyTheFirstReadyAdOtherThanTheTag() {
        TestSplashAd a = ad("a", true), b = ad("b", true), c = ad("c", true);
        try {
            WeVideoManager.getInstance().registerPlatformAd(Arrays.asList(a, b, c));
            WeVideoManager.getInstance().setServerAdConfig(grades("a", 3, "b", 2, "c", 1));
            // The filter tag "a" rules out ad a even though its grade is highest, so b shows and
            // c, though ready, is never asked.
            WeVideoManager.getInstance().showWithFilter(activity, "a", null, callback);
            assertEquals("[start:b]", events.toString());
            assertEquals(Arrays.asList("show"), b.calls);
            assertTrue(a.calls.isEmpty() && c.calls.isEmpty());
        } finally {
            ADManager.getInstance().initAd(RuntimeEnvironment.getApplication(), null);
        }
    }

    @Test
    public void switchedOffOrUnregisteredTypeFails() {
        // Nothing is registered for BANNER, so this showAd fails with a message naming the type.
        manager.showAd(ADType.BANNER, activity, false, callback);
        assertFalse(manager.checkReadyAd(ADType.BANNER, activity));
        TestSplashAd a = ad("a", true);
        manager.registerPlatformAd(Arrays.asList(a));
        manager.setServerAdConfig(ADType.VIDEO, grades("a", 1));
        // With the switch off, isAdOpen and checkReadyAd are both false and showAd fails as closed
        // without calling the ready ad.
        manager.setAdSwitch(false);
        assertFalse(manager.isAdOpen() || manager.checkReadyAd(ADType.VIDEO, activity));
        manager.showAd(ADType.VIDEO, activity, false, callback);
        assertEquals("[fail:have no register BANNER ad, fail:ad is closed]", events.toString());
        assertTrue(a.calls.isEmpty());
    }
}
