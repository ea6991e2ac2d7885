/*
 * Keeps one shared instance that drives the video ad type through WeAdManager, fixing ADType.VIDEO
 * for init, server config, load, readiness checks and show. Besides the inherited selection, it
 * offers filtered show and check calls. These walk the useAdType list and take the first ready ad
 * whose config tag differs from a given tag. Report events flow through ReportPrepareListener into
 * the reportListener field, read at event time. Once registerActivityLifeCycle is called, activity
 * callbacks fan out to every video ad, but only while isAdOpen() is true.
 */
package com.talvavia.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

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
import com.talvavia.framework.ActivityLifeCycleManager;
import com.talvavia.framework.IActivityLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class WeVideoManager extends WeAdManager implements IActivityLifeCycle {
    private static final String TAG = "VideoManager";
    /**
     * Read by each ReportPrepareListener when an event fires; null silences reporting without
     * detaching listeners.
     */
    private IADReport reportListener;

    public static WeVideoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void log(String message) {
        ADLogUtil.video(TAG, message);
    }

    @Override
    public void log(String tag, String message) {
        ADLogUtil.video(tag, message);
    }

    public void setReportListener(IADReport reportListener) {
        this.reportListener = reportListener;
        // While ads are off the listener is only stored, and no ad receives a prepare listener.
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                // Each ad gets its own listener built from its config tag. An exception stops the
                // loop, leaving later ads without one.
                adBase.setPrepareListener(new ReportPrepareListener(adBase.getConfig().tag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initApp(Application application, AppConfig appConfig) {
        super.onInitApp(ADType.VIDEO, application, appConfig);
    }


    public void setServerAdConfig(ArrayList<KeyValueParam<Integer>> serverData) {
        super.setServerAdConfig(ADType.VIDEO, serverData);
    }

    public void onAdInit(Activity activity) {
        super.onAdInit(ADType.VIDEO, activity);
    }

    public void onAdDestroy(Activity activity) {
        super.onAdDestroy(ADType.VIDEO, activity);
    }

    public void showAd(Activity activity, IAdShowCallback callback) {
        // Default show with playBeforeReady false and no extra parameters.
        showAd(ADType.VIDEO, activity, false, callback);
    }

    public void showAd(Activity activity, boolean playBeforeReady, IAdShowCallback callback) {
        showAd(ADType.VIDEO, activity, playBeforeReady, callback);
    }

    /*
    展示广告，并传入额外参数
     */
    public void showAd(Activity activity, Object object, IAdShowCallback callback) {
        // object is passed through to the inherited showAd as extra show parameters, with
        // playBeforeReady false.
        showAd(ADType.VIDEO, activity, false, object, callback);
    }


    /**
     * tag names the ad to exclude. For example, with ads A and B both ready and tag "A", A is
     * skipped and B is shown. TextUtils.equals treats null as equal only to null, so a null tag
     * excludes only ads whose config tag is null.
     */
    public void showWithFilter(Activity activity, String tag, Object params, IAdShowCallback callback) {
        if (!isAdOpen()) {
            // Ads switched off: the callback fails with the requested tag, and no ad is touched.
            if (callback != null) callback.onFail(tag, "ad is closed");
            return;
        }
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                if (adBase.isAdReady(activity)) {
                    if (!TextUtils.equals(tag, adBase.getConfig().tag)) {
                        // onStartShow precedes showAd, so a later display failure reaches the
                        // caller after the start.
                        if (callback != null) callback.onStartShow(adBase.getConfig().tag);
                        adBase.showAd(activity, false, params, new IAdDisplayCallback() {
                            @Override
                            public void onFail(String tag, String message) {
                                if (callback != null) callback.onFail(tag, message);
                            }

                            @Override
                            public void onSuccess(String tag) {
                                if (callback != null) callback.onSuccess(tag);
                            }
                        });
                        // Returning after the first match shows only one ad and skips the fallback
                        // onFail below.
                        return;
                    }
                }
            }
            // No ready ad other than the excluded one: the callback fails with the excluded tag
            // and a not-loaded message.
            if (callback != null) callback.onFail(tag, "广告未加载");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends with onFail carrying the requested tag. If it was thrown after
            // onStartShow, the caller sees both calls.
            if (callback != null) callback.onFail(tag, "have no register ad tag =" + tag);
        }
    }

    public void clearAdCallback() {
        // Does nothing while ads are off. An exception during the loop leaves later ads with their
        // callbacks intact.
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.clearCallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies showWithFilter's selection without showing anything. It returns true as soon as one
     * ready ad has a config tag different from tag, and false when ads are off, none qualify or
     * the lookup throws.
     */
    public boolean checkAdReadyWithFilter(Activity activity, String tag) {
        if (!isAdOpen()) return false;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                if (adBase.isAdReady(activity)) {
                    if (!TextUtils.equals(tag, adBase.getConfig().tag)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean checkAdReady(Activity activity, IADReadyCallback callback) {
        return checkReadyAd(ADType.VIDEO, activity, callback);
    }

    public boolean checkAdReady(Activity activity) {
        return checkReadyAd(ADType.VIDEO, activity);
    }

    public void loadAd(Activity activity) {
        loadAd(ADType.VIDEO, activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle method returns early while ads are off, then forwards to every video ad
        // in list order. An exception is printed and skips the remaining ads.
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onCreate(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Forwards only onDestroy. onAdDestroy is a separate public call here, unlike the splash
        // manager, which runs it inside onDestroy.
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onDestroy(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onPause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onRestart(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onStart(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (!isAdOpen()) return;
        try {
            List<AdTypeBase> home = useAdType(ADType.VIDEO);
            for (AdTypeBase adBase : home) {
                adBase.onStop(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static abstract class InstanceHolder {
        private final static WeVideoManager INSTANCE = new WeVideoManager();
    }

    /**
     * Reports request, show and click under ADType.VIDEO; load results and close events are not
     * forwarded to reportListener.
     */
    class ReportPrepareListener implements IAdPrepareListener {
        private String tag;

        public ReportPrepareListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onRequest(String tag) {
            if (reportListener != null) reportListener.onRequest(ADType.VIDEO, tag);
        }

        @Override
        public void onAdLoad(String tag, boolean ready) {

        }

        @Override
        public void onShow(String tag) {
            if (reportListener != null) reportListener.onShow(ADType.VIDEO, tag);
        }

        @Override
        public void onClick(String tag) {
            if (reportListener != null) reportListener.onClick(ADType.VIDEO, tag);
        }

        @Override
        public void onClose(String tag) {

        }
    }

    public void registerActivityLifeCycle() {
        // Lifecycle forwarding starts only after this registration; unregisterActivityLifeCycle
        // stops it.
        ActivityLifeCycleManager.getInstance().registerLifeCycle(this);
    }

    public void unregisterActivityLifeCycle() {
        ActivityLifeCycleManager.getInstance().unregisterLifCycle(this);
    }
}
