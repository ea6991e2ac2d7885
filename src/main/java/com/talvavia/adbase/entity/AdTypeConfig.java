/*
 * Holds one slot's identifiers, type and test flag. The constructors that take parameters let a
 * static provider adjust each new config after its fields are set.
 */
package com.talvavia.adbase.entity;

/**
 * 配置
 */

public class AdTypeConfig {

    public String tag;//广告唯一标识 用于渲染
    public String adKey;//广告
    public String adPos;//广告位

    public int type;//广告类型
    public boolean isDebug;//testMode
    public static DynamicAppidAppkeyProvider dynamicAppidAppkeyProvider;

    public AdTypeConfig() {
    }

    public AdTypeConfig(String adKey, String adPos, String tag, int type, boolean isDebug) {
        this.adKey = adKey;
        this.adPos = adPos;
        this.tag = tag;
        this.type = type;
        this.isDebug = isDebug;
        // Runs last, so the provider sees and may overwrite the given values; the no-argument
        // constructor skips this step.
        if (dynamicAppidAppkeyProvider != null) {
            dynamicAppidAppkeyProvider.huntForDynamicConfig(this);
        }
    }

    public AdTypeConfig(String adKey, String adPos, String tag, int type) {
        this(adKey,adPos,tag,type,false);
    }
}
