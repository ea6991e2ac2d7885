package com.talvavia.adbase.entity;

/**
 * 动态参数提供器
 */

public interface DynamicAppidAppkeyProvider {

    /**
     * 根据修饰特征寻找自定义配置 类似outer key ，但可以进行数据库，文件存储
     */
    void huntForDynamicConfig(AdTypeConfig config) ;
}
