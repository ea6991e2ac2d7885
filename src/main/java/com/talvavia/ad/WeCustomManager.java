/*
 * Manages the "custom" ad slot as a process-wide singleton over the shared WeAdManager logic. Each
 * lifecycle wrapper passes PlatformAD.ADType.CUSTOM to the base method. Display works through the
 * SplashAdType instances in the list useAdType returns. The show methods choose either the first
 * ready one or the one whose config tag matches, then attach the caller's action listener and
 * forward display results to an IAdShowCallback. Report events travel from each ad type's prepare
 * listener to the outer IADReport. Most entry points check isAdOpen first, and exceptions are
 * printed instead of thrown.
 */
package com.talvavia.ad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.ad.base.IADReadyCallback;
import com.talvavia.ad.base.IADReport;
import com.talvavia.ad.base.IAdShowCallback;
import com.talvavia.ad.base.WeAdManager;
import com.talvavia.ad.entity.KeyValueParam;
import com.talvavia.ad.utils.ADLogUtil;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.PlatformAD;
import com.talvavia.adbase.SplashAdType;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.intef.IAdDisplayCallback;
import com.talvavia.adbase.intef.IAdPrepareListener;
import com.talvavia.adbase.intef.ISplashActionListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 自定义广告管理类
 */
public class WeCustomManager extends WeAdManager{

    /**
     * Tag used by the single-argument log method.
     */
    private static final String TAG = "customManager";

    /**
     * Holder class that creates the instance on first use of getInstance.
     */
    private static abstract class InstanceHolder {
        private static final WeCustomManager instance = new WeCustomManager();
    }
    // 唯一实例
    public static WeCustomManager getInstance() {
        return WeCustomManager.InstanceHolder.instance;
    }

    /**
     * Read by each ReportPrepareListener when an event fires, so replacing it redirects events
     * from listeners that are already attached.
     */
    private IADReport reportListener;

    @Override
    public void log(String msg) {
        ADLogUtil.inter(TAG,msg);
    }

    @Override
    public void log(String tag, String msg) {
        ADLogUtil.inter(tag,msg);
    }

    public void setServerAdConfig(ArrayList<KeyValueParam<Integer>> adConfig) {
        super.setServerAdConfig(PlatformAD.ADType.CUSTOM, adConfig);
    }

    public void onAdDestroy(Activity act) {
        super.onAdDestroy(PlatformAD.ADType.CUSTOM, act);
    }

    public void onAdInit(Activity act) {
        super.onAdInit(PlatformAD.ADType.CUSTOM, act);
    }

    public void initApp(Application application, AppConfig appConfig) {
        super.onInitApp(PlatformAD.ADType.CUSTOM, application, appConfig);
    }

    public void load(Activity act) {
        super.loadAd(PlatformAD.ADType.CUSTOM, act);
    }

    public boolean checkAdReady(Activity act) {
        return super.checkReadyAd(PlatformAD.ADType.CUSTOM, act);
    }

    public boolean checkAdReady(Activity act, IADReadyCallback callback) {
        return super.checkReadyAd(PlatformAD.ADType.CUSTOM, act, callback);
    }

