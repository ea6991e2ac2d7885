/*
 * Local ad registrations grouped by type, built by chaining: newBuilder sets the application and
 * each add or setter returns the same object.
 */
package com.talvavia.ad.entity;

import android.app.Application;

import com.talvavia.adbase.AdTypeBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地广告配置：接入方注册的各类型广告
 */
public class ADConfig {
    public Application application;
    /**
     * Lists start empty rather than null.
     */
    public List<AdTypeBase> tableADS = new ArrayList<>();
    public List<AdTypeBase> videoADS = new ArrayList<>();
    public List<AdTypeBase> customADS = new ArrayList<>();
    /**
     * False unless setDebug is called.
     */
    public boolean isDebug;

    public static ADConfig newBuilder(Application application) {
        ADConfig config = new ADConfig();
        config.application = application;
        return config;
    }

    public ADConfig addTableAds(List<AdTypeBase> ads) {
        if (ads != null) {
            // A null list is ignored; entries, including duplicates, are appended in order.
            tableADS.addAll(ads);
        }
        return this;
    }

    public ADConfig addVideoAds(List<AdTypeBase> ads) {
        if (ads != null) {
            videoADS.addAll(ads);
        }
        return this;
    }

    public ADConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }
}
