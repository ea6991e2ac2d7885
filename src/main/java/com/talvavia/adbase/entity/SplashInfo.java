/*
 * Data handed to a splash layout: show mode, image and logo sources, text and app details.
 */
package com.talvavia.adbase.entity;

import android.graphics.Bitmap;

import java.util.List;

public class SplashInfo {
    public Bitmap adLogoBitmap;
    public static final int FIRST_SHOW_TYPE = 1;//一开即显
    public static final int SECOND_SHOW_TYPE = 2;//静置一秒，应对页面框架未加载问题
    public static final int MID_SHOW_TYPE = 3;//1/2秒未加载完成，开屏显示
    public static final int CUSTOM_VIEW_SHOW_TYPE = 4;//自定义开屏布局强制显示
    /**
     * Holds a show mode. The four constants above are its named values, and a new object starts at
     * 0.
     */
    public int showType;
    // 图片素材地址
    public String iconUrl = "";
    public String imageUrl = "";

    // 系统识别来源
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";
    /**
     * Starts empty; the two string constants above are its named values.
     */
    public String systemType = "";   // oppo  vivo

    // logo地址
    public String logoUrl = "";
    public int logoRsId = 0;   // logo图片
    public String logoText = ""; // logo文案

    /**
     * 广告内容信息：图文、素材、广点通对象
     */
    public Object ext;

    public String titleStr = ""; // 信息流广告标题
    public String descStr = ""; // 描述
    public String extDesc = "";
    public String clickBtnText = ""; // 点击按钮文案
    public String largeLogoUrl = "";
    public static class AppInfo {
        public String appName = "";
        public String developer = "";
        public String version = "";
        /**
         * Unlike the string fields, this list starts null, so check it before iterating.
         */
        public List<String> permissionList;
        public String policyUrl = "";
        public String permissionUrl = "";
    }

    /**
     * Created eagerly, so appInfo is never null unless it is reassigned.
     */
    public AppInfo appInfo = new AppInfo();
    public int detailBtnId = 0;
}
