/*
 * Operations every ad slot exposes: init, load, readiness check, show, destroy, and setters for a
 * log and a prepare listener. AdTypeBase implements showAd, setLog and setPrepareListener.
 */
package com.talvavia.adbase.intef;

import android.app.Activity;

import androidx.annotation.Nullable;

public interface IAdActionEvent {

    void onAdInit(Activity activity);

    /**
     * 广告加载
     *
     * @param activity
     */
    void loadAd(Activity activity);


    boolean isAdReady(Activity activity);


    /**
     *
     *broadcast立即展示
     * @param activity
     * @param immedateLoad
     */
    void showAd(Activity activity, boolean immedateLoad,@Nullable Object extra,IAdDisplayCallback callback);


    void onAdDestroy(Activity activity);

    void setLog(IAdLog log);

    void setPrepareListener(IAdPrepareListener listener);



}
