/*
 * A custom-rendered ad container that fills a caller-supplied layout with the fields of a
 * SplashInfo. The caller first calls setLayoutIds, which inflates the layout and creates aQuery,
 * and then calls one of the showCustomAd entry points. The two-argument overload gets a
 * SplashAdType from WeCustomManager and registers actionListener, so that each refreshSplashUI
 * call reaches refreshUI. It also forwards start, success and failure to the caller's
 * IAdShowCallback. refreshUI picks a template from extDesc and showType, fills the icon, title,
 * description and corner logo, and routes clicks to splashAdType.setClick (possibly behind a
 * confirmation dialog). It then posts the exposure report. The adPositionId overloads hand the
 * work to WeCustomManager.showCustom, and their own listener only makes views visible.
 */
package com.talvavia.ad.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvavia.ad.WeCustomManager;
import com.talvavia.ad.base.IAdShowCallback;
import com.talvavia.ad.utils.AQuery;
import com.talvavia.ad.utils.CustomADUtil;
import com.talvavia.ad.utils.NetImageUtil;
import com.talvavia.adbase.SplashAdType;
import com.talvavia.adbase.entity.SplashInfo;
import com.talvavia.adbase.intef.IAdDisplayCallback;
import com.talvavia.adbase.intef.ISplashActionListener;
import com.talvavia.libbase.R;

/**
 * description: 自渲染ad容器view(输入容器根布局和子布局id)
 */
public class CustomContainerView extends LinearLayout {

    /**
     * The ad source currently in use, assigned by either showCustomAd path. refreshUI, reLoadAd,
     * the click listener and the posted exposure runnable all read it.
     */
    public SplashAdType splashAdType;
    /**
     * Set by setLayoutIds. While it is null, the two-argument showCustomAd returns at once and
     * never calls its callback.
     */
    public CustomLayoutId customLayoutId;

    /**
     * Ids inside the inflated layoutId layout. There is one container per template (first,
     * second/large, mid) plus that template's child views. refreshUI looks each one up with
     * findViewById or aQuery, so every id used by the chosen template must exist in that layout.
     */
    public static class CustomLayoutId {
        @LayoutRes
        public int layoutId;

        @IdRes
        public int rootId;
        @IdRes
        public int iconId; // 前三张md第一类型
        @LayoutRes
        public int logoId; // 角标
        @LayoutRes
        public int logoTextId; // 角标文字
        @LayoutRes
        public int titleId;
        @LayoutRes
        public int descId;

        @LayoutRes
        public int clickId;

        /**
         * showOppoCustomView shows one of the three template containers and hides the other two.
         * showOtherCustomView only toggles the first and second containers and never touches
         * midTypeLayId.
         */
        @IdRes
        public int firstTypeLayId;// 前三张md第一类型

        @IdRes
        public int secondTypeLayId;  // 前三张md第二类型

        @IdRes
        public int midTypeLayId;  // 前三张md第三类型

        @LayoutRes
        public int largeDescId;
        @IdRes
        public int largeClickBtnId; // 大尺寸的点击按钮
        @LayoutRes
        public int largeAdLogoId; // 第二种样式的大尺寸角标logo

        @IdRes
        public int largeTextLogoId; // 第二种样式的大尺寸角标logo - 文字
        @IdRes
        public int largeLogoId; // 第二种样式的logo

        /**
         * In the custom-view show type, the child at index 0 of this container is removed. That
         * call requires the container to have at least one child at that moment.
         */
        @IdRes
        public int largeAdContainerId; // 第二种样式的 containerId
        @LayoutRes
        public int midDescId;
        @LayoutRes
        public int midAdLogoId; // 第三种样式的角标logo
        @IdRes
        public int midTextLogoId; // 第三种样式的角标logo -文字
        @IdRes
        public int midLogoId; // 第三种样式的logo
        @IdRes
        public int label_small;

        @IdRes
        public int label_large;
    }

