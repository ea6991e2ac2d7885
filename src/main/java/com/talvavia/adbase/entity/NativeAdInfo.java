package com.talvavia.adbase.entity;

import android.graphics.Bitmap;

public class NativeAdInfo {
    /**
     * 广告内容信息：图文、素材、广点通对象
     */
    public Object ext;

    /**
     * icon地址
     */
    public String iconUrl = "";

    /**
     * 广告源
     */
    public String adSource = "";

    /**
     * 广告内容图
     */
    public String imageUrl = "";

    /**
     * 广告logo文本
     */
    public String logoText = "";

    /**
     * logo网络图片地址
     */
    public String logoUrl = "";

    /**
     * logo Resource Id
     */
    public int logoRsId = 0;
    /**
     * logo 对应的bitmap
     */
    public Bitmap adLogoBitmap;

    public String titleStr = ""; // 信息流广告标题
    public String descStr = ""; // 描述
    public String extDesc = ""; // 拓展描述
    public String clickBtnText = ""; // 点击按钮文案
}
