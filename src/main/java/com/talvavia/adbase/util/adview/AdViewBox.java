/*
 * Wraps an ad view together with an optional close listener. close() only notifies the listener,
 * does nothing when none is set, and leaves the view itself untouched.
 */
package com.talvavia.adbase.util.adview;

import android.view.View;

import androidx.annotation.NonNull;

public class AdViewBox {

    private View adView;

    private OnCloseListener closeListener;

    public AdViewBox(@NonNull View adView) {
        this.adView = adView;
    }

    public void close(){
        if(closeListener != null){
            closeListener.onClose();
        }
    }

    public View getAdView() {
        return adView;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
