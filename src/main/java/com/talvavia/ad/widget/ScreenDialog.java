/*
 * Dialog with a transparent theme that hides the bottom system UI through ScreenUtil and starts
 * with its window not focusable. show proceeds only for a non-finishing Activity context, and then
 * posts a task that makes the window focusable again.
 */
package com.talvavia.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.mellenor.snakemerge.util.ScreenUtil;
import com.talvavia.libbase.R;

public class ScreenDialog extends Dialog {

    private Context mContext;

    public ScreenDialog(@NonNull Context context) {
        this(context, R.style.Dialog_transparent);
    }

    public ScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        ScreenUtil.hideBottomUIMenu(this);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        ScreenUtil.autoHideBottomUIMenu(this);
    }

    @Override
    public void show() {
        try {
            // A context that is not an Activity makes the cast throw; the exception is caught and
            // show returns without displaying anything.
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        super.show();

        // The posted task runs on the handler's looper after the current message, so the flag is
        // cleared only once super.show has completed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getWindow() != null) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
