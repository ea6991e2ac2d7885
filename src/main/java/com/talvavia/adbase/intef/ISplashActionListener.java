/*
 * Display callback that can also refresh the splash layout with loaded ad data.
 */
package com.talvavia.adbase.intef;

import com.talvavia.adbase.entity.SplashInfo;

public interface ISplashActionListener extends IAdDisplayCallback {

    /**
     * 广告加载成功后刷新开屏页布局，默认不刷新
     */
    void refreshSplashUI(SplashInfo splashInfo);
}
