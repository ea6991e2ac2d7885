/*
 * Ad type configuration for AppLovin units; every constructor argument passes unchanged to the
 * AdTypeConfig base.
 */
package com.mellenor.snakemerge.applovin;

import com.talvavia.adbase.entity.AdTypeConfig;

public class ApplovinConfig extends AdTypeConfig {
    public ApplovinConfig(String adType, String adPos, String cachePrefixName, int maxCacheAdNum) {
        super(adType, adPos, cachePrefixName, maxCacheAdNum);
    }

}
