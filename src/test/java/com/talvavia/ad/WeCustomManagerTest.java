/*
 * Checks which message WeCustomManager.getAdMsg returns from several registered custom ads. Each
 * adMsg call registers fresh TestSplashAd instances with their own tags, grades them from their
 * order, injects that config and asks the manager for a message. The expected results below cover
 * plain, image and icon messages with different oppo imageType markers, plus one that is not JSON.
 * tearDown clears the injected ads and turns the switch back on, because the manager is a shared
 * singleton.
 */
package com.talvavia.ad;

import static org.junit.Assert.*;

import android.app.Activity;

import com.talvavia.ad.entity.KeyValueParam;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.TestSplashAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeCustomManagerTest {
    private static int count;

    @After
    public void tearDown() {
        WeCustomManager.getInstance().clearInject();
        WeCustomManager.getInstance().setAdSwitch(true);
    }

    /**
     * The "data" field is itself a JSON string, hence the doubled escaping; with all three values
     * empty this gives the plain message.
     */
    private static String msg(String imageUrl, String iconUrl, String imageType) {
        return "{\"data\":\"{\\\"imageUrl\\\":\\\"" + imageUrl + "\\\",\\\"iconUrl\\\":\\\"" + iconUrl
                + "\\\",\\\"imageType\\\":\\\"" + imageType + "\\\"}\"}";
    }

    /**
     * Worked grades: for three messages, i = 0, 1, 2 gives grades 3, 2, 1, so earlier arguments
     * get higher grades; the static count keeps every tag different across calls.
     */
    private static String adMsg(Activity activity, String... msgs) {
        List<AdTypeBase> ads = new ArrayList<>();
        ArrayList<KeyValueParam<Integer>> config = new ArrayList<>();
        for (int i = 0; i < msgs.length; i++) {
            TestSplashAd ad = new TestSplashAd("WeCustomManagerTest" + count++);
            ad.adMsg = msgs[i];
            ads.add(ad);
            config.add(new KeyValueParam<>(ad.getConfig().tag, msgs.length - i));
        }
        WeCustomManager.getInstance().registerPlatformAd(ads);
        WeCustomManager.getInstance().setServerAdConfig(config);
        return WeCustomManager.getInstance().getAdMsg(activity);
    }

    @Test
    public void adMsgPicksTheFirstOppoMessageElseTheLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String plain = msg("", "", "");
        String imageWithCustomType = msg("http://ad/image.png", "", "oppo_custom");
        String large = msg("http://ad/image.png", "", "oppo_custom_large");
        String small = msg("http://ad/image.png", "", "oppo_custom320");
        String icon = msg("", "http://ad/icon.png", "oppo_custom");
        String iconWithLargeType = msg("", "http://ad/icon.png", "oppo_custom_large");

        assertEquals(large, adMsg(activity, plain, imageWithCustomType, iconWithLargeType, large, small));
        assertEquals(small, adMsg(activity, small, plain));
        assertEquals(icon, adMsg(activity, imageWithCustomType, icon, plain));
        assertEquals(plain, adMsg(activity, imageWithCustomType, iconWithLargeType, plain));
        // A message that cannot be parsed is among the candidates here; the expected pick is still
        // the icon message.
        assertEquals(icon, adMsg(activity, "not json", large, icon));

        // With nothing injected the manager returns an empty string, and with the switch off it
        // returns null instead.
        WeCustomManager.getInstance().clearInject();
        assertEquals("", WeCustomManager.getInstance().getAdMsg(activity));
        WeCustomManager.getInstance().setAdSwitch(false);
        assertNull(WeCustomManager.getInstance().getAdMsg(activity));
    }
}
