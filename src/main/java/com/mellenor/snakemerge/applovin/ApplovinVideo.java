/*
 * Drives one AppLovin MAX rewarded ad through the AdTypeBase lifecycle and reports its revenue to
 * Firebase Analytics. onAdInit starts the SDK, fetches the rewarded instance for the unit,
 * registers this class for ad and revenue callbacks, and loads. Every load passes through
 * VideoLoadFrequencyHelper, which can stop loading after repeated failures and is reset when a
 * load succeeds. In this class displaySuccess is called only from onUserRewarded. A show attempt
 * on an ad that is not ready reports failure at once. Each impression's revenue is logged to
 * Firebase as it arrives, and a running total kept in SharedPreferences is sent as a separate
 * event once it reaches 0.01.
 */
package com.mellenor.snakemerge.applovin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvavia.ad.VideoLoadFrequencyHelper;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.intef.IAdDisplayCallback;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 激励视频
 */
public class ApplovinVideo extends AdTypeBase implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static final String TAG = "applovin_video";

    public ApplovinVideo(ApplovinConfig config) {
        super(config);
        log(TAG, "ctor");
    }

    private Application mApplication;
    /**
     * The running revenue total is stored under the key TaichiTroasCache, in a private file of the
     * same name; the editor is created once here and reused by onAdRevenuePaid.
     */
    private SharedPreferences taichiPref;
    private SharedPreferences.Editor taichiPrefEditor;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void initApp(Application application, AppConfig params) {
        super.initApp(application, params);
        log(TAG, "initApp");
        taichiPref = application.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        taichiPrefEditor = taichiPref.edit();
        mApplication = application;
        // FirebaseAnalytics is obtained on a separate thread, so firebaseAnalytics stays null
        // until that thread finishes, and any revenue reported before then is dropped.
        new TmpThreadFactory().newThread(new Runnable() {
            @Override
            public void run() {
                log(TAG, "initApp before 111");
                firebaseAnalytics = FirebaseAnalytics.getInstance(mApplication.getApplicationContext());
                log(TAG, "initApp after 222");
            }
        }).start();
    }

    private MaxRewardedAd rewardedAd;
    private Activity activity;


    @Override
    public boolean isAdReady(Activity activity) {
        boolean isReady = rewardedAd != null && rewardedAd.isReady();
        log(TAG, "isAdReady: " + isReady);
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        // Once the helper reports that the failure threshold is reached for this config, the load
        // is skipped and only the stop is reported; onRequest fires only when a real load starts.
        if (VideoLoadFrequencyHelper.getInstance().hasReachFailTimesThreshold(getConfig())) {
            VideoLoadFrequencyHelper.getInstance().reportStopLoad(activity, getConfig());
            return;
        }
        log(TAG, "loadAd" + "  rewardedAd != null:  " + (rewardedAd != null));
        if (rewardedAd != null) {
            onRequest();
            rewardedAd.loadAd();
        } else {
            onAdInit(activity);
        }
    }

    @Override
    public void onAdDestroy(Activity activity) {
        this.activity = null;
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        log(TAG, "onAdDisplayFailed:" + error);
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }



    @Override
    public void onAdDisplayed(MaxAd ad) {
        ApplovinListener.onNetworkChange(ad.getNetworkName());
        onShow();
        log(TAG, "onAdDisplayed:" + "    " + ad.getNetworkName());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        log(TAG, "onAdHidden");
        // The next load starts as soon as this ad is dismissed, unless onAdDestroy has run. Hiding
        // reports only onClose, not success.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
        onClose();
    }

    @Override
    public void onAdInit(Activity activity) {
        ApplovinSdkUtil.doInit(activity);
        log(TAG, "onAdInit");
        // The listeners are set only on a newly obtained instance, so repeated onAdInit calls do
        // not register them again.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(getConfig().adPos, activity);
            if (rewardedAd != null) {
                rewardedAd.setListener(this);
                rewardedAd.setRevenueListener(this);
            }
        }
        // The stored activity is passed to the failure helper and to the delayed retries, because
        // MAX callbacks carry no activity.
        this.activity = activity;
        log(TAG, "onAdInit" + "  getConfig().adPos:  " + getConfig().adPos);
        loadAd(activity);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load clears both the helper's failure count and the local backoff counter.
        VideoLoadFrequencyHelper.getInstance().resetFailTimes(getConfig());
        log(TAG, "onAdLoaded");
        retryAttempt = 0;
        if (ad != null) {
            ApplovinListener.onNetworkChange(ad.getNetworkName());
        }
    }

    private int retryAttempt;

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The failure is recorded before the retry is scheduled. The retry goes through loadAd, so
        // it stops at the failure threshold, and it is dropped once onAdDestroy has run.
        VideoLoadFrequencyHelper.getInstance().addAndReportFailTimes(activity, getConfig(), error.getCode(), adUnitId);
        log(TAG, "onAdLoadFailed" + ", errorCode: " + error + "     adUnitId: " + adUnitId);
        retryAttempt++;
        // The backoff doubles per consecutive failure: attempts 1, 2 and 3 wait 2, 4 and 8
        // seconds, and only onAdLoaded resets it.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryAttempt));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    loadAd(activity);
                }
            }
        }, delayMillis);
    }

    /**
     * Playback start and completion need no handling; the reward is handled in onUserRewarded.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if (ad != null) {
            log(TAG, "onUserRewarded:     " + ad.getNetworkName());
            ApplovinListener.onNetworkChange(ad.getNetworkName());
        } else {
            log(TAG, "onUserRewarded！");
        }
        // displaySuccess is called whether or not MAX passed an ad object.
        displaySuccess();

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (null == firebaseAnalytics) {
            log(TAG, "onAdRevenuePaid！" + "no firebaseAnalytics");
            return;
        }
        Bundle params = new Bundle();
        double revenue  = ad.getRevenue();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getDisplayName());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        // Each paid impression is logged twice with identical parameters, once as ad_impression
        // and once as Ad_Impression_Revenue.
        firebaseAnalytics.logEvent("ad_impression", params);
        firebaseAnalytics.logEvent("Ad_Impression_Revenue", params);
        log(TAG, "onAdRevenuePaid！" + "params : " + params.toString());

        // For example, a stored 0.004 plus revenue of 0.003 gives 0.007, which is below 0.01 and
        // is saved; a next revenue of 0.005 gives 0.012, which is logged as Total_Ads_Revenue_001,
        // and the stored total resets to 0. The sum is narrowed to float before it is stored.
        float currentTroas = (float) (taichiPref.getFloat("TaichiTroasCache", 0f) + revenue);

        if (currentTroas >= 0.01f) {
            Bundle TroasParams = new Bundle();
            TroasParams.putDouble("value", currentTroas);
            TroasParams.putString("currency", "USD");
            firebaseAnalytics.logEvent("Total_Ads_Revenue_001", TroasParams);
            taichiPrefEditor.putFloat("TaichiTroasCache", 0f);
        } else {
            taichiPrefEditor.putFloat("TaichiTroasCache", currentTroas);
        }
        // commit writes synchronously on the callback's thread.
        taichiPrefEditor.commit();
    }

    @Override
    public void showAd(Activity activity, boolean ignorePreDelay, Object extraInfo, IAdDisplayCallback callback) {
        super.showAd(activity, ignorePreDelay, extraInfo, callback);
        log(TAG, "showAd" + "     isAdReady(activity):   " + isAdReady(activity));

        // If the ad is not ready, an init or reload is started and displayFail reports failure
        // right away; a later load does not show the ad by itself.
        if (isAdReady(activity)) {
            rewardedAd.showAd();
        } else {
            if (rewardedAd == null) {
                onAdInit(activity);
            } else {
                loadAd(activity);
            }
            displayFail("广告未加载");
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * Creates plain threads named tmp; initApp uses it once for the Firebase lookup.
     */
    static class TmpThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "tmp");
        }
    }
}
