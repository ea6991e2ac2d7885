/*
 * Shows an ad view in a full-screen, non-cancelable dialog with a close button, which may appear
 * only after a countdown. showView stores a GDTEmptyActivityProvider in the static provider field.
 * In activity mode it starts GDTEmptyActivity and leaves the provider waiting for an activityReady
 * call; otherwise it calls activityReady directly with the given activity. activityReady builds
 * the view, wraps it in a ScreenDialog and wires the close button. Closing dismisses the dialog,
 * finishes the activity in activity mode, clears provider and runs onClose.
 */
package com.talvavia.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvavia.libbase.R;

public class GDTModeView extends FrameLayout {

    private FrameLayout rootView;
    private FrameLayout containerView;
    private ImageView closeIv;
    private CountDownView countDownView;

    public interface GDTEmptyActivityProvider {
        void activityReady(Activity activity);
    }

    /**
     * Holds at most one pending provider: each showView replaces it, and closing sets it to null.
     */
    public static GDTEmptyActivityProvider provider;

    public GDTModeView(Context context, View view, int duration) {
        super(context);
        initView(view, duration);
    }

    public static void showView(Activity activity, View view, Runnable onClose, boolean activityMode) {
        // Passing a duration of 0 means no countdown, so the close button shows at once.
        showView(activity, view, 0, onClose, activityMode);
    }

    public static void showView(Activity activity, View view, int duration, Runnable onClose, boolean activityMode) {
        provider = new GDTEmptyActivityProvider() {
            @Override
            public void activityReady(Activity readyActivity) {
                GDTModeView gdtModeView = new GDTModeView(readyActivity, view, duration);
                Dialog dialog = getDialog(gdtModeView);
                Window window = dialog.getWindow();
                gdtModeView.setCloseListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (window != null) {
                            // The not-focusable flag is cleared before dismissal, mirroring the
                            // flag that was added right after show.
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                        dialog.dismiss();
                        if (activityMode) {
                            readyActivity.finish();
                        }
                        //清理掉
                        provider = null;

                        if (onClose != null) {
                            onClose.run();
                        }
                    }
                });

                dialog.show();
                if (window != null) {
                    // Set after show, so the dialog window stops taking input focus.
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        };

        if (activityMode) {
            Intent intent = new Intent(activity, GDTEmptyActivity.class);
            activity.startActivity(intent);
        } else {
            provider.activityReady(activity);
        }
    }

    private void initView(View child, int duration) {
        inflate(getContext(), R.layout.gdt_mode_layout, this);
        containerView = findViewById(R.id.ad_container_view);
        closeIv = findViewById(R.id.ad_close_bt);
        countDownView = findViewById(R.id.ad_playing_countdown);

        // Setting even a null listener makes the view clickable, so taps on it are consumed
        // instead of passing through.
        findViewById(R.id.gdt_empty).setOnClickListener(null);
        // A duration above 0 shows the countdown and hides close; 0 or less does the opposite.
        countDownView.setVisibility(duration > 0 ? View.VISIBLE : View.GONE);
        closeIv.setVisibility(duration <= 0 ? View.VISIBLE : View.GONE);
        initCountDownView(duration);

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (child != null) {
            // A view can have only one parent, so the ad view is detached first. removeAllViews
            // also removes any siblings it had there.
            ViewGroup parent = (ViewGroup) child.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        containerView.addView(child, params);
    }

    private static Dialog getDialog(View view) {
        // Not cancelable by back press or outside touch, so the close button is the only exit that
        // this class wires.
        Dialog dialog = new ScreenDialog(view.getContext(), R.style.Dialog_GDT);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * duration becomes the countdown's maximum progress. Starting the countdown is posted so that
     * it begins after the view is set up. When it finishes, the countdown is hidden and close
     * appears 500 ms later.
     */
    private void initCountDownView(int duration) {
        if (duration > 0) {
            countDownView.setMaxProgress(duration);
            post(new Runnable() {
                @Override
                public void run() {
                    countDownView.start(new Runnable() {
                        @Override
                        public void run() {
                            countDownView.setVisibility(View.GONE);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    closeIv.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    });
                }
            });
        }
    }

    /**
     * Only the close image receives the listener, so it cannot be tapped until it becomes visible.
     */
    public void setCloseListener(OnClickListener onClickListener) {
        closeIv.setOnClickListener(onClickListener);
    }
}
