/*
 * Builds a local server-style ad config that registers AppLovin interstitial and video ads when
 * the build flags enable them, and starts the splash load. Each registered ad and its config entry
 * share one tag, and WeAdManager.setServerAdConfig pairs them by that tag.
 */
package com.mellenor.snakemerge.advertise;

import com.mellenor.snakemerge.BuildConfig;
import com.mellenor.snakemerge.applovin.ApplovinConfig;
import com.mellenor.snakemerge.applovin.ApplovinInterstitial;
import com.mellenor.snakemerge.applovin.ApplovinVideo;
import com.talvavia.ad.WeSplashManager;
import com.talvavia.ad.base.IADReport;
import com.talvavia.ad.entity.ADServerConfig;
import com.talvavia.ad.entity.KeyValueParam;
import com.talvavia.ad.widget.SplashContainerView;

/**
 * googleplay 渠道的广告注入：AppLovin 插屏和激励视频，开屏没有渠道SDK
 */
public class ADInject {
    public static final String INTERS_TAG = "applovin_inters";
    public static final String VIDEO_TAG = "applovin_video";
    public static final String SPLASH_TAG = "splash";

    static ADServerConfig injectAd() {
        ADServerConfig serverConfig = new ADServerConfig();
        // The switch is forced on; with both flags off the config still reports ads open but lists
        // no tags.
        serverConfig.adOpen = true;
        if (BuildConfig.needInters) {
            ADConfigHelper.addInterstAd(new ApplovinInterstitial(new ApplovinConfig(ADKeyConfig.GOOGLEPLAY_KEY,
                    ADKeyConfig.GOOGLEPLAY_INTERS_FULL_POS, INTERS_TAG, ADContacts.AD_TYPE_INTERTITIAL)));
            // Weight 1 makes this the only, and so first, interstitial entry.
            serverConfig.interstitialConfig.add(new KeyValueParam<>(INTERS_TAG, 1));
        }
        if (BuildConfig.needVideo) {
            ADConfigHelper.addVideoAd(new ApplovinVideo(new ApplovinConfig(ADKeyConfig.GOOGLEPLAY_KEY,
                    ADKeyConfig.GOOGLEPLAY_POS, VIDEO_TAG, ADContacts.AD_TYPE_VIDEO)));
            serverConfig.videoConfig.add(new KeyValueParam<>(VIDEO_TAG, 1));
        }
        return serverConfig;
    }

    static void showSplash(SplashContainerView view, long timeout, IADReport adReport,
                           SplashContainerView.SplashCallback callback) {
        // The report listener is set on the shared splash manager before the load starts.
        WeSplashManager.getInstance().setReportListener(adReport);
        view.startLoadSplash(SPLASH_TAG, timeout, callback);
    }
}
