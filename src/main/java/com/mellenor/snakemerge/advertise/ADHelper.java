/*
 * Static entry points that wrap the interstitial, video and splash SDK managers for the rest of
 * the app. For interstitial and video, a show call first registers a one-shot start listener with
 * ADManager and then asks the SDK to show. ADManager fires that listener when the SDK reports the
 * show, and the show callbacks unregister it on fail or success. The splash flow builds a
 * SplashContainerView, attaches it to a Cocos2dxActivity, and maps SDK report events to JSBridge
 * tracking and ADHandler storage. ADImpl calls the package-private init and destroy helpers.
 */
package com.mellenor.snakemerge.advertise;

import android.app.Activity;
import android.util.Log;

import com.talvavia.ad.WeInterstitialManager;
import com.talvavia.ad.WeVideoManager;
import com.talvavia.ad.base.IADReport;
import com.talvavia.ad.base.IAdShowCallback;
import com.talvavia.ad.widget.SplashContainerView;
import com.talvavia.adbase.PlatformAD;
import com.mellenor.snakemerge.bridge.JSBridgeHandler;
import com.mellenor.snakemerge.bridge.handler.ADHandler;
import com.mellenor.snakemerge.channel.base.Action;
import com.mellenor.snakemerge.util.Debug;
import com.mellenor.snakemerge.util.MainHandlerUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 各广告的封装类
 */
public class ADHelper {
    private static final String TAG = "ADHelper";

    /** 是否准备就绪
     * @return
     * true 准备完毕 false 未准备完毕
     */
    public static boolean checkInterstitial(Activity activity) {
        Debug.i(TAG, "check Interstitial");
        // Each check issues a load request before asking for readiness, so calling this repeatedly
        // also repeats the load request.
        WeInterstitialManager.getInstance().loadAd(activity);
        return WeInterstitialManager.getInstance().checkAdReady(activity);
    }

    /** 是否准备就绪
     * @return
     * true 准备完毕 false 未准备完毕
     */
    public static boolean checkVideo(Activity activity) {
        Debug.i(TAG, "check video");
        WeVideoManager.getInstance().loadAd(activity);
        return WeVideoManager.getInstance().checkAdReady(activity);
    }

    /**
     * 不再使用时调用
     * @param activity
     */
    static void destroyInterstitial(Activity activity) {
        Debug.i(TAG, "destroy Interstitial");
        WeInterstitialManager.getInstance().onAdDestroy(activity);
    }

    /**
     * 不再使用时调用
     * @param activity
     */
    static void destroyVideo(Activity activity) {
        Debug.i(TAG, "destroy video");
        // Video is unhooked from activity lifecycle callbacks before destroy, undoing the
        // registration done in initVideo.
        WeVideoManager.getInstance().unregisterActivityLifeCycle();
        WeVideoManager.getInstance().onAdDestroy(activity);
    }

    /** 加载广告
     * @param activity
     */
    static void initInterstitial(Activity activity) {
        Debug.i(TAG, "init Interstitial");
        WeInterstitialManager.getInstance().onAdInit(activity);
    }

    /** 加载广告
     * @param activity
     */
    static void initVideo(Activity activity) {
        Debug.i(TAG, "init video");
        // Lifecycle registration comes before onAdInit. destroyVideo reverses both steps in the
        // opposite order.
        WeVideoManager.getInstance().registerActivityLifeCycle();
        WeVideoManager.getInstance().onAdInit(activity);
    }

