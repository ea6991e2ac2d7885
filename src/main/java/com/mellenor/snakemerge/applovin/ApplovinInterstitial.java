/*
 * Drives one AppLovin MAX interstitial through the AdTypeBase lifecycle, acting as its own
 * MaxAdListener. onAdInit starts the SDK, creates the ad object once and loads. showAd shows a
 * ready ad or otherwise initializes or reloads. MAX callbacks feed the base-class hooks
 * (onRequest, onShow, onClick, onClose, displaySuccess) and pass the serving network name to
 * ApplovinListener. Load failures retry with doubling delays, each hide starts the next load while
 * an activity is held, and onAdDestroy clears both the activity and the ad object, which stops
 * those reload and retry paths.
 */
package com.mellenor.snakemerge.applovin;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.intef.IAdDisplayCallback;

import java.util.concurrent.TimeUnit;

/**
 * 插屏
 */
public class ApplovinInterstitial extends AdTypeBase implements MaxAdListener {


    private static final String TAG = "applovin_interstitial";

    public ApplovinInterstitial(ApplovinConfig config) {
        super(config);
    }

    @Override
    public void initApp(Application application, AppConfig params) {
        super.initApp(application, params);
    }

    /**
     * Null until onAdInit and again after onAdDestroy; every load, show and retry path checks it,
     * and a null value makes loadAd and showAd recreate it through onAdInit.
     */
    private MaxInterstitialAd interstitialAd;
    private Activity activity;

    @Override
    public boolean isAdReady(Activity activity) {
        boolean isReady = interstitialAd != null && interstitialAd.isReady();
        log(TAG, "isAdReadyinterstitial: " + isReady);
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        onRequest();
        log(TAG, "loadAdinterstitial   interstitialAd != null:  " + (interstitialAd != null));
        // onRequest above fires on both branches; with no ad object, onAdInit creates one and
        // calls back into this method, which then takes the load branch.
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        } else {
            onAdInit(activity);
        }
    }


    @Override
    public void onAdClicked(MaxAd ad) {
        log(TAG, "onAdClickedinterstitial");
        onClick();

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (ad != null) {
            ApplovinListener.onInterNetworkChange(ad.getNetworkName());
        }
        onShow();
        log(TAG, "onAdDisplayedinterstitial：   " + ad.getNetworkName());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        log(TAG, "onAdHiddeninterstitial：   " + ad.getNetworkName());
        ApplovinListener.onInterNetworkChange(ad.getNetworkName());
        onClose();
        displaySuccess();
        // activity is set by onAdInit and cleared by onAdDestroy, so a hide after destroy starts
        // no new load.
        if (activity != null) {
            loadAd(activity);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        log(TAG, "onAdLoadedinterstitial");
        // Resetting here makes the next failure wait 2 seconds again.
        retryAttempt = 0;
        if (ad != null) {
            ApplovinListener.onInterNetworkChange(ad.getNetworkName());
        }
    }

    private int retryAttempt;

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        log(TAG, "onAdLoadFailedinterstitial, onError: code: " + error + "message: " + adUnitId);
        retryAttempt++;
        // The delay doubles per consecutive failure with no cap: attempts 1, 2 and 3 wait 2, 4 and
        // 8 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryAttempt));

        // new Handler() binds to the calling thread's Looper; the null check skips the retry if
        // onAdDestroy cleared the ad in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis);
    }

    @Override
    public boolean supportMultiProcess() {
        return false;
    }

    @Override
    public void onAdInit(Activity activity) {
        ApplovinSdkUtil.doInit(activity);
        log(TAG, "initAppinterstitial");
        this.activity = activity;
        // The ad object is built once between destroys, with this class as its listener, so later
        // calls only store the activity and load.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(getConfig().adPos, activity);
            interstitialAd.setListener(this);
        }
        log(TAG, "onAdInitinterstitial  getConfig().adPos:  " + getConfig().adPos);
        loadAd(activity);
    }

    @Override
    public void showAd(Activity activity, boolean ignorePreDelay, Object extraInfo, IAdDisplayCallback callback) {
        super.showAd(activity, ignorePreDelay, extraInfo, callback);
        log(TAG, "showAdinterstitial   isAdReady(activity):    " + isAdReady(activity));

        // When the ad is not ready, this branch reports nothing to the caller; it only starts an
        // init or a load for a later showAd.
        if (isAdReady(activity)) {
            interstitialAd.showAd();
        } else {
            if (interstitialAd == null) {
                onAdInit(activity);
            } else {
                loadAd(activity);
            }
        }
    }

    @Override
    public void onAdDestroy(Activity activity) {
        this.activity = null;
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }


}
