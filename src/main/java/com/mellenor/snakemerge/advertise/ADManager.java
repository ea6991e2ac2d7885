/*
 * Singleton that serves as the SDK report listener and holds one pending start callback each for
 * video and interstitial ads. ADHelper registers a callback before showing. onShow runs it with
 * the source string and then clears it, so each registration fires at most once. Request, click
 * and close reports are ignored here. initAd and initAdAsync differ only in whether an init
 * callback is passed to ADConfigHelper.
 */
package com.mellenor.snakemerge.advertise;

import android.app.Application;

import com.talvavia.ad.base.IADReport;
import com.talvavia.adbase.PlatformAD;
import com.mellenor.snakemerge.advertise.entity.ADParamConfig;
import com.mellenor.snakemerge.channel.base.Action;
import com.mellenor.snakemerge.channel.base.IAdConfigInitCallbackNew;

public class ADManager implements IADReport {

    /**
     * Only one task per ad type is held. Registering again overwrites the previous task without
     * running it.
     */
    private Action<String> videoStartTask;
    private Action<String> tableStartTask;

    private static abstract class Holder {
        private static final ADManager INSTANCE = new ADManager();

        static ADManager get() {
            return INSTANCE;
        }
    }

    public static ADManager getInstance() {
        return Holder.get();
    }

    public void initAd(Application application, ADParamConfig paramConfig) {
        ADConfigHelper.initConfig(application, this, paramConfig, null);
    }

    public void initAdAsync(Application application, ADParamConfig paramConfig, IAdConfigInitCallbackNew initCallback) {
        ADConfigHelper.initConfig(application, this, paramConfig, initCallback);
    }

    @Override
    public void onRequest(PlatformAD.ADType adType, String source) {

    }

    @Override
    public void onShow(PlatformAD.ADType adType, String source) {
        // Any other ad type leaves both tasks untouched.
        if(adType == PlatformAD.ADType.VIDEO) {
            if(videoStartTask != null) {
                videoStartTask.onAction(source);
            }
            // The task is cleared even when it is already null, so a repeated show report for the
            // same ad does not run the task again.
            videoStartTask =  null;
        } else if(adType == PlatformAD.ADType.INTERSTITIAL) {
            if(tableStartTask != null){
                tableStartTask.onAction(source);
            }
            tableStartTask = null;
        }
    }

    @Override
    public void onClick(PlatformAD.ADType adType, String source) {

    }

    @Override
    public void onClose(PlatformAD.ADType adType, String source) {

    }

    /**
     * 注册广告开始展示的task
     */
    public void registerStartTable(Action<String> tableStartTask) {
        this.tableStartTask = tableStartTask;
    }

    public void registerStartVideo(Action<String> videoStartTask) {
        this.videoStartTask = videoStartTask;
    }

    public void unregisterStartTable() {
        tableStartTask = null;
    }

    public void unregisterStartVideo() {
        videoStartTask = null;
    }
}
