package com.talvavia.adbase.entity;

/**
 * 全局配置信息
 */

public class AppConfig {
}
