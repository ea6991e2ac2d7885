/*
 * Per-type lists of ad tag and weight, plus an overall switch that defaults to off.
 */
package com.talvavia.ad.entity;

import java.util.ArrayList;

/**
 * 服务端广告配置：各类型广告的tag和权重，以及广告总开关
 */
public class ADServerConfig {
    /**
     * These start empty rather than null.
     */
    public ArrayList<KeyValueParam<Integer>> interstitialConfig = new ArrayList<>();
    public ArrayList<KeyValueParam<Integer>> videoConfig = new ArrayList<>();
    public ArrayList<KeyValueParam<Integer>> customConfig = new ArrayList<>();
    public boolean adOpen;

    public boolean isAdOpen() {
        return adOpen;
    }
}