    /**
     * 展示开屏后的广告
     */
    public static void showAfterSplash(final Activity activity, final IAdShowCallback adCallback){
        Log.i(TAG, "showAfterSplash");
        // If the activity is not a Cocos2dxActivity, the view is created but not added to a
        // layout, and the splash is still requested with it.
        SplashContainerView splashView =  new SplashContainerView(activity);
        if (activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) activity).addView(splashView);

        }

        // 5000 ms is the splash timeout handed to the SDK through ADInject.showSplash.
        showSplash(splashView, 5000, new IADReport() {
            @Override
            public void onRequest(PlatformAD.ADType adType, String source) {
                Debug.i("SplashTag", "请求 ");
                JSBridgeHandler.trackSplash(ADContacts.TrackSplashCheck);
                ADHandler.saveSplashData(ADContacts.TrackSplashCheck);
            }

            @Override
            public void onShow(PlatformAD.ADType adType, String source) {
                Debug.i("SplashTag", "展示 ");
                JSBridgeHandler.trackSplash(ADContacts.TrackSplashShow);
                ADHandler.saveSplashData(ADContacts.TrackSplashShow);

                // Once a splash shows, onSuccess("timeout") is posted 5000 ms later whether or not
                // it was closed. Together with onClose and the SplashCallback paths, a receiver
                // may see onSuccess more than once for one splash, for example "onClose" and then
                // "timeout".
                MainHandlerUtil.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if(adCallback != null){
                            adCallback.onSuccess("timeout");
                        }
                    }
                }, 5000);
                if(adCallback != null){
                    adCallback.onStartShow(source);
                }
            }

            @Override
            public void onClick(PlatformAD.ADType adType, String source) {
                Debug.i("SplashTag", "点击 ");
                JSBridgeHandler.trackSplash(ADContacts.TrackSplashClick);
                ADHandler.saveSplashData(ADContacts.TrackSplashClick);
            }

            @Override
            public void onClose(PlatformAD.ADType adType, String source) {
                Debug.i("SplashTag", "关闭 ");
                // Closing a splash is tracked with the skip code, TrackSplashSkip (4).
                JSBridgeHandler.trackSplash(ADContacts.TrackSplashSkip);
                ADHandler.saveSplashData(ADContacts.TrackSplashSkip);
                if(adCallback != null){
                    adCallback.onSuccess("onClose");
                }
            }
        }, new SplashContainerView.SplashCallback() {
            @Override
            public void showSuccess() {

            }

            @Override
            public void onError(int errorCode) {
                // Codes 100 and 103 only change the log text. Every error code ends in onSuccess
                // with "onError:" plus the code, for example "onError:103".
                if(errorCode == 100){//时间到
                    Debug.i("Splash", "time_out");
                } else if (errorCode == 103) {//时间到且没广告
                    Debug.i("Splash", "time_out_ad_load");
                } else {
                    Debug.i("Splash", "error code = " + errorCode);
                }

                if(adCallback != null){
                    adCallback.onSuccess("onError:"+errorCode);
                }

            }

            @Override
            public void doNext() {
                if(adCallback != null){
                    adCallback.onSuccess("doNext");
                }
            }
        });
    }

    /**
     * 开启插屏广告
     *
     * 注意需要配合check 方法给出的结果调用本方法
     *
     * @param adCallback 可监听广告的流程
     */
    public static void showInterstitial(final Activity activity, final IAdShowCallback adCallback) {
        Debug.i(TAG, "show Interstitial");
        //监听广告开始播放的时机
        ADManager.getInstance().registerStartTable(new Action() {
            @Override
            public void onAction(Object action) {
                startShow((String) action);
            }

            public void startShow(String info) {
                if(adCallback != null){
                    // For interstitials the start event reaches the caller as onSuccess, not
                    // onStartShow, so the caller's success means the ad began showing.
                    adCallback.onSuccess(info);
                }
            }
        });
        WeInterstitialManager.getInstance().showInterstitial(activity, new IAdShowCallback() {
            @Override
            public void onFail(String failCode, String failMsg) {
                //清除监听
                ADManager.getInstance().unregisterStartTable();
                if(adCallback != null){
                    // The SDK failure message is replaced with "Play failed"; only the failure
                    // code is passed through.
                    adCallback.onFail(failCode, "Play failed");
                }
            }

            @Override
            public void onStartShow(String info) {
                super.onStartShow(info);
                if(adCallback != null){
                    adCallback.onStartShow(info);
                }
            }

            // SDK success is not forwarded here, because the caller was already notified through
            // the start listener.
            @Override
            public void onSuccess(String info) {
                //清除监听
                ADManager.getInstance().unregisterStartTable();
            }
        });
    }

    /**
     * 开始启开屏广告
     */
    public static void showSplash(SplashContainerView view, long timeout, IADReport adReport,
                                  SplashContainerView.SplashCallback callback) {
        Debug.i("ADHelper", "show splash");
        ADInject.showSplash(view, timeout, adReport, callback);
    }

    /**
     * 开始启视频广告
     *
     * 注意需要配合check 方法给出的结果调用本方法
     *
     * @param adCallback 可监听广告的流程
     */
    public static void showVideo(final Activity activity, final IAdShowCallback adCallback) {
        Debug.i(TAG, "show video");
        //监听广告开始播放的时机
        ADManager.getInstance().registerStartVideo(new Action() {
            @Override
            public void onAction(Object action) {
                startShow((String) action);
            }

            public void startShow(String info) {
                if(adCallback != null){
                    adCallback.onStartShow(info);
                }
            }
        });

        WeVideoManager.getInstance().showAd(activity,
                new IAdShowCallback() {
                    @Override
                    public void onFail(String failCode, String failMsg) {
                        Log.e("HuaweiRewardVideo", "ADHelper :: onFail, " + failCode + ", " + failMsg);
                        ADManager.getInstance().unregisterStartVideo();
                        if(adCallback != null){
                            // An empty SDK message is replaced with "Play failed". Any other
                            // message is passed through unchanged.
                            adCallback.onFail(failCode, failMsg.length() > 0 ? failMsg : "Play failed");


                        }
                    }

                    @Override
                    public void onSuccess(String info) {
                        //清除监听
                        ADManager.getInstance().unregisterStartVideo();
                        //回调
                        if(adCallback != null){
                            adCallback.onSuccess(info);
                        }
                    }
                });
    }
}
