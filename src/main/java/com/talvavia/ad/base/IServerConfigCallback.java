/*
 * Receives the server ad config once it has been obtained.
 */
package com.talvavia.ad.base;

import com.talvavia.ad.entity.ADServerConfig;

public interface IServerConfigCallback {

    void callback(ADServerConfig serverConfig);
}
