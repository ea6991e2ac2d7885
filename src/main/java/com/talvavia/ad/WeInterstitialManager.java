/*
 * Keeps one shared instance that drives the interstitial ad type through WeAdManager. Every public
 * call fixes ADType.INTERSTITIAL and either hands off to an inherited method or walks the
 * AdTypeBase list that useAdType returns for that type. The report listener lives in a field, and
 * ReportPrepareListener instances read that field only when an event fires, so replacing it
 * redirects reports from listeners that are already attached. The show methods signal failure
 * through both the callback and a false return when ads are switched off.
 */
package com.talvavia.ad;

import android.app.Activity;
import android.app.Application;

import com.talvavia.ad.base.IADReadyCallback;
import com.talvavia.ad.base.IADReport;
import com.talvavia.ad.base.IAdShowCallback;
import com.talvavia.ad.base.WeAdManager;
import com.talvavia.ad.entity.KeyValueParam;
import com.talvavia.ad.utils.ADLogUtil;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.PlatformAD;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.intef.IAdDisplayCallback;
import com.talvavia.adbase.intef.IAdPrepareListener;

import java.util.ArrayList;
import java.util.List;

public class WeInterstitialManager extends WeAdManager {
    private static final String TAG = "InterstitialManager";
    /**
     * Read by each ReportPrepareListener at event time; setting it to null stops reports without
     * detaching those listeners.
     */
    private IADReport reportListener;

    /**
     * Holder idiom: the JVM builds INSTANCE once, lazily and thread-safely, when getInstance first
     * touches InstanceHolder.
     */
    public static WeInterstitialManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initApp(Application application, AppConfig appConfig) {
        super.onInitApp(ADType.INTERSTITIAL, application, appConfig);
    }

    /*
    设置广告配置
     */
    public void setServerAdConfig(ArrayList<KeyValueParam<Integer>> serverData) {
        super.setServerAdConfig(ADType.INTERSTITIAL, serverData);
    }

    @Override
    public void log(String message) {
        ADLogUtil.inter(TAG, message);
    }

    @Override
    public void log(String tag, String message) {
        ADLogUtil.inter(tag, message);
    }

    public void setReportListener(IADReport reportListener) {
        this.reportListener = reportListener;
        // The listener is stored even when ads are off, but no ad gets a prepare listener then, so
        // a call made before ads are open attaches nothing.
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.INTERSTITIAL);
            for (AdTypeBase adBase : home) {
                // One listener per ad, built from that ad's config tag.
                adBase.setPrepareListener(new ReportPrepareListener(adBase.getConfig().tag));
            }
        } catch (Exception e) {
            // An exception stops the loop, so ads later in the list get no listener, while earlier
            // ones keep theirs.
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(ADType type, Activity activity, boolean playBeforeReady, IAdShowCallback callback) {
        super.showAd(type, activity, playBeforeReady, callback);
    }

    /*
    获取可用广告
     */
    public List<AdTypeBase> getReadyList(final Activity activity) {
        List<AdTypeBase> result = new ArrayList<>();
        // An empty list, never null, comes back both when ads are off and when the lookup throws,
        // so callers can iterate without checks.
        if (!isAdOpen) return result;
        log("check ad");
        try {
            List<AdTypeBase> home = useAdType(ADType.INTERSTITIAL);
            for (AdTypeBase adBase : home) {
                // Keeps only ads ready for this activity, in list order. For example, with three
                // ads where the second is unloaded, the result holds the first and third.
                if (adBase.isAdReady(activity)) {
                    log(adBase.getConfig().tag + " add ad ");
                    result.add(adBase);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean checkAdReady(Activity activity, IADReadyCallback callback) {
        return checkReadyAd(ADType.INTERSTITIAL, activity, callback);
    }

    public boolean checkAdReady(Activity activity) {
        return checkReadyAd(ADType.INTERSTITIAL, activity);
    }

    public void loadAd(Activity activity) {
        loadAd(ADType.INTERSTITIAL, activity);
    }

    public void onAdInit(Activity activity) {
        super.onAdInit(ADType.INTERSTITIAL, activity);
    }

    public void onAdDestroy(Activity activity) {
        super.onAdDestroy(ADType.INTERSTITIAL, activity);
    }

    /*
    传统可用广告播放逻辑
     */
    public boolean showInterstitial(Activity activity, final IAdShowCallback callback) {
        if (!isAdOpen()) {
            // No load is started on this path, and the callback gets a null tag and an empty
            // message.
            if (callback != null) callback.onFail(null, "");
            return false;
        }
        ADType adType = ADType.INTERSTITIAL;
        // Readiness is sampled before loadAd, so the return value describes the state before this
        // call, and a load is requested on both paths.
        boolean isReady = checkReadyAd(adType, activity);
        loadAd(adType, activity);
        // When nothing was ready the callback is never invoked, so the false return is the only
        // signal.
        if (isReady) {
            showAd(adType, activity, false, callback);
        }
        return isReady;
    }

    public boolean showInterstitial(Activity activity) {
        return showInterstitial(activity,null);
    }

    /*
    指定广告播放接口
     */
    public boolean showSpecificAd(AdTypeBase ad, Activity activity, final IAdShowCallback callback) {
        if (!isAdOpen()) {
            if (callback != null) callback.onFail(null, "");
            return false;
        }
        boolean isReady = false;
        try {
            // Readiness is checked on the given ad itself, bypassing the manager's own selection.
            // A not-ready ad returns false and calls no callback.
            isReady = ad.isAdReady(activity);
            if (isReady) {
                log(ad.getConfig().tag + " show ad");
                // onStartShow fires before showAd, so the caller hears of the start even when
                // display later fails.
                if (callback != null) callback.onStartShow(ad.getConfig().tag);
                // Passes no extra show parameters and adapts the display result to the caller's
                // IAdShowCallback.
                ad.showAd(activity, false, null, new IAdDisplayCallback() {
                    @Override
                    public void onFail(String tag, String message) {
                        if (callback != null) callback.onFail(tag, message);
                    }

                    @Override
                    public void onSuccess(String tag) {
                        if (callback != null) callback.onSuccess(tag);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null ad, yields false and one onFail with a null tag. If
            // it was thrown after onStartShow, the caller sees both calls.
            isReady = false;
            if (callback != null) callback.onFail(null, "show ad error");
        }
        return isReady;
    }

    private static abstract class InstanceHolder {
        private final static WeInterstitialManager INSTANCE = new WeInterstitialManager();
    }

    /**
     * Relays request, show, click and close to reportListener under ADType.INTERSTITIAL; load
     * results are not relayed.
     */
    class ReportPrepareListener implements IAdPrepareListener {
        private String tag;

        public ReportPrepareListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onRequest(String tag) {
            if (reportListener != null) reportListener.onRequest(ADType.INTERSTITIAL, tag);
        }

        @Override
        public void onAdLoad(String tag, boolean ready) {

        }

        @Override
        public void onShow(String tag) {
            if (reportListener != null) reportListener.onShow(ADType.INTERSTITIAL, tag);
        }

        @Override
        public void onClick(String tag) {
            if (reportListener != null) reportListener.onClick(ADType.INTERSTITIAL, tag);
        }

        @Override
        public void onClose(String tag) {
            if (reportListener != null) reportListener.onClose(ADType.INTERSTITIAL, tag);
        }
    }

}