    /**
     * 设置广告上报回调
     */
    public void setReportListener(IADReport listener) {
        // The listener is stored even while ads are closed, but prepare listeners are attached
        // only when they are open. If one ad type throws, the remaining ones get no listener.
        reportListener = listener;
        if(!isAdOpen()){
            return;
        }
        try {
            ArrayList<AdTypeBase> listAd = useAdType(PlatformAD.ADType.CUSTOM);
            for (AdTypeBase adType : listAd) {
                ReportPrepareListener listen = new ReportPrepareListener(adType.getConfig().tag);
                adType.setPrepareListener(listen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner (non-static) class, so it reads the manager's current reportListener. Only request,
     * click and show events are forwarded, each labelled CUSTOM; close and load are ignored. The
     * stored tag is not used by the callbacks.
     */
    class ReportPrepareListener implements IAdPrepareListener {
        private String tag;

        public ReportPrepareListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onRequest(String msg) {
            if (reportListener != null) {
                reportListener.onRequest(PlatformAD.ADType.CUSTOM, msg);
            }
        }

        @Override
        public void onClose(String msg) {
            // nouse
        }

        @Override
        public void onAdLoad(String msg, boolean isSuccess) {
            // nouse
        }

        @Override
        public void onClick(String msg) {
            if (reportListener != null) {
                reportListener.onClick(PlatformAD.ADType.CUSTOM, msg);
            }
        }

        @Override
        public void onShow(String msg) {
            if (reportListener != null) {
                reportListener.onShow(PlatformAD.ADType.CUSTOM, msg);
            }
        }
    }

    /**
     * set click
     * @param view
     */
    public void setClick(View view){
        // Passes the view to every SplashAdType in the list, ready or not; other ad types are only
        // logged.
        try {
            ArrayList<AdTypeBase> listAd = useAdType(PlatformAD.ADType.CUSTOM);

            for (AdTypeBase adType : listAd) {
                log(adType.getConfig().tag+" setClick");
                if(adType instanceof SplashAdType){
                    ((SplashAdType) adType).setClick(view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same loop as setClick, but for exposure.
     */
    public void setExposure(View view){
        try {
            ArrayList<AdTypeBase> listAd = useAdType(PlatformAD.ADType.CUSTOM);

            for (AdTypeBase adType : listAd) {
                log(adType.getConfig().tag+" setExposure");
                if(adType instanceof SplashAdType){
                    ((SplashAdType) adType).setExposure(view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the readiness measured before loadAd starts, so a load triggered here does not
     * change this call's result.
     */
    public boolean checkCustomAd(Activity activity){
        if(!isAdOpen()){
            return false;
        }
        PlatformAD.ADType type = PlatformAD.ADType.CUSTOM;
        boolean isAdReady = checkReadyAd(type, activity);
        loadAd(type,activity);
        return isAdReady;
    }

    /**
     * 检测广告是否准备好，不触发加载
     */
    public boolean checkCustomAdWithoutLoad(Activity activity){
        if(!isAdOpen()){
            return false;
        }
        return checkReadyAd(PlatformAD.ADType.CUSTOM, activity);
    }

    /**
     * Returns null when ads are closed and "" when no SplashAdType is present. By default it
     * returns the message of the last SplashAdType, which the first matching message in the second
     * loop replaces.
     */
    public String getAdMsg(Activity activity){
        if(!isAdOpen()){
            return null;
        }
        ArrayList<String> msgs = new ArrayList<>();

        String adMsg = "";
        try {
            ArrayList<AdTypeBase> listAd = useAdType(PlatformAD.ADType.CUSTOM);
            for (AdTypeBase adType : listAd) {
                log(adType.getConfig().tag+" show ad");
                if(adType instanceof SplashAdType){
                    SplashAdType splashAd = (SplashAdType)adType;
                    String tempAdMsg = splashAd.getAdMsg(activity);
                    adMsg = tempAdMsg;
                    msgs.add(tempAdMsg);

                }
            }

            // Rules for choosing a message: a non-empty data.imageUrl with imageType
            // "oppo_custom_large" or "oppo_custom320" qualifies. With no imageUrl, a non-empty
            // iconUrl with imageType "oppo_custom" qualifies. A parse error, or a missing "data"
            // or "imageType" field, ends the search, and the value chosen so far is returned.
            for(String msg:msgs){
                JSONObject json = new JSONObject(msg);
                String data = json.getString("data");
                JSONObject dataJson = new JSONObject(data);
                boolean hasImageUrl = dataJson.has("imageUrl")&&!TextUtils.isEmpty(dataJson.getString("imageUrl"));
                if(hasImageUrl){
                    if(dataJson.has("imageType")
                            &&(  "oppo_custom_large".equals(dataJson.getString("imageType"))
                            ||"oppo_custom320".equals(dataJson.getString("imageType"))
                    )){
                        adMsg = msg;
                        break;
                    }
                }else{
                    if(dataJson.has("iconUrl")&&!TextUtils.isEmpty(dataJson.getString("iconUrl"))){
                        // getString throws when imageType is absent, which jumps to the catch
                        // below.
                        if( "oppo_custom".equals(dataJson.getString("imageType"))){
                            adMsg = msg;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adMsg;
    }

    /**
     * Returns the first SplashAdType that is ready; ready ad types of another class are skipped.
     * Returns null if none is ready or the lookup throws.
     */
    public SplashAdType getSplashAdType(Activity activity){
        if(!isAdOpen()){
            return null;
        }

        try {
            ArrayList<AdTypeBase> listAd = useAdType(PlatformAD.ADType.CUSTOM);
            for (AdTypeBase adType : listAd) {
                if(adType.isAdReady(activity)&&(adType instanceof SplashAdType)){
                    return (SplashAdType) adType;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 自定义广告展示
     */
    public SplashAdType showCustom(final Activity activity, final ISplashActionListener listener, final IAdShowCallback showCallback){
        // Shows only the first ready SplashAdType and returns it. The caller's callback gets
        // onStartShow before showAd, then success or failure from the display callback. A ready ad
        // that is not a SplashAdType reports onFail and the loop goes on, so a failure can come
        // before a later success. Returns null with no callback when nothing is ready.
        if(!isAdOpen()){
            return null;
        }
        try {
            ArrayList<AdTypeBase> listAd = useAdType(PlatformAD.ADType.CUSTOM);
            for (AdTypeBase adType : listAd) {
                if (adType.isAdReady(activity)) {
                    log(adType.getConfig().tag+" show ad");
                    if(adType instanceof SplashAdType){
                        SplashAdType splashAd = (SplashAdType) adType;
                        splashAd.setSplashActionListener(listener);
                        // onStartShow gets the ad's tag, while onSuccess and onFail get the
                        // messages from the display callback.
                        if(showCallback!=null){
                            showCallback.onStartShow(adType.getConfig().tag);
                        }
                        splashAd.showAd(activity, false, null, new IAdDisplayCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                if (showCallback != null) {
                                    showCallback.onSuccess(msg);
                                }
                            }

                            @Override
                            public void onFail(String msg, String error) {
                                if (showCallback != null) {
                                    showCallback.onFail(msg, error);
                                }
                            }
                        });
                        return splashAd;
                    }else{
                        if(showCallback!=null){
                            showCallback.onFail(null,"广告类型使用错误");
                        }
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
            // An exception fails the whole show with tag null and returns null.
            if(showCallback!=null) {
                showCallback.onFail(null, "show ad error");
            }
        }

        return null;


    }


    /**
     * 在指定布局中展示指定渠道tag的自定义广告
     */
    public SplashAdType showCustom(Activity activity,ViewGroup layout,String tag, ISplashActionListener listener, final IAdShowCallback showCallback){

        // Matches by tag alone, without a readiness check. A null tag never matches, so the method
        // returns null. onAdInit binds the ad to the given layout before the listener is set and
        // the ad is shown. The first SplashAdType with that tag is returned; a match of another
        // class reports onFail with its tag and the search goes on.
        if(!isAdOpen()){
            return null;
        }
        try {
            ArrayList<AdTypeBase> listAd = useAdType(PlatformAD.ADType.CUSTOM);

            for (AdTypeBase adType : listAd) {
                if (adType.getConfig().tag.equals(tag)) {
                    log(adType.getConfig().tag + " show ad");
                    if(adType instanceof SplashAdType){
                        SplashAdType splashAd = (SplashAdType) adType;
                        splashAd.onAdInit(activity,layout);
                        splashAd.setSplashActionListener(listener);
                        splashAd.showAd(activity, false, null, new IAdDisplayCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                if (showCallback != null) {
                                    showCallback.onSuccess(msg);
                                }
                            }

                            @Override
                            public void onFail(String msg, String error) {
                                if (showCallback != null) {
                                    showCallback.onFail(msg, error);
                                }
                            }
                        });
                        return splashAd;
                    }else{
                        if(showCallback!=null){
                            showCallback.onFail(adType.getConfig().tag,"广告类型使用错误");
                        }
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
            if(showCallback!=null) {
                // On an exception the requested tag is passed to onFail and null is returned.
                showCallback.onFail(tag, "show ad error");
            }
        }
        return null;
    }

}
