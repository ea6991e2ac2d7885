/*
 * Loads and shows a splash ad through WeSplashManager and reports the outcome to a SplashCallback.
 * Each startLoadSplash call resets the doNext guard, arms a timeout and asks the manager for an
 * ad. The ad listener, the prepare callbacks implemented here and the timeout all funnel into
 * callDoNext, which lets doNext fire at most once per load. Detaching the view cancels the pending
 * timeout and releases the manager.
 */
package com.talvavia.ad.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvavia.ad.WeSplashManager;
import com.talvavia.adbase.SplashAdType;
import com.talvavia.adbase.entity.SplashInfo;
import com.talvavia.adbase.intef.IAdPrepareListener;
import com.talvavia.adbase.intef.ISplashActionListener;

public class SplashContainerView extends FrameLayout implements IAdPrepareListener {

    /**
     * Set by onShow and never reset in this class, so once an ad has shown every later
     * startLoadSplash ends immediately with error 104.
     */
    private boolean isShown = false;
    /**
     * Reset at the start of each load; it keeps doNext to one call and makes a late ad refresh
     * report error 103.
     */
    private boolean isCallNext = false;
    private SplashAdType splashAdType;
    private SplashCallback callback;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface SplashCallback {
        void doNext();
        void onError(int errorCode);
        void showSuccess();
    }

    public SplashContainerView(@NonNull Context context) {
        super(context);

    }

    public SplashContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    private void onError(int errorCode) {
        if (callback != null) {
            callback.onError(errorCode);
        }
    }

    /**
     * The flag is set after doNext runs, so a second trigger, such as the timeout after a close,
     * is ignored.
     */
    private void callDoNext() {
        if (isCallNext) {
            return;
        }
        if (callback != null) {
            callback.doNext();
        }
        isCallNext = true;
    }

    public void startLoadSplash(String posId, long errorCodeTimeoutVal, SplashCallback callBack) {
        startLoadSplash(posId, errorCodeTimeoutVal, true, callBack);
    }

    /**
     * 启动splash
     *
     * @param posId               广告id
     * @param errorCodeTimeoutVal 超时时间，单位毫秒
     * @param showCloseButton     是否把当前视图作为额外的监听传入
     * @param callBack            回调
     */
    public void startLoadSplash(String posId, long errorCodeTimeoutVal, boolean showCloseButton, SplashCallback callBack) {
        this.callback = callBack;
        isCallNext = false;

        // Already shown: reports 104 and moves on right away, without arming the timeout or
        // requesting an ad.
        if (isShown) {
            onError(104);
            callDoNext();
            return;
        }

        // If nothing has shown and doNext has not run within errorCodeTimeoutVal milliseconds (for
        // example 3000 for three seconds), this reports error 100 and then calls doNext.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShown || isCallNext) return;
                onError(100);
                callDoNext();
            }
        }, errorCodeTimeoutVal);
        Activity activity = (Activity) getContext();
        // When showCloseButton is false, null is passed instead of this view in that argument.
        splashAdType = WeSplashManager.getInstance().showSplash(activity, posId, showCloseButton ? this : null, this, new ISplashActionListener() {
            @Override
            public void onFail(String adId, String error) {
                // A failure goes straight to doNext without calling onError.
                callDoNext();
            }

            @Override
            public void onSuccess(String adId) {
                if (callBack != null) {
                    callBack.showSuccess();
                }
            }

            @Override
            public void refreshSplashUI(SplashInfo splashInfo) {
                // The refresh arrived after doNext had already run, for example after the timeout
                // fired, so the ad is not shown and error 103 is reported.
                if (isCallNext) {
                    SplashContainerView.this.onError(103);
                    return;
                }
                setVisibility(VISIBLE);
                // Inside this anonymous class, this is the ISplashActionListener, not the
                // container view.
                splashAdType.showAd(activity, false, null, this);
            }
        });
    }

    @Override
    public void onRequest(String adSource) {

    }

    @Override
    public void onShow(String adSource) {
        isShown = true;
    }

    @Override
    public void onClick(String adSource) {

    }

    @Override
    public void onClose(String extraMsg) {
        // Closing the ad moves on through the same once-only doNext path.
        callDoNext();
    }

    @Override
    public void onAdLoad(String adCode, boolean isSuccess) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending message, including the timeout, so it cannot fire
        // after detach. Throwables are printed so detach still reaches super.
        mHandler.removeCallbacksAndMessages(null);
        try {
            WeSplashManager.getInstance().setPrepareListener(null);
            WeSplashManager.getInstance().onDestroy((Activity) getContext());
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try{
            super.onDetachedFromWindow();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
     }
}
