/*
 * Interface for image loading: load shows the image at a URL in an ImageView, and preLoad takes
 * several URLs to fetch before they are shown.
 */
package com.talvavia.ad.utils.imageloader;

import android.widget.ImageView;

public interface IImageLoader {

    void load(ImageView imageView, String url);

    void preLoad(String... url);
}
