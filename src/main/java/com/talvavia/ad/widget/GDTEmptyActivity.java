/*
 * Blank activity that hands itself to a provider, read from a static slot, so the provider can
 * draw an ad over it.
 */
package com.talvavia.ad.widget;

import android.app.Activity;
import android.os.Bundle;

/**
 * 空白页：交给提供者在其上展示广告弹窗，没有提供者时关闭
 */
public class GDTEmptyActivity extends Activity {

    /**
     * Subclasses override this to use their own static slot.
     */
    protected GDTModeView.GDTEmptyActivityProvider getProvider() {
        return GDTModeView.provider;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDTModeView.GDTEmptyActivityProvider provider = getProvider();
        if (provider == null) {
            // No provider means nothing to show, so the page closes.
            finish();
            return;
        }
        provider.activityReady(this);
    }
}
