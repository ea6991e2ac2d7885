/*
 * Reporting hooks for ad request, show, click and close, each given the ad type and a source
 * string.
 */
package com.talvavia.ad.base;

import com.talvavia.adbase.PlatformAD;

/**
 * 广告上报：请求、展示、点击、关闭
 */
public interface IADReport {

    void onRequest(PlatformAD.ADType adType, String source);

    void onShow(PlatformAD.ADType adType, String source);

    void onClick(PlatformAD.ADType adType, String source);

    void onClose(PlatformAD.ADType adType, String source);
}
