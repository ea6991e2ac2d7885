/*
 * Collects interstitial and video ad sources in static lists and passes them, with the server ad
 * config, to the WeAdHelper SDK. Callers add sources through addInterstAd and addVideoAd.
 * initConfig registers an injector whose getWeAdConfig hands these same lists to the ADConfig
 * builder. Its getServerConfig may first replace the interstitial entries with values from the app
 * parameter config, then notifies the SDK callback and finally the caller's init callback. An
 * image loader adapter routes SDK image loads and preloads to ImageLoaderUtil.
 */
package com.mellenor.snakemerge.advertise;

import android.app.Application;
import android.widget.ImageView;

import com.talvavia.ad.WeAdHelper;
import com.talvavia.ad.base.IADReport;
import com.talvavia.ad.base.IServerConfigCallback;
import com.talvavia.ad.base.WeAdInjectServer;
import com.talvavia.ad.entity.ADConfig;
import com.talvavia.ad.entity.ADServerConfig;
import com.talvavia.ad.utils.imageloader.IImageLoader;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.entity.AppConfig;
import com.mellenor.snakemerge.BuildConfig;
import com.mellenor.snakemerge.SMApplication;
import com.mellenor.snakemerge.advertise.entity.ADParamConfig;
import com.mellenor.snakemerge.channel.base.IAdConfigInitCallbackNew;
import com.mellenor.snakemerge.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ADConfigHelper {
    /**
     * Shared AppConfig instance passed to WeAdHelper.initApp on every initConfig call.
     */
    private static AppConfig appConfig = new AppConfig();
    /**
     * The getters return these live lists, not copies. Null arguments are ignored, but duplicate
     * entries are kept.
     */
    private static ArrayList<AdTypeBase> interstAds = new ArrayList<>();
    private static ArrayList<AdTypeBase> videoAds = new ArrayList<>();

    static ArrayList getInterstAds(){
        return interstAds;
    }

    public static void addInterstAd(AdTypeBase adTypeBase){
        if(adTypeBase == null) {
            return;
        }
        interstAds.add(adTypeBase);
    }

    /**
     * Appends every element of the list. A null list is skipped, but null elements inside a
     * non-null list are added as they are.
     */
    public static void addInterstAd(List<AdTypeBase> adTypeBases){
        if(adTypeBases == null) {
            return;
        }
        interstAds.addAll(adTypeBases);
    }

    public static void addVideoAd(AdTypeBase adTypeBase){
        if(adTypeBase == null) {
            return;
        }
        videoAds.add(adTypeBase);
    }

    public static void addVideoAd(List<AdTypeBase> adTypeBases){
        if(adTypeBases == null) {
            return;
        }
        videoAds.addAll(adTypeBases);
    }

    static ArrayList getVideoAds(){
        return videoAds;
    }

    static void initConfig(final Application application, IADReport adReport, final ADParamConfig paramConfig,
                           final IAdConfigInitCallbackNew initCallback){
        // The server config is fetched once, before initApp, so every getServerConfig call reuses
        // and mutates this same object.
        final ADServerConfig serverConfig = ADInject.injectAd();
        WeAdHelper.initApp(new WeAdInjectServer() {
            @Override
            public ADConfig getWeAdConfig() {
                return ADConfig.newBuilder(application)
                        .addTableAds(getInterstAds())
                        .addVideoAds(getVideoAds())
                        .setDebug(BuildConfig.DEBUG);
            }

            @Override
            public void getServerConfig(IServerConfigCallback callback) {
                // The server interstitial list is replaced only when the parameter config has an
                // interstitial grade. Because clear runs before addAll, the converted entries
                // overwrite the list instead of merging with it.
                if(paramConfig != null && paramConfig.intertitial_grade != null){
                    serverConfig.interstitialConfig.clear();
                    serverConfig.interstitialConfig.addAll(paramConfig.covertInterConfig());
                }

                if(callback != null ){
                    callback.callback(serverConfig);
                }

                // The caller's init callback fires after the SDK callback, so the SDK already
                // holds the server config when it runs. initAd passes null here.
                if(initCallback != null) {
                    initCallback.callback();
                }
            }
        }, new IImageLoader() {
            @Override
            public void load(ImageView imageView, String url) {
                ImageLoaderUtil.loadNormalImage(url, imageView);
            }

            @Override
            public void preLoad(String... url) {
                // A null varargs array is skipped. Because the loop sits inside the try, a failure
                // on one URL also stops preloading of the remaining URLs.
                if(url == null){
                    return;
                }

                try{
                    for (String s : url) {
                        ImageLoaderUtil.preload(SMApplication.getInstance(), s);
                    }
                }catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, appConfig, adReport);
    }
}
