/*
 * Counts down by reposting one runnable every second on a main-looper handler and runs the finish
 * callback once the count stops being positive.
 */
package com.talvavia.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：显示剩余秒数，每秒减一，到0时执行回调
 */
public class CountDownView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxProgress;
    /**
     * Seconds still shown; reset to maxProgress by each start.
     */
    private int left;
    private Runnable tick;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        setText(String.valueOf(maxProgress));
    }

    public void start(final Runnable onFinish) {
        if (tick != null) {
            // Cancels an earlier countdown so two never tick at once.
            handler.removeCallbacks(tick);
        }
        left = maxProgress;
        setText(String.valueOf(left));
        tick = new Runnable() {
            @Override
            public void run() {
                left--;
                setText(String.valueOf(left));
                // Example: max 3 shows 3, then 2, 1 and 0 at one-second steps, and the callback
                // runs with 0 shown.
                if (left > 0) {
                    handler.postDelayed(this, 1000);
                } else if (onFinish != null) {
                    onFinish.run();
                }
            }
        };
        handler.postDelayed(tick, 1000);
    }
}
