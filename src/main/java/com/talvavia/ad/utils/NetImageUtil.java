/*
 * Holds one process-wide image loader that views use to show images from URLs.
 */
package com.talvavia.ad.utils;

import android.widget.ImageView;

import com.talvavia.ad.utils.imageloader.IImageLoader;

/**
 * 网络图片加载，由接入方在初始化时传入加载器
 */
public class NetImageUtil {
    private static IImageLoader imageLoader;

    public static void init(IImageLoader loader) {
        imageLoader = loader;
    }

    public static void loadImage(ImageView imageView, String url) {
        // Before init, or with no view, the request is dropped silently.
        if (imageLoader == null || imageView == null) {
            return;
        }
        imageLoader.load(imageView, url);
    }
}
