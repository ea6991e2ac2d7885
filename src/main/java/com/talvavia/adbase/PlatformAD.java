/*
 * Registry of ad slots grouped by ad type. Other code looks up one slot by type and tag, or takes
 * the whole list for a type. injectAd adds slots, clearInject empties the registry, and clearCache
 * and getCacheSize walk every registered slot. Lookups throw a checked Exception when the type or
 * tag was never registered.
 */
package com.talvavia.adbase;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * adtype 管理
 * <p>
 * 其他模块只能使用该对象推出的广告类型，然后进行广告操作
 */

public abstract class PlatformAD {

    /**
     * 广告类型分类
     */
    public enum ADType {
        VIDEO, INTERSTITIAL, BANNER, SPLASH, CUSTOM
    }

    /**
     * Insertion-ordered, so types are visited in the order they were first injected; each list
     * holds distinct slots in injection order.
     */
    private LinkedHashMap<ADType, List<AdTypeBase>> registerAd = new LinkedHashMap<>();

    /**
     * 所有广告清除缓存
     */
    public boolean clearCache() {
        // &= calls every slot's clearCache even after one returns false: results true, false, true
        // give false. An empty registry returns true.
        boolean allRet = true;
        Collection<List<AdTypeBase>> values = registerAd.values();
        for (List<AdTypeBase> adTypeBases : values) {
            for (int i = 0; i < adTypeBases.size(); i++) {
                AdTypeBase adTypeBase = adTypeBases.get(i);
                allRet &= adTypeBase.clearCache();
            }
        }
        return allRet;
    }

    public long getCacheSize() {
        // Sums each slot's reported size, giving 0 when nothing is registered.
        long size = 0;
        Collection<List<AdTypeBase>> values = registerAd.values();
        for (List<AdTypeBase> adTypeBases : values) {
            for (int i = 0; i < adTypeBases.size(); i++) {
                AdTypeBase adTypeBase = adTypeBases.get(i);
                size += adTypeBase.getCacheSize();
            }
        }
        return size;
    }

    /**
     * 广告位注入
     *
     * @param adType
     * @param adTypeBase
     */
    public void injectAd(ADType adType, AdTypeBase adTypeBase) {
        if (adTypeBase == null) {
            return;
        }
        // A slot already in the list, by equals, is not added twice; a null slot was already
        // ignored above.
        if (registerAd.containsKey(adType)) {
            List<AdTypeBase> adTypeBases = registerAd.get(adType);
            if (!adTypeBases.contains(adTypeBase)) {
                adTypeBases.add(adTypeBase);
            }

        } else {
            List<AdTypeBase> array = new ArrayList<>();
            array.add(adTypeBase);
            registerAd.put(adType, array);
        }

    }

    public void clearInject() {
        registerAd.clear();
    }

    /**
     * 根据类型和tag选择广告 tag值唯一不重复
     *
     * @param type
     * @param tag
     * @return
     * @throws Exception
     */
    public AdTypeBase useAdType(ADType type, String tag) throws Exception {
        if (!registerAd.containsKey(type)) {
            throw new Exception("have no register" + type + "ad");
        }

        // The first slot whose config tag matches wins, so a repeated tag makes later slots
        // unreachable here. TextUtils.equals also lets a null tag match a config whose tag is
        // null.
        AdTypeBase target = null;
        List<AdTypeBase> adTypeBases = registerAd.get(type);
        for (AdTypeBase adTypeBase : adTypeBases) {
            if (TextUtils.equals(tag, adTypeBase.getConfig().tag)) {
                target = adTypeBase;
                break;
            }
        }
        if (target == null) {
            throw new Exception("have no register tag == " + tag + " ad");
        }
        return target;
    }

    /**
     * 根据只要是该类型的广告
     *
     * @param type
     * @return
     * @throws Exception
     */
    public List<AdTypeBase> useAdType(ADType type) throws Exception {
        if (!registerAd.containsKey(type)) {
            throw new Exception("have no register " + type + " ad");
        }

        // Returns the registry's own list, so adding to it or removing from it changes what later
        // lookups see.
        return registerAd.get(type);
    }
}
