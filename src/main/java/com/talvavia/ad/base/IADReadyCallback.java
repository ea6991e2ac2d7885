package com.talvavia.ad.base;

public interface IADReadyCallback {

    /**
     * 有广告准备就绪
     *
     * @param tag 就绪广告的tag
     */
    void onReady(String tag);
}
