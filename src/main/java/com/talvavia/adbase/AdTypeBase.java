/*
 * Base for one ad slot. It holds the slot's config, stores the display callback and any
 * pending-show request given to showAd, and forwards request, load, show, click and close events
 * to the prepare listener, tagged with the config tag. Display results are posted to the main
 * looper and reach whichever display callback is set when the post runs; a success clears that
 * callback. Lifecycle, result and cache hooks are empty defaults for subclasses to override.
 */
package com.talvavia.adbase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvavia.adbase.entity.AdTypeConfig;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.intef.IAdActionEvent;
import com.talvavia.adbase.intef.IAdDisplayCallback;
import com.talvavia.adbase.intef.IAdLog;
import com.talvavia.adbase.intef.IAdPrepareListener;
import com.talvavia.framework.IActivityLifeCycle;

/**
 * 广告模块基类
 * <p>
 * 方法三态
 * 1、home默认实现
 * 2、子类默认实现
 * 3、子类重写
 * <p>
 */

public abstract class AdTypeBase<T extends AdTypeConfig> implements IAdActionEvent, IActivityLifeCycle {


    /**
     * 初始化应用，在application 中调用
     *
     * @param app
     * @param config
     */
    public void initApp(Application app, AppConfig config) {
        // ignore
    }

    /**
     * Shared with subclasses so that every display result is delivered on the main thread,
     * whichever thread reports it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 广告展示后回调
     */
    protected IAdDisplayCallback displayCallback;

    /**
     * 广告轮询对外回调
     */
    protected IAdPrepareListener prepareListener;

    /**
     * Set from showAd's immedateLoad flag. While it is true, the next successful load triggers a
     * show and resets it to false.
     */
    protected boolean isShowWhatEver = false;
    private T config;
    /**
     * Extra payload saved by showAd and passed again when a pending show is replayed after
     * loading.
     */
    protected Object extra;
    private IAdLog log;

    /**
     * The config is fixed for the object's life, and the no-argument event wrappers below all read
     * its tag.
     */
    public AdTypeBase(@NonNull T config) {
        this.config = config;
    }

    public T getConfig() {
        return config;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean supportMultiProcess() {
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void setLog(IAdLog log) {
        this.log = log;
    }


    public void log(String tag, String content) {
        if (this.log != null) {
            this.log.log(tag, content);
        }
    }

    @Override
    public void setPrepareListener(IAdPrepareListener listener) {
        this.prepareListener = listener;
    }

    /**
     * Each no-argument wrapper below passes getConfig().tag. That tag is null if the config came
     * from the no-argument constructor and was never filled in.
     */
    public void displayFail(String msg) {
        displayFail(getConfig().tag, msg);
    }


    public void displaySuccess() {
        displaySuccess(getConfig().tag);
    }

    public void onClick() {
        onClick(getConfig().tag);
    }

    public void onRequest() {
        onRequest(getConfig().tag);
    }

    public void onShow() {
        onShow(getConfig().tag);
    }

    public void onClose() {
        onClose(getConfig().tag);
    }

    public void onLoadResult(Activity activity, boolean success) {
        onLoadResult(activity, getConfig().tag, success);
    }

    /**
     * 清除展示回调
     */
    public void clearCallback() {
        displayCallback = null;
    }

    /**
     * web 渲染展示异常
     *
     * @param tag
     * @param msg
     */
    public void displayFail(final String tag, final String msg) {
        // The callback is read when the runnable runs, not when it is posted, so a clearCallback
        // in between drops the failure. A failure leaves the callback in place for further
        // reports.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (displayCallback != null) {
                    displayCallback.onFail(tag, msg);
                }
            }
        });
    }

    /**
     * web渲染展示成功回调，回调一次后清除
     */
    public void displaySuccess(final String tag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first success reaches a callback. It is then cleared, so a later
                // success or failure finds null until showAd sets a new one.
                if (displayCallback != null) {
                    displayCallback.onSuccess(tag);
                    AdTypeBase.this.displayCallback = null;
                }
            }
        });
    }

    public void onClick(String tag) {
        if (prepareListener != null) {
            prepareListener.onClick(tag);
        }
    }


    public void onClose(String tag) {
        if (prepareListener != null) {
            prepareListener.onClose(tag);
        }
    }

    public void onLoadResult(Activity activity, String tag, boolean success) {
        if (prepareListener != null) {
            prepareListener.onAdLoad(tag, success);
        }
        // Replays a deferred show. For example, showAd(a, true, x, cb) before the ad is ready,
        // then onLoadResult(a, true), resets the flag and calls showAd(a, false, x, cb). Passing
        // false keeps a later successful load from showing again.
        if (success && isShowWhatEver) {
            isShowWhatEver = false;
            showAd(activity, false, extra, displayCallback);
        }

    }

    public void onRequest(String tag) {
        if (prepareListener != null) {
            prepareListener.onRequest(tag);
        }
    }

    public void onShow(String tag) {
        if (prepareListener != null) {
            prepareListener.onShow(tag);
        }
    }

    @Override
    public void showAd(Activity activity, boolean immedateLoad, @Nullable Object extra, IAdDisplayCallback displayCallback) {
        // Only records the request. The deferred show in onLoadResult and the display reports rely
        // on these three fields, so an override that skips super leaves them unset.
        this.displayCallback = displayCallback;
        this.isShowWhatEver = immedateLoad;
        this.extra = extra;
    }

    /**
     * 清除广告缓存
     *
     * @return
     */
    public boolean clearCache() {
        // The default reports success with nothing to clear; PlatformAD.clearCache combines these
        // results across slots.
        return true;
    }

    /**
     * 已经缓存的文件大小
     *
     * @return
     */
    public long getCacheSize() {
        // The default of zero adds nothing to the total in PlatformAD.getCacheSize.
        return 0;
    }

}
