/*
 * Stand-in for AppLovin MAX full-screen ads (the ad service is not rebuilt here). loadAd reports
 * onAdLoaded on the main looper; showAd of a ready ad reports displayed, then hidden, after which
 * the ad must load again; showAd of an ad that isn't ready reports a display failure.
 * loadErrorCode (non-zero: loads fail with that code) and revenue are set by tests only.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public abstract class MaxFullscreenAd {
    private static final int ERROR_NOT_READY = -24;

    public static int loadErrorCode = 0;
    public static double revenue = 0;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (loadErrorCode != 0) {
                    ready = false;
                    listener.onAdLoadFailed(adUnitId, new MaxError(loadErrorCode, "load failed"));
                } else {
                    ready = true;
                    listener.onAdLoaded(newAd());
                }
            }
        });
    }

    public void showAd() {
        final MaxAd ad = newAd();
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasReady) {
                    listener.onAdDisplayFailed(ad, new MaxError(ERROR_NOT_READY, "ad not ready"));
                    return;
                }
                listener.onAdDisplayed(ad);
                onShown(ad);
                listener.onAdHidden(ad);
            }
        });
    }

    /**
     * What a format reports between displayed and hidden.
     */
    void onShown(MaxAd ad) {
    }

    private MaxAd newAd() {
        return new MaxAd(adUnitId, format, revenue);
    }
}
