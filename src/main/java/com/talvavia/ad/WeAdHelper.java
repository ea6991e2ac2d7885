/*
 * Sets up the ad system and classifies splash creatives. getAdType maps a SplashInfo to one of the
 * ADTYPE_* codes from its system type and image fields. initApp asks the injected server for its
 * remote config, and the work happens inside the callback. When ads are switched on, it sets up
 * the interstitial, video and custom managers in turn: each gets its platform ads, its part of the
 * server config, app initialisation and the report listener. Otherwise only the interstitial
 * switch is turned off.
 */
package com.talvavia.ad;

import android.text.TextUtils;

import com.talvavia.ad.base.IADReport;
import com.talvavia.ad.base.IServerConfigCallback;
import com.talvavia.ad.base.WeAdInjectServer;
import com.talvavia.ad.entity.ADConfig;
import com.talvavia.ad.entity.ADServerConfig;
import com.talvavia.ad.utils.NetImageUtil;
import com.talvavia.ad.utils.imageloader.IImageLoader;
import com.talvavia.adbase.entity.AppConfig;
import com.talvavia.adbase.entity.SplashInfo;

public class WeAdHelper {
	public final static int ADTYPE_INVALID = 0;
	public final static int ADTYPE_VIVO_ICON = 1;//vivo icon
	public final static int ADTYPE_VIVO_IMAGE1280_720 = 2;//vivo 1280x720
	public final static int ADTYPE_OPPO_IMAGE640_320 = 3;//oppo 640x320
	public final static int ADTYPE_OPPO_IMAGE320_210 = 4;//oppo 320x210

	/**
	 * vivo图片类型 或者 oppo图片类型
	 */
	public static int getAdType(SplashInfo splashInfo) {
		if (splashInfo == null) {
			return ADTYPE_INVALID;
		}
		if ("vivo".equals(splashInfo.systemType)) { //vivo图片类型
			String imageUrl = splashInfo.imageUrl;
			if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {//存在正式图片
				return ADTYPE_VIVO_IMAGE1280_720;
			}

			String iconUrl = splashInfo.iconUrl;
			if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {//存在icon图片
				return ADTYPE_VIVO_ICON;
			}
		} else if ("oppo".equals(splashInfo.systemType)) {//oppo图片类型
			if ("oppo_splash_640".equals(splashInfo.extDesc)) {
				return ADTYPE_OPPO_IMAGE640_320;
			} else if ("oppo_splash_320".equals(splashInfo.extDesc)) {
				return ADTYPE_OPPO_IMAGE320_210;
			}
		}
		return ADTYPE_INVALID;
	}

	/**
	 * 初始化相关变量
	 */
	public static void initApp(final WeAdInjectServer server, final IImageLoader imageLoader, final AppConfig appConfig,final IADReport reportListener) {
		if(server==null){
			return;
		}


		server.getServerConfig(new IServerConfigCallback() {

			@Override
			public void callback(ADServerConfig serverConfig) {
				// A null config is treated the same as ads being switched off.
				if(serverConfig!=null&&serverConfig.isAdOpen()){


					// The image loader is installed before any manager is set up.
					NetImageUtil.init(imageLoader);

					// Platform ads and the Application come from the server's local ADConfig,
					// while the per-type settings come from the remote serverConfig.
					ADConfig localConfig = server.getWeAdConfig();

					/**************插屏广告 start******************/
					WeInterstitialManager.getInstance().registerPlatformAd(localConfig.tableADS);
					WeInterstitialManager.getInstance().setServerAdConfig(serverConfig.interstitialConfig);
					WeInterstitialManager.getInstance().initApp(localConfig.application,appConfig);
					// The report listener is set last in each block. In the custom manager,
					// setReportListener attaches prepare listeners to the ad types useAdType
					// returns at that moment, so they must already be registered.
					WeInterstitialManager.getInstance().setReportListener(reportListener);
					/**************插屏广告 end*******************/


					/**************视频广告 start******************/
					WeVideoManager.getInstance().registerPlatformAd(localConfig.videoADS);
					WeVideoManager.getInstance().setServerAdConfig(serverConfig.videoConfig);
					WeVideoManager.getInstance().initApp(localConfig.application,appConfig);
					WeVideoManager.getInstance().setReportListener(reportListener);
					/**************视频广告 end*******************/


					/**************自定义广告 start******************/
					WeCustomManager.getInstance().registerPlatformAd(localConfig.customADS);
					WeCustomManager.getInstance().setServerAdConfig(serverConfig.customConfig);
					WeCustomManager.getInstance().initApp(localConfig.application,appConfig);
					WeCustomManager.getInstance().setReportListener(reportListener);
					/**************自定义广告 end*******************/

				}else{
					// Only the interstitial manager is switched off here; the video and custom
					// managers are simply left uninitialised.
					WeInterstitialManager.getInstance().setAdSwitch(false);
				}
			}
		});

	}
}
