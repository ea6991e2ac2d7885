/*
 * Result of one show attempt; onSuccess and onFail must be implemented.
 */
package com.talvavia.ad.base;

/**
 * 广告展示回调，onStartShow 默认不处理
 */
public abstract class IAdShowCallback {

    public void onStartShow(String info) {
    }

    public abstract void onSuccess(String info);

    public abstract void onFail(String failCode, String failMsg);
}
