/*
 * Shared logic for the per-type ad managers. Ads are first registered, then setServerAdConfig
 * injects the registered ones whose tags carry a positive server weight, highest first. The
 * lifecycle, load and show methods iterate the list that useAdType returns for a type.
 * checkReadyAd and showAd obey the isAdOpen switch, and showAd picks the first ready ad, falling
 * back to loading. The ad loops catch exceptions and print them; showAd also reports them through
 * onFail.
 */
package com.talvavia.ad.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.talvavia.ad.entity.KeyValueParam;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.PlatformAD;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.intef.IAdDisplayCallback;
import com.talvavia.adbase.intef.IAdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 插屏、视频、自定义广告管理类的公共逻辑
 * <p>
 * 接入方注册可用的广告，服务端配置按权重决定注入哪些广告及其顺序
 */
public abstract class WeAdManager extends PlatformAD implements IAdLog {

    /**
     * Checked only by checkReadyAd and showAd; loading and lifecycle calls ignore it.
     */
    protected boolean isAdOpen = true;

    /**
     * Registered candidates; injection picks from here by tag.
     */
    private final List<AdTypeBase> platformAds = new ArrayList<>();

    public abstract void log(String message);

    public boolean isAdOpen() {
        return isAdOpen;
    }

    public void setAdSwitch(boolean open) {
        isAdOpen = open;
    }

    /**
     * 注册本管理类可以使用的广告
     */
    public void registerPlatformAd(List<AdTypeBase> ads) {
        if (ads == null) {
            return;
        }
        for (AdTypeBase ad : ads) {
            // Nulls and ads already present by equals are skipped, so registering the same ad
            // again adds nothing.
            if (ad != null && !platformAds.contains(ad)) {
                platformAds.add(ad);
            }
        }
    }

    /**
     * 按服务端配置注入广告：权重高的在前，权重不大于0的不注入，没有注册的tag跳过
     */
    public void setServerAdConfig(ADType type, ArrayList<KeyValueParam<Integer>> serverData) {
        if (serverData == null) {
            return;
        }
        List<KeyValueParam<Integer>> grades = new ArrayList<>();
        for (KeyValueParam<Integer> param : serverData) {
            // A null weight is dropped too, which also keeps the sort below from unboxing null.
            if (param != null && param.value != null && param.value > 0) {
                grades.add(param);
            }
        }
        // Descending by weight; the sort is stable, so equal weights keep their input order.
        // Example: a=1, b=5, c=0, d=3 with a and b registered gives b then a; c is filtered out
        // and d is not registered.
        Collections.sort(grades, (first, second) -> Integer.compare(second.value, first.value));
        // Called before any injection and even when no entry passed the filter.
        clearInject();
        for (KeyValueParam<Integer> param : grades) {
            for (AdTypeBase ad : platformAds) {
                if (TextUtils.equals(param.key, ad.getConfig().tag)) {
                    log(param.key + " inject grade " + param.value);
                    injectAd(type, ad);
                    // Only the first registered ad with the tag is injected.
                    break;
                }
            }
        }
    }

    @Override
    public ArrayList<AdTypeBase> useAdType(ADType type) throws Exception {
        // Narrows the parent's result to an ArrayList for callers here.
        return (ArrayList<AdTypeBase>) super.useAdType(type);
    }

    public void onInitApp(ADType type, Application application, AppConfig appConfig) {
        try {
            boolean mainProcess = isMainProcess(application);
            for (AdTypeBase ad : useAdType(type)) {
                // Ads without multi-process support initialize only in the main process.
                if (ad.supportMultiProcess() || mainProcess) {
                    ad.initApp(application, appConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAdInit(ADType type, Activity activity) {
        try {
            for (AdTypeBase ad : useAdType(type)) {
                // Each ad gets this manager as its logger before its own init.
                ad.setLog(this);
                ad.onAdInit(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd(ADType type, Activity activity) {
        try {
            for (AdTypeBase ad : useAdType(type)) {
                // Ready ads are not reloaded.
                if (!ad.isAdReady(activity)) {
                    ad.loadAd(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAdDestroy(ADType type, Activity activity) {
        try {
            for (AdTypeBase ad : useAdType(type)) {
                ad.onAdDestroy(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkReadyAd(ADType type, Activity activity) {
        return checkReadyAd(type, activity, null);
    }

    public boolean checkReadyAd(ADType type, Activity activity, IADReadyCallback callback) {
        if (!isAdOpen) {
            return false;
        }
        try {
            for (AdTypeBase ad : useAdType(type)) {
                if (ad.isAdReady(activity)) {
                    if (callback != null) {
                        // Reports the tag of the first ready ad in list order.
                        callback.onReady(ad.getConfig().tag);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showAd(ADType type, Activity activity, boolean playBeforeReady, IAdShowCallback callback) {
        showAd(type, activity, playBeforeReady, null, callback);
    }

    /**
     * 按注入顺序展示第一个就绪的广告；没有就绪的广告时加载，playBeforeReady 时第一个广告加载完成后立即展示
     */
    public void showAd(ADType type, Activity activity, boolean playBeforeReady, Object extra, final IAdShowCallback callback) {
        if (!isAdOpen) {
            if (callback != null) callback.onFail(null, "ad is closed");
            return;
        }
        try {
            ArrayList<AdTypeBase> ads = useAdType(type);
            // Wraps the caller's callback so a null callback is tolerated at every result.
            IAdDisplayCallback displayCallback = new IAdDisplayCallback() {
                @Override
                public void onSuccess(String tag) {
                    if (callback != null) callback.onSuccess(tag);
                }

                @Override
                public void onFail(String tag, String msg) {
                    if (callback != null) callback.onFail(tag, msg);
                }
            };
            for (AdTypeBase ad : ads) {
                if (ad.isAdReady(activity)) {
                    log(ad.getConfig().tag + " show ad");
                    if (callback != null) callback.onStartShow(ad.getConfig().tag);
                    // Passes false here and true in the fallback below, which is logged as show
                    // when loaded.
                    ad.showAd(activity, false, extra, displayCallback);
                    return;
                }
            }
            // Nothing ready: with playBeforeReady the first ad is asked to show when loaded, then
            // every unready ad loads, and the caller gets no failure.
            if (playBeforeReady && !ads.isEmpty()) {
                log(ads.get(0).getConfig().tag + " show when loaded");
                ads.get(0).showAd(activity, true, extra, displayCallback);
                loadAd(type, activity);
                return;
            }
            // Otherwise starts loading and fails at once with a null code.
            loadAd(type, activity);
            if (callback != null) callback.onFail(null, "广告未加载");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, for example from useAdType, is reported as a missing registration for
            // this type.
            if (callback != null) callback.onFail(null, "have no register " + type + " ad");
        }
    }

    private static boolean isMainProcess(Application application) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // With no process info, or no entry for this pid, the process counts as main, so ads still
        // initialize.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Main means the process name equals the package name.
                return TextUtils.equals(info.processName, application.getPackageName());
            }
        }
        return true;
    }
}
