/*
 * Reports each dispatched touch event to CustomADUtil.onTouchUp before the normal dispatch.
 * Because the call comes first, it also sees events that children go on to consume.
 */
package com.talvavia.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvavia.ad.utils.CustomADUtil;

public class NativeFrameLayout extends FrameLayout {
    public NativeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public NativeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        CustomADUtil.onTouchUp(ev);
        return super.dispatchTouchEvent(ev);
    }
}
