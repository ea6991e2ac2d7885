package com.talvavia.adbase.intef;

public interface IAdPrepareListener {

    /**
     * 广告发起请求
     */
    void onRequest(String tag);

    /**
     * 广告加载结果
     */
    void onAdLoad(String tag, boolean success);

    /**
     * 渲染完成展示
     *
     * @param tag
     */
    void onShow(String tag);


    /**
     * 点击上报
     *
     * @param tag
     */
    void onClick(String tag);

    /**
     * 广告关闭：包括用户手动点击、ad回调
     */
    void onClose(String tag);
}
