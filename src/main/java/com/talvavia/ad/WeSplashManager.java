/*
 * Keeps one shared instance that manages splash ads added through register, which injects them
 * into PlatformAD under ADType.SPLASH. showSplash looks up one splash by tag, wires its action
 * listener, a SplashPrepareListener and this logger, then starts it in the activity or in a given
 * container. SplashPrepareListener relays each event to the shared prepareListener and, for
 * everything except load results, to reportListener; both are read from fields when the event
 * fires. Once registerActivityLifeCycle is called, activity callbacks fan out to every splash ad,
 * and onDestroy also runs onAdDestroy and then clearInject.
 */
package com.talvavia.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talvavia.ad.base.IADReport;
import com.talvavia.ad.utils.ADLogUtil;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.PlatformAD;
import com.talvavia.adbase.SplashAdType;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.intef.IAdLog;
import com.talvavia.adbase.intef.IAdPrepareListener;
import com.talvavia.adbase.intef.ISplashActionListener;
import com.talvavia.framework.ActivityLifeCycleManager;
import com.talvavia.framework.IActivityLifeCycle;

import java.util.List;

public class WeSplashManager extends PlatformAD implements IAdLog, IActivityLifeCycle {
    private static final String TAG = "SplashManager";

    public static WeSplashManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Shared by every SplashPrepareListener. showSplash overwrites it on each call, so the latest
     * caller's listener receives events from all splashes wired earlier.
     */
    private IAdPrepareListener prepareListener;
    private IADReport reportListener;

    public void setPrepareListener(IAdPrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void setReportListener(IADReport reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * Skips WeAdManager's config step and calls initApp on each splash returned by useAdType at
     * this moment. An exception ends the loop, so later ads stay uninitialized.
     */
    public void initApp(Application application, AppConfig appConfig) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.initApp(application, appConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(String tag, String message) {
        ADLogUtil.inter(tag, message);
    }

    class SplashPrepareListener implements IAdPrepareListener {
        private String tag;

        public SplashPrepareListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onAdLoad(String tag, boolean ready) {
            // Load results reach only the caller's listener, never the report listener.
            if (prepareListener != null) prepareListener.onAdLoad(tag, ready);
        }


        @Override
        public void onClick(String tag) {
            // For each event, the report goes first and the caller's listener follows.
            if (reportListener != null) reportListener.onClick(ADType.SPLASH, tag);
            if (prepareListener != null) prepareListener.onClick(tag);
        }

        @Override
        public void onClose(String tag) {
            if (reportListener != null) reportListener.onClose(ADType.SPLASH, tag);
            if (prepareListener != null) prepareListener.onClose(tag);
        }

        @Override
        public void onRequest(String tag) {
            if (reportListener != null) reportListener.onRequest(ADType.SPLASH, tag);
            if (prepareListener != null) prepareListener.onRequest(tag);
        }

        @Override
        public void onShow(String tag) {
            if (reportListener != null) reportListener.onShow(ADType.SPLASH, tag);
            if (prepareListener != null) prepareListener.onShow(tag);
        }
    }

    @Nullable
    public SplashAdType showSplash(Activity activity, String splashTag, ISplashActionListener listener) {
        // Short form: no container, and the stored prepareListener, which the full overload then
        // writes back into the same field.
        return showSplash(activity, splashTag, null, prepareListener, listener);
    }

    @Nullable
    public SplashAdType showSplash(Activity activity, final String splashTag, ViewGroup container, IAdPrepareListener prepareListener, ISplashActionListener listener) {
        try {
            // Stored before the lookup, so even a call that fails replaces the shared listener.
            this.prepareListener = prepareListener;
            // If the ad under this tag is not a SplashAdType, the cast throws ClassCastException
            // and control reaches the catch, as it does for any failure of the lookup or wiring.
            SplashAdType splash = (SplashAdType) useAdType(ADType.SPLASH, splashTag);
            splash.setSplashActionListener(listener);
            // The prepare listener is tagged with the requested splashTag.
            splash.setPrepareListener(new SplashPrepareListener(splashTag));
            splash.setLog(this);
            // A null container selects the one-argument onAdInit; otherwise the ad is handed the
            // given ViewGroup.
            if (container == null) {
                splash.onAdInit(activity);
            } else {
                splash.onAdInit(activity, container);
            }
            return splash;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the action listener gets onFail with the requested tag, and the method
            // falls through to return null.
            if (listener != null) {
                listener.onFail(splashTag, "can not register" + splashTag);
            }
        }
        return null;
    }


    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // Same fan-out in every lifecycle method: each splash receives the call in list order,
            // and an exception is printed and skips the remaining ads. There is no ad-open check
            // here, unlike in the video manager.
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onCreate(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(final Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onDestroy(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after per-ad onDestroy and before clearInject. Each of the three steps runs even
        // when the previous one failed, because each has its own catch or none to throw from.
        onAdDestroy(activity);
        clearInject();
    }

    private void onAdDestroy(Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onAdDestroy(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(final Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onPause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(final Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onRestart(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(final Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(final Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onStart(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(final Activity activity) {
        try {
            List<AdTypeBase> adList = useAdType(PlatformAD.ADType.SPLASH);
            for (AdTypeBase splashAd : adList) {
                splashAd.onStop(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static abstract class InstanceHolder {
        private final static WeSplashManager INSTANCE = new WeSplashManager();
    }

    /*
    设置闪屏广告
     */
    public void register(SplashAdType ad) {
        // A null ad is ignored without error; any other ad is injected under ADType.SPLASH.
        if (ad == null) return;
        injectAd(ADType.SPLASH, ad);
    }

    public void registerActivityLifeCycle() {
        // Lifecycle methods of this class receive callbacks only after this registration;
        // unregisterActivityLifeCycle removes it.
        ActivityLifeCycleManager.getInstance().registerLifeCycle(this);
    }

    public void unregisterActivityLifeCycle() {
        ActivityLifeCycleManager.getInstance().unregisterLifCycle(this);
    }
}
