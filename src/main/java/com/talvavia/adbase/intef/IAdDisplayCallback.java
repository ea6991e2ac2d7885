package com.talvavia.adbase.intef;

public interface IAdDisplayCallback {
    /**
     * 广告展示成功
     */
    void onSuccess(String tag);

    /**
     * 广告无法展示
     * @param tag
     * @param msg
     */
    void onFail(String tag ,String msg);

}
