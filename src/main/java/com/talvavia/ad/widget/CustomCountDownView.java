/*
 * Countdown that shows itself when started and hides itself when it ends.
 */
package com.talvavia.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 原生广告弹窗的倒计时，结束后隐藏
 */
public class CustomCountDownView extends CountDownView {

    public CustomCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer(int seconds, final Runnable onComplete) {
        setMaxProgress(seconds);
        setVisibility(VISIBLE);
        start(new Runnable() {
            @Override
            public void run() {
                // Hidden before onComplete runs, so the callback sees the view gone; a restart
                // cancels the earlier callback.
                setVisibility(GONE);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }
}
