/*
 * Builds a full-screen native ad view and shows it inside a dialog hosted by InterstitialActivity.
 * The layout is inflated once in the constructor, and its child views are kept in fields that
 * callers reach through getters or replace through the addCustom methods. showRewardAd stores a
 * lambda in the static InterstitialActivity.provider and then starts that activity. When the
 * lambda is invoked with an activity, it builds a new instance, wraps it in a non-cancelable
 * ScreenDialog, shows it, optionally starts a countdown and hands the view to showAction.
 * Dismissing the dialog finishes the activity, clears the provider and runs dismissAction.
 * refreshUI fills the views from a NativeAdInfo and picks which optional parts stay visible.
 */
package com.talvavia.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvavia.ad.activity.InterstitialActivity;
import com.talvavia.ad.utils.NetImageUtil;
import com.talvavia.adbase.entity.NativeAdInfo;
import com.talvavia.libbase.R;

/**
 * Every view field is looked up once in the constructor from the inflated layout and is not
 * reassigned anywhere else.
 */
public class NativeContainerView extends FrameLayout {
    private Space mSpaceContainer;

    private ImageView mIvClose;
    private FrameLayout mFlContainer;
    private FrameLayout mBtnContainer;
    private FrameLayout mFlAdSource;
    private TextView mTvAdSource;
    private ImageView mIvAdIcon;
    private TextView mTvAdDesc;
    private TextView mTvCallToAction;
    private ImageView mIvAdLogo;
    private TextView mTvAdLogo;
    private View mIvDivider;
    private ConstraintLayout mRootView;
    private CustomCountDownView mCustomTimerView;

    public interface ShowAction {
        void onShow(NativeContainerView nativeContainerView);
    }

    public NativeContainerView(@NonNull Context context) {
        this(context, null);
    }

