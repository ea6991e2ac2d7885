/*
 * Supplies the local ad config and, through a callback, the server ad config.
 */
package com.talvavia.ad.base;

import com.talvavia.ad.entity.ADConfig;

/**
 * 接入方提供本地广告配置和服务端广告配置
 */
public interface WeAdInjectServer {

    ADConfig getWeAdConfig();

    void getServerConfig(IServerConfigCallback callback);
}
