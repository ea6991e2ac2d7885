/*
 * Checks WeAdHelper.getAdType, which sorts a SplashInfo by its systemType: vivo ads by which URLs
 * are present, oppo ads by their extDesc marker. The type helper fills only the four fields the
 * classification reads.
 */
package com.talvavia.ad;

import static org.junit.Assert.assertEquals;

import com.talvavia.adbase.entity.SplashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeAdHelperTest {

    private static int type(String systemType, String imageUrl, String iconUrl, String extDesc) {
        SplashInfo info = new SplashInfo();
        info.systemType = systemType;
        info.imageUrl = imageUrl;
        info.iconUrl = iconUrl;
        info.extDesc = extDesc;
        return WeAdHelper.getAdType(info);
    }

    @Test
    public void adTypeFollowsVivoUrlsAndOppoExtDesc() {
        assertEquals(WeAdHelper.ADTYPE_INVALID, WeAdHelper.getAdType(null));
        // For vivo an image URL gives the large image type whatever extDesc says; with no image,
        // an icon URL gives the icon type; with neither, the info is invalid.
        assertEquals(WeAdHelper.ADTYPE_VIVO_IMAGE1280_720, type("vivo", "http://i", "http://c", ""));
        assertEquals(WeAdHelper.ADTYPE_VIVO_ICON, type("vivo", "", "http://c", "oppo_splash_640"));
        assertEquals(WeAdHelper.ADTYPE_INVALID, type("vivo", "", null, ""));
        // For oppo only the two splash markers count, and URLs with another marker give invalid;
        // an empty systemType gives invalid here even with a splash marker.
        assertEquals(WeAdHelper.ADTYPE_OPPO_IMAGE640_320, type("oppo", "", "", "oppo_splash_640"));
        assertEquals(WeAdHelper.ADTYPE_OPPO_IMAGE320_210, type("oppo", "", "", "oppo_splash_320"));
        assertEquals(WeAdHelper.ADTYPE_INVALID, type("oppo", "http://i", "http://c", "oppo_custom"));
        assertEquals(WeAdHelper.ADTYPE_INVALID, type("", "http://i", "http://c", "oppo_splash_640"));
    }
}