    public NativeContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls below search that inflated tree.
        View.inflate(context, R.layout.native_ad_container_layout, this);
        mRootView = findViewById(R.id.root_view);
        mIvClose = findViewById(R.id.iv_close_native_ad);
        mFlContainer = findViewById(R.id.fl_native_ad_container);
        mBtnContainer = findViewById(R.id.fl_btn_container);
        mFlAdSource = findViewById(R.id.fl_ad_source);
        mTvAdSource = findViewById(R.id.tv_ad_source);
        mIvAdIcon = findViewById(R.id.iv_native_ad_icon);
        mTvAdDesc = findViewById(R.id.tv_native_ad_desc);
        mTvCallToAction = findViewById(R.id.tv_app_download_button);
        mIvAdLogo = findViewById(R.id.iv_ad_logo);
        mTvAdLogo = findViewById(R.id.tv_ad_logo);
        mIvDivider = findViewById(R.id.iv_divider);
        mSpaceContainer = findViewById(R.id.space_container);
        mCustomTimerView = findViewById(R.id.view_custom_timer);
    }

    /**
     * Back presses and outside touches cannot dismiss the dialog, so it ends only through an
     * explicit dismiss such as the close button's; the window is sized MATCH_PARENT so it covers
     * the screen.
     */
    private static Dialog getDialog(View contentView) {
        Dialog dialog = new ScreenDialog(contentView.getContext());
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    /**
     * Passes -1 as the countdown, which fails the countDownTime > 0 check, so no timer starts and
     * there is no completion action.
     */
    public static void showInterstitialAd(Context context, ShowAction showAction, Runnable dismissAction) {
        showRewardAd(context, -1, showAction, null, dismissAction);
    }

    public static void showRewardAd(Context context, int countDownTime, ShowAction showAction, Runnable countDownCompleteAction, Runnable dismissAction) {
        // Assigned before startActivity so the lambda is already in place when the activity is
        // launched; a second call before that replaces the earlier lambda and its callbacks.
        InterstitialActivity.provider = (activity) -> {
            NativeContainerView nativeContainerView = new NativeContainerView(activity);
            Dialog dialog = getDialog(nativeContainerView);
            Window dialogWindow = dialog.getWindow();
            // Clearing the static provider on dismiss drops the lambda and the callbacks it
            // captures, so a later launch does not reuse them.
            dialog.setOnDismissListener((DialogInterface dialogInterface) -> {
                activity.finish();
                InterstitialActivity.provider = null;

                if (dismissAction != null) {
                    dismissAction.run();
                }
            });

            nativeContainerView.mIvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the not-focusable flag that is added after show, then dismisses,
                    // which triggers the listener above.
                    if (dialogWindow != null) {
                        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                    dialog.dismiss();
                }
            });

            // ScreenDialog.show returns without showing if the activity is finishing; the flags
            // below are still applied to the window in that case.
            dialog.show();
            if (dialogWindow != null) {
                try {
                    // Any exception from these window calls is swallowed, so the countdown and
                    // showAction below still run. On API 28 and later, the short-edges cutout mode
                    // lets content extend into the display cutout.
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        dialogWindow.setAttributes(attributes);
                    }
                } catch (Exception e){

                }             }

            // Only positive values start the timer, for example 5 starts it with 5, while 0 or -1
            // skips it and countDownCompleteAction never runs.
            if (countDownTime > 0) {
                nativeContainerView.mCustomTimerView.startTimer(countDownTime, countDownCompleteAction);
            }
            // Runs after the dialog is shown, so the caller fills an already visible view through
            // the getters, the addCustom methods or refreshUI.
            if (showAction != null) {
                showAction.onShow(nativeContainerView);
            }
        };
        context.startActivity(new Intent(context, InterstitialActivity.class));
    }

    /**
     * Replaces any earlier button view, so the button container holds at most this one child,
     * sized to fill it.
     */
    public void addCustomBtnView(View customBtnView) {
        this.mBtnContainer.removeAllViews();
        this.mBtnContainer.addView(customBtnView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same replacement as above, but the caller's layout params decide the size and gravity.
     */
    public void addCustomBtnView(View customBtnView, FrameLayout.LayoutParams myLayoutParams) {
        this.mBtnContainer.removeAllViews();
        this.mBtnContainer.addView(customBtnView, myLayoutParams);
    }

    /**
     * 将广告容器移入 expressView，并把 expressView 对齐到 space_container
     */
    public void addCustomContainer(ViewGroup expressView) {
        // A null expressView leaves everything unchanged. Otherwise the ad container is detached
        // from the root and placed inside expressView, and expressView takes its place in the
        // root.
        if (expressView != null) {
            mRootView.removeView(mFlContainer);
            expressView.addView(mFlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // In ConstraintLayout a 0 size means match constraints, so expressView takes exactly
            // the bounds of space_container from the four constraints below.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.leftToLeft = R.id.space_container;
            params.rightToRight = R.id.space_container;
            params.topToTop = R.id.space_container;
            params.bottomToBottom = R.id.space_container;
            mRootView.addView(expressView, params);
        }
    }

    /**
     * Clears whatever image or view the ad container held before adding customView at full size.
     */
    public void addCustomNativeAdView(View customView) {
        this.mFlContainer.removeAllViews();
        this.mFlContainer.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces the ad container's content with a rounded image whose four corner radii all use the
     * dp_8 dimension. The view is added before the load starts so the loader targets an attached
     * view.
     */
    public void addImageNativeAdView(String url) {
        this.mFlContainer.removeAllViews();
        RoundCornerImageView roundCornerImageView = new RoundCornerImageView(getContext(), null);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dp_8);
        roundCornerImageView.leftTopR = dimensionPixelSize;
        roundCornerImageView.leftBottomR = dimensionPixelSize;
        roundCornerImageView.rightTopR = dimensionPixelSize;
        roundCornerImageView.rightBottomR = dimensionPixelSize;
        this.mFlContainer.addView(roundCornerImageView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        NetImageUtil.loadImage(roundCornerImageView, url);
    }

    public FrameLayout getAdContainer() {
        return mFlContainer;
    }

    public TextView getAdDescView() {
        return mTvAdDesc;
    }

    public ImageView getAdIconView() {
        return mIvAdIcon;
    }

    public ImageView getAdLogoIv() {
        return mIvAdLogo;
    }

    public TextView getAdLogoTv() {
        return mTvAdLogo;
    }

    public TextView getAdSourceView() {
        return mTvAdSource;
    }

    public TextView getCallToActionView() {
        return mTvCallToAction;
    }

    /**
     * getX and getY are relative to the container's current parent and include translation, so
     * they are not screen coordinates; after addCustomContainer the parent is expressView.
     */
    public Pair<Float, Float> getFlContainerLocation() {
        float x = mFlContainer.getX();
        float y = mFlContainer.getY();
        return Pair.create(x, y);
    }


    /**
     * A null info returns early and leaves every view as it was.
     */
    public void refreshUI(NativeAdInfo nativeAdInfo) {
        if (nativeAdInfo == null) return;

        // An empty imageUrl keeps whatever the ad container already shows, such as a view set
        // through addCustomNativeAdView.
        if (!TextUtils.isEmpty(nativeAdInfo.imageUrl)) {
            addImageNativeAdView(nativeAdInfo.imageUrl);
        }
        // The divider is shown first and then hidden by either the no-source branch or the
        // empty-description branch, so it stays visible only when both the source area and the
        // description are shown.
        mIvDivider.setVisibility(View.VISIBLE);
        // The icon takes priority over the source text: a non-empty iconUrl hides the text even if
        // adSource is set. With neither, the whole source area is hidden.
        if (!TextUtils.isEmpty(nativeAdInfo.iconUrl)) {
            mFlAdSource.setVisibility(View.VISIBLE);
            mIvAdIcon.setVisibility(View.VISIBLE);
            mTvAdSource.setVisibility(View.GONE);
            NetImageUtil.loadImage(mIvAdIcon, nativeAdInfo.iconUrl);
        } else {
            if (!TextUtils.isEmpty(nativeAdInfo.adSource)) {
                mFlAdSource.setVisibility(View.VISIBLE);
                mIvAdIcon.setVisibility(View.GONE);
                mTvAdSource.setVisibility(View.VISIBLE);
                mTvAdSource.setText(nativeAdInfo.adSource);
            } else {
                mFlAdSource.setVisibility(View.GONE);
                mIvDivider.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(nativeAdInfo.descStr)) {
            mTvAdDesc.setVisibility(View.VISIBLE);
            mTvAdDesc.setText(nativeAdInfo.descStr);
        } else {
            mTvAdDesc.setVisibility(View.GONE);
            mIvDivider.setVisibility(View.GONE);
        }
        // An empty clickBtnText keeps the text the button already has from the layout or from an
        // earlier call.
        if (!TextUtils.isEmpty(nativeAdInfo.clickBtnText)) {
            mTvCallToAction.setText(nativeAdInfo.clickBtnText);
        }

        // The logo is chosen in this order: logoText, logoUrl, adLogoBitmap, logoRsId, then the
        // built-in default text. When text is shown, the image is INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        if (!TextUtils.isEmpty(nativeAdInfo.logoText)) {
            mTvAdLogo.setVisibility(View.VISIBLE);
            mIvAdLogo.setVisibility(View.INVISIBLE);
            mTvAdLogo.setText(nativeAdInfo.logoText);
        } else if (!TextUtils.isEmpty(nativeAdInfo.logoUrl)) {
            mTvAdLogo.setVisibility(View.GONE);
            mIvAdLogo.setVisibility(View.VISIBLE);
            NetImageUtil.loadImage(mIvAdLogo, nativeAdInfo.logoUrl);
        } else {
            if (nativeAdInfo.adLogoBitmap != null) {
                mTvAdLogo.setVisibility(View.GONE);
                mIvAdLogo.setVisibility(View.VISIBLE);
                mIvAdLogo.setImageBitmap(nativeAdInfo.adLogoBitmap);
            } else {
                // 0 is treated as no resource. A non-zero id is applied as the background, not the
                // image source.
                if (nativeAdInfo.logoRsId != 0) {
                    mTvAdLogo.setVisibility(View.GONE);
                    mIvAdLogo.setVisibility(View.VISIBLE);
                    mIvAdLogo.setBackgroundResource(nativeAdInfo.logoRsId);
                } else {
                    mTvAdLogo.setVisibility(View.VISIBLE);
                    mIvAdLogo.setVisibility(View.INVISIBLE);
                    mTvAdLogo.setText("广告");
                }
            }
        }
    }
}
