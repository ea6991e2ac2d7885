/*
 * Shows the inflated start icon layout over a given view group for a set time, then removes it.
 * showIcon creates the view, adds it at once and schedules, through MainHandlerUtil, one task that
 * removes it and then runs the optional callback.
 */
package com.mellenor.snakemerge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellenor.snakemerge.R;
import com.mellenor.snakemerge.util.MainHandlerUtil;

public class StartIconView extends FrameLayout {

    public StartIconView(@NonNull Context context) {
        super(context);
        initView();
    }

    public StartIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.start_icon_layout, this);
    }


    public static void showIcon(final ViewGroup viewGroup, final Runnable finishRunnable, long delay) {
        final StartIconView startIconView = new StartIconView(viewGroup.getContext());
        viewGroup.addView(startIconView);
        // Removal comes before the callback, so the callback sees the group without the icon; a
        // null callback just skips that step.
        MainHandlerUtil.postDelay(new Runnable() {
            @Override
            public void run() {
                viewGroup.removeView(startIconView);
                if (finishRunnable != null) {
                    finishRunnable.run();
                }
            }
        }, delay);

    }
}