    /**
     * Bridges SplashAdType refreshes to refreshUI and ignores a null SplashInfo. Failure and
     * success are left empty here because showAd's IAdDisplayCallback reports them to the caller.
     */
    private ISplashActionListener actionListener = new ISplashActionListener() {
        @Override
        public void refreshSplashUI(SplashInfo splashInfo) {
            if (splashInfo == null) {
                return;
            }
            refreshUI(splashInfo);
        }

        @Override
        public void onFail(String tag, String errorMsg) {
        }

        @Override
        public void onSuccess(String tag) {
        }
    };
    /**
     * Created over this view in setLayoutIds and null before that. All text and image updates in
     * refreshUI go through it.
     */
    public AQuery aQuery;

    public CustomContainerView(@NonNull Context context) {
        super(context);
    }

    public CustomContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 接入方 总入口
     */
    public void showCustomAd(Activity activity, IAdShowCallback callback) {
        // Without layout ids no view could be found, so nothing is requested and the callback gets
        // no result.
        if (customLayoutId == null) {
            return;
        }

        WeCustomManager weCustomManager = WeCustomManager.getInstance();
        splashAdType = weCustomManager.getSplashAdType(activity);
        // When the manager returns no SplashAdType, the caller gets onFail with a null tag and
        // onStartShow is never sent.
        if (splashAdType != null) {
            // The listener is registered before showAd, so a refresh for this display is routed to
            // refreshUI.
            splashAdType.setSplashActionListener(actionListener);
            if (callback != null) {
                // onStartShow is sent with the config's tag before showAd is called, and before
                // any success or failure.
                callback.onStartShow(splashAdType.getConfig().tag);
            }
            splashAdType.showAd(activity, false, null, new IAdDisplayCallback() {
                @Override
                public void onSuccess(String tag) {
                    if (callback != null) {
                        callback.onSuccess(tag);
                    }
                }

                @Override
                public void onFail(String tag, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(tag, errorMsg);
                    }
                }
            });

        } else {
            if (callback != null) {
                callback.onFail(null, "splashAdType is null");
            }
        }
    }

    /**
     * Both check methods only delegate to WeCustomManager. Neither reads nor changes this view's
     * fields.
     */
    public boolean checkCustomAd(Activity activity) {
        return WeCustomManager.getInstance().checkCustomAd(activity);
    }


    public boolean checkCustomAdWithoutLoad(Activity activity) {
        return WeCustomManager.getInstance().checkCustomAdWithoutLoad(activity);
    }


    /**
     * 重新加载广告
     */
    public void reLoadAd(Activity activity) {
        // Does nothing until one of the showCustomAd calls has stored a non-null splashAdType.
        if (splashAdType != null) {
            splashAdType.loadAd(activity);
        }
    }

    /**
     * 接入方 总入口
     */
    public void showCustomAd(Activity activity, String adPositionId, IAdShowCallback callback) {
        // Same as the four-argument overload, with no waterfall view to reveal.
        showCustomAd(activity, null, adPositionId, callback);
    }


    /**
     * 接入方 总入口
     */
    public void showCustomAd(Activity activity, ViewGroup waterFallView, String adPositionId, IAdShowCallback callback) {
        // This path does not check customLayoutId and passes the caller's callback straight to
        // showCustom. Its refreshSplashUI only makes waterFallView (when given) and this container
        // visible; it never calls refreshUI.
        WeCustomManager weCustomManager = WeCustomManager.getInstance();
        // Whatever showCustom returns replaces splashAdType, including null. After a null,
        // reLoadAd does nothing.
        splashAdType = weCustomManager.showCustom(activity, this, adPositionId, new ISplashActionListener() {
            @Override
            public void refreshSplashUI(SplashInfo splashInfo) {

                if (waterFallView != null) {
                    waterFallView.setVisibility(View.VISIBLE);
                }
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String tag, String errorMsg) {
            }

            @Override
            public void onSuccess(String tag) {

            }
        }, callback);
    }

    /**
     * Must run before any refresh, because refreshUI dereferences customLayoutId and aQuery. The
     * layout is inflated and attached as children of this container.
     */
    public void setLayoutIds(@NonNull CustomLayoutId customLayoutId) {
        this.customLayoutId = customLayoutId;
        inflate(getContext(), customLayoutId.layoutId, this);
        aQuery = new AQuery(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is passed to CustomADUtil.onTouchUp before normal dispatch. The return
        // value is left unchanged, so child views still receive touches as usual.
        CustomADUtil.onTouchUp(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 广告展示逻辑
     */
    protected void refreshUI(SplashInfo splashInfo) {
        setVisibility(View.VISIBLE);
        // The four extDesc values listed go to showOppoCustomView. Any other value, including null
        // (equals is called on the literal), goes to showOtherCustomView.
        if ("oppo_custom_large".equals(splashInfo.extDesc) || "oppo_custom".equals(splashInfo.extDesc)
                || "oppo_custom320".equals(splashInfo.extDesc) || "oppo_nativecollect".equals(splashInfo.extDesc)) {
            showOppoCustomView(splashInfo);
        } else {
            showOtherCustomView(splashInfo);
        }

        // Runs after either template. The large click button is hidden when clickBtnText is null
        // or empty, and shown with that text otherwise.
        if (TextUtils.isEmpty(splashInfo.clickBtnText)) {
            aQuery.id(customLayoutId.largeClickBtnId).view.setVisibility(View.GONE);
        } else {
            aQuery.id(customLayoutId.largeClickBtnId).view.setVisibility(View.VISIBLE);
            aQuery.id(customLayoutId.largeClickBtnId).text(splashInfo.clickBtnText);
        }

        // Each refresh sets a new listener in place of the previous one. When checkConfirmDialog
        // is true, setClick runs only after the dialog's positive button; choosing cancel drops
        // the click.
        aQuery.id(customLayoutId.clickId).clicked(new OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (splashAdType.checkConfirmDialog(getContext())) {
                    showDownloadDialog(new Runnable() {
                        @Override
                        public void run() {
                            splashAdType.setClick(clickedView);
                        }
                    });
                } else {
                    splashAdType.setClick(clickedView);
                }
            }
        });

        // Posted to the UI thread's queue, so exposure is reported only after refreshUI has
        // finished changing visibility and content.
        post(new Runnable() {
            @Override
            public void run() {
                splashAdType.setExposure(CustomContainerView.this);
            }
        });
    }

    /**
     * A non-cancelable two-button dialog. Only the positive button runs confirmAction; the
     * negative button and dismissal do nothing.
     */
    private void showDownloadDialog(Runnable confirmAction) {
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.Splash_Dialog)
                .setTitle("温馨提示")
                .setMessage("当前处于非WiFi环境下，是否使用流量安装应用？")
                .setCancelable(false)
                .create();

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmAction != null) {
                    confirmAction.run();
                }
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // The buttons are styled in onShow because AlertDialog.getButton returns the buttons only
        // once the dialog's views exist.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
                TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTypeface(Typeface.DEFAULT_BOLD);
                negativeButton.setTextColor(Color.parseColor("#999999"));
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.show();
    }

    /**
     * oppo 自渲染
     */

    private void showOppoCustomView(SplashInfo splashInfo) {
        // extDesc overrides showType for three of refreshUI's four values: the large one forces
        // SECOND, the 320 one forces MID, and the plain one forces FIRST. The nativecollect value
        // keeps splashInfo.showType. For example, extDesc ending in 320 with showType FIRST
        // renders the mid template.
        int showTemplateType = splashInfo.showType;
        if ("oppo_custom_large".equals(splashInfo.extDesc)) {
            showTemplateType = SplashInfo.SECOND_SHOW_TYPE;
        } else if ("oppo_custom320".equals(splashInfo.extDesc)) {
            showTemplateType = SplashInfo.MID_SHOW_TYPE;
        } else if ("oppo_custom".equals(splashInfo.extDesc)) {
            showTemplateType = SplashInfo.FIRST_SHOW_TYPE;
        }

        if (showTemplateType == SplashInfo.SECOND_SHOW_TYPE) {
            findViewById(customLayoutId.firstTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.midTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.secondTypeLayId).setVisibility(View.VISIBLE);
            aQuery.id(customLayoutId.largeLogoId).image(splashInfo.largeLogoUrl);
            // The description is written only when it is non-empty, so the layout's own text stays
            // otherwise. The first template, by contrast, always overwrites title and description.
            if (!TextUtils.isEmpty(splashInfo.descStr)) {
                aQuery.id(customLayoutId.largeDescId).text(splashInfo.descStr);
            }
            // Corner logo priority is logoUrl, then adLogoBitmap, then logoRsId when it is
            // non-zero. If none of these applies, the logo view keeps its previous image. The same
            // order is used in each template below.
            if (TextUtils.isEmpty(splashInfo.logoUrl)) {
                if (splashInfo.adLogoBitmap == null) {
                    if (splashInfo.logoRsId != 0) {
                        aQuery.id(customLayoutId.largeAdLogoId).image(splashInfo.logoRsId);
                    }
                } else {
                    aQuery.id(customLayoutId.largeAdLogoId).image(splashInfo.adLogoBitmap);
                }
            } else {
                aQuery.id(customLayoutId.largeAdLogoId).image(splashInfo.logoUrl);
            }
        } else if (showTemplateType == SplashInfo.MID_SHOW_TYPE) {
            findViewById(customLayoutId.firstTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.secondTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.midTypeLayId).setVisibility(View.VISIBLE);

            aQuery.id(customLayoutId.midLogoId).image(splashInfo.largeLogoUrl);
            if (!TextUtils.isEmpty(splashInfo.descStr)) {
                aQuery.id(customLayoutId.midDescId).text(splashInfo.descStr);
            }

            if (TextUtils.isEmpty(splashInfo.logoUrl)) {
                if (splashInfo.adLogoBitmap == null) {
                    if (splashInfo.logoRsId != 0) {
                        aQuery.id(customLayoutId.midAdLogoId).image(splashInfo.logoRsId);
                    }
                } else {
                    aQuery.id(customLayoutId.midAdLogoId).image(splashInfo.adLogoBitmap);
                }
            } else {
                aQuery.id(customLayoutId.midAdLogoId).image(splashInfo.logoUrl);
            }
        } else if (showTemplateType == SplashInfo.CUSTOM_VIEW_SHOW_TYPE) {
            findViewById(customLayoutId.firstTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.midTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.secondTypeLayId).setVisibility(View.VISIBLE);
            // The custom-view type reuses the second template, but removes the container's first
            // child instead of loading largeLogoUrl.
            ViewGroup viewGroup = findViewById(customLayoutId.largeAdContainerId);
            viewGroup.removeViewAt(0);
            if (!TextUtils.isEmpty(splashInfo.descStr)) {
                aQuery.id(customLayoutId.largeDescId).text(splashInfo.descStr);
            }
            if (TextUtils.isEmpty(splashInfo.logoUrl)) {
                if (splashInfo.adLogoBitmap == null) {
                    if (splashInfo.logoRsId != 0) {
                        aQuery.id(customLayoutId.largeAdLogoId).image(splashInfo.logoRsId);
                    }
                } else {
                    aQuery.id(customLayoutId.largeAdLogoId).image(splashInfo.adLogoBitmap);
                }
            } else {
                aQuery.id(customLayoutId.largeAdLogoId).image(splashInfo.logoUrl);
            }
        }
        //显示第一种原样式
        else {
            // The fallback covers FIRST_SHOW_TYPE and any showType not handled above.
            findViewById(customLayoutId.secondTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.midTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.firstTypeLayId).setVisibility(View.VISIBLE);
            aQuery.id(customLayoutId.iconId).image(splashInfo.iconUrl);

            if (TextUtils.isEmpty(splashInfo.logoUrl)) {
                if (splashInfo.adLogoBitmap == null) {
                    if (splashInfo.logoRsId != 0) {
                        aQuery.id(customLayoutId.logoId).image(splashInfo.logoRsId);
                    }
                } else {
                    aQuery.id(customLayoutId.logoId).image(splashInfo.adLogoBitmap);
                }
            } else {
                aQuery.id(customLayoutId.logoId).image(splashInfo.logoUrl);
            }

            aQuery.id(customLayoutId.titleId).text(splashInfo.titleStr);
            aQuery.id(customLayoutId.descId).text(splashInfo.descStr);
        }
    }

    /**
     * 其他渠道 渲染
     */
    private void showOtherCustomView(SplashInfo splashInfo) {
        // Defaults to the small logo ids. These remain in use when no template branch matches.
        int logoId = customLayoutId.logoId;
        int logoTextId = customLayoutId.logoTextId;

        // The CUSTOM_VIEW type is kept. Otherwise a non-empty largeLogoUrl gives SECOND, else a
        // non-empty iconUrl gives FIRST, else the original value stays. Example: showType MID with
        // both URLs empty matches no branch below, so only the corner logo is updated, using the
        // small ids.
        int showType = splashInfo.showType;
        if (showType == SplashInfo.CUSTOM_VIEW_SHOW_TYPE) {
            // 类型4保持不变
        } else if (!TextUtils.isEmpty(splashInfo.largeLogoUrl)) {
            showType = SplashInfo.SECOND_SHOW_TYPE;
        } else if (!TextUtils.isEmpty(splashInfo.iconUrl)) {
            showType = SplashInfo.FIRST_SHOW_TYPE;
        }

        if (showType == SplashInfo.SECOND_SHOW_TYPE) {
            findViewById(customLayoutId.firstTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.secondTypeLayId).setVisibility(View.VISIBLE);
            // The large image here is loaded through NetImageUtil rather than aQuery.
            NetImageUtil.loadImage(findViewById(customLayoutId.largeLogoId), splashInfo.largeLogoUrl);

            if (!TextUtils.isEmpty(splashInfo.descStr)) {
                aQuery.id(customLayoutId.largeDescId).text(splashInfo.descStr);
            }
            // The large template has its own corner logo and logo-text views, so the final logo
            // step targets those instead.
            logoId = customLayoutId.largeAdLogoId;
            logoTextId = customLayoutId.largeTextLogoId;
        }
        //显示第一种原样式
        else if (showType == SplashInfo.FIRST_SHOW_TYPE) {
            findViewById(customLayoutId.firstTypeLayId).setVisibility(View.VISIBLE);
            findViewById(customLayoutId.secondTypeLayId).setVisibility(View.GONE);
            aQuery.id(customLayoutId.iconId).image(splashInfo.iconUrl);
            aQuery.id(customLayoutId.titleId).text(splashInfo.titleStr);
            aQuery.id(customLayoutId.descId).text(splashInfo.descStr);
            logoId = customLayoutId.logoId;
            logoTextId = customLayoutId.logoTextId;
        } else if (showType == SplashInfo.CUSTOM_VIEW_SHOW_TYPE) {
            findViewById(customLayoutId.firstTypeLayId).setVisibility(View.GONE);
            findViewById(customLayoutId.secondTypeLayId).setVisibility(View.VISIBLE);
            ViewGroup viewGroup = findViewById(customLayoutId.largeAdContainerId);
            viewGroup.removeViewAt(0);

            if (!TextUtils.isEmpty(splashInfo.descStr)) {
                aQuery.id(customLayoutId.largeDescId).text(splashInfo.descStr);
            }
            logoId = customLayoutId.largeAdLogoId;
            logoTextId = customLayoutId.largeTextLogoId;
        }

        // A non-empty logoText wins: the text view is shown and the image view hidden. Otherwise
        // the image view is shown and filled by the logoUrl, adLogoBitmap, logoRsId priority, and
        // left as it was if none applies.
        if (!TextUtils.isEmpty(splashInfo.logoText)) {
            aQuery.id(logoTextId).view.setVisibility(View.VISIBLE);
            aQuery.id(logoId).view.setVisibility(View.GONE);
            aQuery.id(logoTextId).text(splashInfo.logoText);
        } else if (TextUtils.isEmpty(splashInfo.logoUrl)) {
            aQuery.id(logoTextId).view.setVisibility(View.GONE);
            aQuery.id(logoId).view.setVisibility(View.VISIBLE);
            if (splashInfo.adLogoBitmap == null) {
                if (splashInfo.logoRsId != 0) {
                    aQuery.id(logoId).image(splashInfo.logoRsId);
                }
            } else {
                aQuery.id(logoId).image(splashInfo.adLogoBitmap);
            }
        } else {
            aQuery.id(logoTextId).view.setVisibility(View.GONE);
            aQuery.id(logoId).view.setVisibility(View.VISIBLE);
            aQuery.id(logoId).image(splashInfo.logoUrl);
        }
    }
}
