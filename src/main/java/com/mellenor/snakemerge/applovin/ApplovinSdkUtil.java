/*
 * Initializes the AppLovin SDK at most once per process, selecting MAX mediation before
 * initializeSdk and only logging the returned configuration. The static flag is set right after
 * the init call, not on completion, so later callers skip straight to the log.
 */
package com.mellenor.snakemerge.applovin;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class ApplovinSdkUtil {

    private static boolean sInit;

    public static void doInit(Activity context) {
        if (!sInit) {
            AppLovinSdk.getInstance(context).setMediationProvider("max");
            AppLovinSdk.getInstance(context).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.i("===AppLovinSdk===", "onSdkInitialized:  " + configuration);
                }
            });
            sInit = true;
        }
        Log.i("===AppLovinSdk===", "initAppLovinSdk");
    }
}
