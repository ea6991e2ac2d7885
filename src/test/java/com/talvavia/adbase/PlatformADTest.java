/*
 * Checks PlatformAD's registry of ads, used through an empty anonymous subclass with TestSplashAd
 * objects whose cache answers are fixed. It then checks the AdTypeConfig key hook and AdViewBox's
 * close listener.
 */
package com.talvavia.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.View;

import com.talvavia.adbase.entity.AdTypeConfig;
import com.talvavia.adbase.util.adview.AdViewBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlatformADTest {

    /**
     * Overrides the two cache methods with fixed answers so that summing and combining can be
     * checked.
     */
    private static TestSplashAd ad(String tag, final boolean cleared, final long cacheSize) {
        return new TestSplashAd(tag) {
            @Override
            public boolean clearCache() {
                return cleared;
            }

            @Override
            public long getCacheSize() {
                return cacheSize;
            }
        };
    }

    @Test
    public void adsAreInjectedOnceUsedByTypeAndTagAndTheirCachesSummed() throws Exception {
        PlatformAD platform = new PlatformAD() {
        };
        TestSplashAd a = ad("a", true, 10), b = ad("b", false, 5);
        platform.injectAd(PlatformAD.ADType.VIDEO, a);
        // a is injected twice and null once, yet VIDEO lists a once and CUSTOM holds only b.
        platform.injectAd(PlatformAD.ADType.VIDEO, a);
        platform.injectAd(PlatformAD.ADType.CUSTOM, b);
        platform.injectAd(PlatformAD.ADType.CUSTOM, null);
        assertEquals(Arrays.asList(a), platform.useAdType(PlatformAD.ADType.VIDEO));
        assertSame(b, platform.useAdType(PlatformAD.ADType.CUSTOM, "b"));
        // Sizes are summed, 10 + 5 = 15. With a clearing and b not, clearCache gives false.
        assertEquals(15, platform.getCacheSize());
        assertFalse(platform.clearCache());

        // The provider is static and applied when a config is built, here turning adKey into
        // dynamic_c; finally resets it for other tests.
        AdTypeConfig.dynamicAppidAppkeyProvider = config -> config.adKey = "dynamic_" + config.tag;
        try {
            assertEquals("dynamic_c", new AdTypeConfig("key", "pos", "c", 1).adKey);
        } finally {
            AdTypeConfig.dynamicAppidAppkeyProvider = null;
        }

        AdViewBox box = new AdViewBox(new View(RuntimeEnvironment.getApplication()));
        // Closing before a listener is set counts nothing; after it is set, one close counts once.
        box.close();
        final int[] closed = {0};
        box.setCloseListener(() -> closed[0]++);
        box.close();
        assertEquals(1, closed[0]);
    }

    @Test
    public void unknownTypeOrTagThrows() {
        PlatformAD platform = new PlatformAD() {
        };
        platform.injectAd(PlatformAD.ADType.VIDEO, ad("a", true, 0));
        // The exact messages are compared, and they differ for a missing type, a missing tag and
        // the state after clearInject.
        assertEquals("have no register SPLASH ad",
                assertThrows(Exception.class, () -> platform.useAdType(PlatformAD.ADType.SPLASH)).getMessage());
        assertEquals("have no register tag == b ad",
                assertThrows(Exception.class, () -> platform.useAdType(PlatformAD.ADType.VIDEO, "b")).getMessage());
        platform.clearInject();
        assertEquals("have no registerVIDEOad",
                assertThrows(Exception.class, () -> platform.useAdType(PlatformAD.ADType.VIDEO, "a")).getMessage());
    }
}
