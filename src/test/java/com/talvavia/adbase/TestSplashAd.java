/*
 * Each library call is appended to calls in order. Readiness, confirmation, the ad message and the
 * layout come from public fields a test sets.
 */
package com.talvavia.adbase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.adbase.entity.AdTypeConfig;
import com.talvavia.adbase.entity.SplashInfo;
import com.talvavia.adbase.intef.IAdDisplayCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform splash/custom ad as the library's caller hands it in: records what the library asks
 * of it; showing reports onShow, clicking reports onClick.
 */
public class TestSplashAd extends SplashAdType<AdTypeConfig> {
    /**
     * Tests compare its toString, so entry order is call order.
     */
    public final List<String> calls = new ArrayList<>();
    public boolean ready;
    public boolean confirm;
    public String adMsg = "";
    /**
     * 0 leaves the choice of layout to SplashView, as SplashViewTest shows.
     */
    public int layoutId;
    public SplashInfo info = new SplashInfo();

    public TestSplashAd(String tag) {
        // Key and position are fixed, so ads made here differ only by tag.
        super(new AdTypeConfig("key", "pos", tag, 4));
    }

    @Override
    public void onAdInit(Activity activity) {
        calls.add("init");
    }

    @Override
    public void onAdInit(Activity activity, ViewGroup container) {
        calls.add("init:container");
    }

    @Override
    public void loadAd(Activity activity) {
        calls.add("load");
    }

    @Override
    public boolean isAdReady(Activity activity) {
        return ready;
    }

    /**
     * Runs the base showAd first, then records show:whenLoaded or show according to immedateLoad,
     * and reports the display at once through onShow.
     */
    @Override
    public void showAd(Activity activity, boolean immedateLoad, Object extra, IAdDisplayCallback callback) {
        super.showAd(activity, immedateLoad, extra, callback);
        calls.add(immedateLoad ? "show:whenLoaded" : "show");
        onShow();
    }

    @Override
    public void onAdDestroy(Activity activity) {
        calls.add("destroy");
    }

    @Override
    public void setClick(View clickView) {
        // Counts and reports a click at once; no tap on clickView is awaited.
        calls.add("click");
        onClick();
    }

    @Override
    public void setExposure(View exposureView) {
        calls.add("exposure");
    }

    @Override
    public boolean checkConfirmDialog(Context activity) {
        return confirm;
    }

    @Override
    public String getAdMsg(Activity activity) {
        return adMsg;
    }

    @Override
    public int getLayoutId(SplashInfo splashInfo) {
        return layoutId;
    }
}
