/*
 * Blank activity for native interstitials that reads its own static provider instead of the one
 * shared by the base class.
 */
package com.talvavia.ad.activity;

import com.talvavia.ad.widget.GDTEmptyActivity;
import com.talvavia.ad.widget.GDTModeView;

/**
 * 原生插屏广告的空白页
 */
public class InterstitialActivity extends GDTEmptyActivity {
    public static GDTModeView.GDTEmptyActivityProvider provider;

    @Override
    protected GDTModeView.GDTEmptyActivityProvider getProvider() {
        return provider;
    }
}
