/*
 * Starting AppActivity runs the ad init that gives NetImageUtil its loader. Loading a URL into an
 * ImageView then leaves Glide's view-target tag on the view, which is absent beforehand, showing
 * the request reached Glide.
 */
package com.mellenor.snakemerge.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.talvavia.ad.utils.NetImageUtil;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderUtilTest {

    @Test
    public void adImageLoadsReachGlideThroughTheLoaderSetAtAdInit() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        assertNull(imageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        NetImageUtil.loadImage(imageView, "https://example.com/ad.png");
        assertNotNull(imageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
