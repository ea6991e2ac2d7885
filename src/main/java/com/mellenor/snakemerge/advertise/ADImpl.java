/*
 * Channel-level ad entry point. It is a singleton created on first getInstance, and it forwards
 * activity lifecycle events from the app's LifeCycleManager into the talvavia
 * ActivityLifeCycleManager. initSDK registers it for lifecycle events and sets the ADBaseUtil
 * debug flag. initAD then sets up the ad config and the interstitial and video managers once.
 * onDestroy tears down the SDK side and unregisters this object.
 */
package com.mellenor.snakemerge.advertise;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.talvavia.framework.ADBaseUtil;
import com.talvavia.framework.ActivityLifeCycleManager;
import com.mellenor.snakemerge.SMApplication;
import com.mellenor.snakemerge.advertise.entity.ADParamConfig;
import com.mellenor.snakemerge.channel.base.IChannelApi;
import com.mellenor.snakemerge.lifecycle.LifeCycleManager;

public class ADImpl extends IChannelApi {

    private static final String TAG = "ADImpl";

    private static abstract class Holder {
        private static final ADImpl INSTANCE = new ADImpl();

        static ADImpl get() {
            return INSTANCE;
        }
    }

    public static ADImpl getInstance() {
        return Holder.get();
    }

    /**
     * Guards initAD so the config and managers are set up only once. It is never reset, not even
     * in onDestroy.
     */
    private boolean isInit = false;

    public void initAD(Activity activity, ADParamConfig paramConfig) {
        if(isInit) {
            return;
        }
        ADManager.getInstance().initAd(SMApplication.getInstance(), paramConfig);
        ADHelper.initInterstitial(activity);
        ADHelper.initVideo(activity);
        isInit = true;
    }

    @Override
    public void initSDK(Application application) {
        LifeCycleManager.getInstance().registerLifeCycle(this);
        // Passes true unconditionally, so ADBaseUtil.DEBUG is on regardless of BuildConfig.DEBUG.
        ADBaseUtil.init(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityLifeCycleManager.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // super.onCreate runs first. The manager is then given getActivity() rather than the
        // activity parameter, as every forwarder here does.
        ActivityLifeCycleManager.getInstance().onCreate(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLifeCycleManager.getInstance().onDestroy(getActivity());
        // Unregistering happens before the ad destroy calls, which still use getActivity().
        LifeCycleManager.getInstance().unregisterLifeCycle(this);
        ADHelper.destroyInterstitial(getActivity());
        ADHelper.destroyVideo(getActivity());
    }

    @Override
    public void onPause() {
        ActivityLifeCycleManager.getInstance().onPause(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityLifeCycleManager.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        ActivityLifeCycleManager.getInstance().onRestart(getActivity());
    }

    @Override
    public void onResume() {
        ActivityLifeCycleManager.getInstance().onResume(getActivity());
    }

    @Override
    public void onStart() {
        ActivityLifeCycleManager.getInstance().onStart(getActivity());
    }

    @Override
    public void onStop() {
        ActivityLifeCycleManager.getInstance().onStop(getActivity());
    }

}
