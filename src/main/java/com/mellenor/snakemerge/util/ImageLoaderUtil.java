/*
 * Thin Glide wrappers that load a URL into a view or warm Glide's cache, printing any error
 * instead of throwing it.
 */
package com.mellenor.snakemerge.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderUtil {

    public static void loadNormalImage(String url, ImageView imageView){

        // The request is bound to the view's context, so Glide ties it to that screen's lifecycle;
        // failures such as a destroyed activity are only printed.
        try {
            Glide.with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 预加载，预加载后可在缓存复用
     * */
    public static void preload(Context context,String url){
        try {
            Glide.with(context)
                    .load(url)
                    .preload();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
