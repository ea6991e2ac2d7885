/*
 * A FrameLayout that runs a splash-ad flow: it asks WeSplashManager for a splash, inflates a
 * layout chosen from the returned SplashInfo, fills it, and reports back to the host through
 * SplashCallback. Timers on one main-looper Handler enforce a load timeout and a display duration,
 * and callDoNext, guarded by isCallNext, lets doNext fire at most once per load. The two-position
 * variant requests an own ad first, then after nativeDelay either shows it if ready or falls back
 * to a third-party ad, with isShown deciding which ad keeps the screen. refreshUI relies on
 * nativeSplash, which only the startLoad methods assign, so a load must be started before any UI
 * is rendered.
 */
package com.talvavia.ad.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvavia.ad.WeAdHelper;
import com.talvavia.ad.WeSplashManager;
import com.talvavia.ad.base.PolicyOrPermissionActivity;
import com.talvavia.ad.utils.AQuery;
import com.talvavia.adbase.SplashAdType;
import com.talvavia.adbase.entity.SplashInfo;
import com.talvavia.adbase.intef.IAdPrepareListener;
import com.talvavia.adbase.intef.ISplashActionListener;
import com.talvavia.libbase.R;

import java.util.List;

public class SplashView extends FrameLayout {
    public SplashView(@NonNull Context context) {
        super(context);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout last passed to init; refreshUI compares it against the known layouts to decide which
     * image fields to fill.
     */
    protected int inflatedLayoutId;
    protected TextView extDesc;
    protected ImageView adTypeBtn;
    public TextView tvAppPolicy;
    public TextView tvAppPermission;
    public TextView tvAppVersion;
    public TextView tvAppDeveloper;
    public AQuery aQuery;
    /**
     * Set once an ad reports its UI; the timeout runnables and the third-party refresh callback
     * check it so a second ad does not take over the screen.
     */
    boolean isShown = false;
    /**
     * Set when the ad container is tapped; it stops the auto-dismiss timer from hiding the view
     * and makes onResume continue the flow instead.
     */
    public boolean isClick = false;
    /**
     * Guard so doNext reaches the host only once; reset at the start of each load.
     */
    private boolean isCallNext = false;
    /**
     * True while the mobile-data dialog is up, so onResume leaves the flow to the dialog buttons.
     */
    private boolean isDialogShown = false;

    /**
     * Inflates the layout as a child of this view and caches its optional views; any id missing
     * from the layout leaves its field null, which is why extDesc is null-checked before use.
     */
    protected void init(int id) {
        View.inflate(getContext(), id, this);
        inflatedLayoutId = id;
        aQuery = new AQuery(this);
        adTypeBtn = findViewById(R.id.ad_type_btn);
        extDesc = findViewById(R.id.extDesc);
        tvAppPolicy = findViewById(R.id.tv_splash_app_policy);
        tvAppPermission = findViewById(R.id.tv_splash_app_permission);
        tvAppVersion = findViewById(R.id.tv_splash_app_version);
        tvAppDeveloper = findViewById(R.id.tv_splash_app_developer);
    }

    /**
     * A non-zero layout from nativeSplash wins; 0 means it has no preference. Otherwise an ad type
     * equal to ADTYPE_VIVO_IMAGE1280_720 gets vivo_splash_big and every other type gets
     * splash_view.
     */
    private int getLayoutByData(SplashInfo data) {
        if (nativeSplash != null) {
            int layoutId = nativeSplash.getLayoutId(data);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        int type = WeAdHelper.getAdType(data);
        // vivo 大图类型使用大图布局，其余使用默认布局
        if (type == WeAdHelper.ADTYPE_VIVO_IMAGE1280_720) {
            return R.layout.vivo_splash_big;
        }
        return R.layout.splash_view;
    }

    /**
     * Own-ad handle returned by WeSplashManager; supplies the layout, handles clicks and exposure,
     * and decides whether app-info links are wired here.
     */
    protected SplashAdType nativeSplash;
    /**
     * Third-party handle in the two-position flow; destroyed when another ad is already shown or
     * when the timeout fires first.
     */
    SplashAdType realSplash;

    /**
     * After the user tapped the ad, returning to this screen hides the view and continues one
     * second later; while the dialog is showing nothing happens, so the dialog buttons decide
     * instead.
     */
    public void onResume() {
        if (isDialogShown) return;
        if (this.isClick) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                    callDoNext();
                }
            }, 1000);
            return;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping every pending runnable keeps the timeout and auto-dismiss timers from firing
        // after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Each teardown step sits in its own try so a failure, such as a context that is not an
        // Activity, does not stop the rest.
        try {
            WeSplashManager.getInstance().setPrepareListener(null);
            WeSplashManager.getInstance().onDestroy((Activity) getContext());
        } catch (Throwable e){
            e.printStackTrace();
        }
        try {
            super.onDetachedFromWindow();
        } catch (Throwable e){
            e.printStackTrace();
        }
        // Clearing the callback keeps late ad events from reaching the host after detach.
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Shows a non-cancelable prompt before acting on a click; confirm runs onConfirm (the deferred
     * ad click) and cancel ends the splash through callDoNext.
     */
    private void showDownloadDialog(Runnable onConfirm) {
        isDialogShown = true;
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.Splash_Dialog).setTitle("温馨提示")
                .setMessage("当前处于非WiFi环境下，是否使用流量安装应用？").setCancelable(false).create();

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirm != null) onConfirm.run();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                callDoNext();
            }
        });
        // AlertDialog only exposes its buttons once the dialog exists, so the bold and grey
        // styling is applied in onShow.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveBtn.setTypeface(Typeface.DEFAULT_BOLD);
                Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeBtn.setTypeface(Typeface.DEFAULT_BOLD);
                negativeBtn.setTextColor(Color.parseColor("#999999"));

            }
        });
        // Dismiss runs after either button, so isDialogShown always clears and onResume works
        // again.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShown = false;
            }
        });
        alertDialog.show();
    }

    /**
     * Set when the own ad is shown in the two-position flow; the own ad's onFail only advances
     * when this is true.
     */
    public boolean nativeSplashShowed = false;

    /**
     * Big vivo layouts show imageUrl; the default layout shows iconUrl and a logo, using logoUrl
     * when present, else logoRsId, and leaving the logo untouched when both are empty. A custom
     * layout from nativeSplash gets only text, click, exposure, skip and app info.
     */
    protected void refreshUI(final SplashInfo splashInfo) {
        init(getLayoutByData(splashInfo));
        if (inflatedLayoutId == R.layout.vivo_splash_big) {
            aQuery.id(R.id.splash_icon_iv).image(splashInfo.imageUrl);
        } else if (inflatedLayoutId == R.layout.splash_view) {
            aQuery.id(R.id.splash_icon_iv).image(splashInfo.iconUrl);
            if (TextUtils.isEmpty(splashInfo.logoUrl)) {
                if (splashInfo.logoRsId != 0) {
                    aQuery.id(R.id.splash_logo_iv).image(splashInfo.logoRsId);
                }
            } else {
                aQuery.id(R.id.splash_logo_iv).image(splashInfo.logoUrl);
            }
        }
        if (extDesc != null) {
            if (!TextUtils.isEmpty(splashInfo.extDesc)) {
                extDesc.setText(splashInfo.extDesc);
                extDesc.setVisibility(View.VISIBLE);
            } else {
                extDesc.setVisibility(View.GONE);
            }
        }
        aQuery.id(R.id.splash_title_tv).text(splashInfo.titleStr);
        aQuery.id(R.id.splash_desc_tv).text(splashInfo.descStr);

        // isClick is set first so the auto-dismiss timer will not hide the view; when
        // checkConfirmDialog is true the click is passed on only after the user confirms, and
        // exceptions from setClick are ignored.
        aQuery.id(R.id.container_lay).clicked(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                isClick = true;
                if (nativeSplash.checkConfirmDialog(getContext())) {
                    showDownloadDialog(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                nativeSplash.setClick(v);
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    try {
                        nativeSplash.setClick(v);
                    } catch (Exception e) {

                    }
                }
            }
        });
        // A detailBtnId of 0 keeps whatever image the layout defines.
        if (splashInfo.detailBtnId != 0) {
            adTypeBtn.setImageResource(splashInfo.detailBtnId);
        }
        // Exposure is reported in a posted runnable, so it runs after refreshUI returns and the
        // inflated views are in place.
        post(new Runnable() {
            @Override
            public void run() {
                nativeSplash.setExposure(SplashView.this);
            }
        });
        // Skip hides the view and advances at once, regardless of timers.
        aQuery.id(R.id.splash_skip_bt).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                callDoNext();
            }
        });
        showAppInfo(splashInfo.appInfo);
    }

    /**
     * Missing version or developer becomes an empty string in the formatted labels. With no
     * appInfo both links only show the error toast; when interceptClickEvent is true no listeners
     * are set here at all.
     */
    public void showAppInfo(SplashInfo.AppInfo appInfo) {
        String version = "";
        if (appInfo != null && !TextUtils.isEmpty(appInfo.version)) version = appInfo.version;

        String developer = "";
        if (appInfo != null && !TextUtils.isEmpty(appInfo.developer)) developer = appInfo.developer;

        tvAppVersion.setText(getContext().getString(R.string.splash_app_version, version));
        tvAppDeveloper.setText(getContext().getString(R.string.splash_app_developer, developer));

        String info = getContext().getString(R.string.splash_get_app_info_error);
        if (appInfo == null) {
            tvAppPolicy.setOnClickListener(v -> Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show());
            tvAppPermission.setOnClickListener(v -> Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show());
            return;
        }

        if (!nativeSplash.interceptClickEvent()) {
            tvAppPolicy.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(appInfo.policyUrl)) {
                    PolicyOrPermissionActivity.show(getContext(), appInfo.policyUrl, null);
                } else {
                    Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
                }
            });


            // The permission link opens if either a URL or a non-empty permission list exists,
            // unlike the policy link, which needs its URL.
            tvAppPermission.setOnClickListener(v -> {
                if (TextUtils.isEmpty(appInfo.permissionUrl)
                        && (appInfo.permissionList == null || appInfo.permissionList.isEmpty())) {
                    Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
                } else {
                    PolicyOrPermissionActivity.show(getContext(), appInfo.permissionUrl, appInfo.permissionList);
                }
            });
        }
    }

    /**
     * Host hooks: onError receives a numeric code, doNext means leave the splash, and showSuccess
     * is forwarded from each ad's onSuccess.
     */
    public interface SplashCallback {
        void onError(int errorCode);

        void doNext();

        void showSuccess();
    }

    private void onError(int errorCode) {
        if (callback != null) callback.onError(errorCode);
    }

    public int getClickId() {
        return R.id.container_lay;
    }

    private SplashCallback callback;

    /**
     * isCallNext is set after doNext, so later calls from timers, skip, close or fail are ignored
     * until the next load resets it.
     */
    protected void callDoNext() {
        if (isCallNext) return;
        if (callback != null) {
            callback.doNext();
        }
        isCallNext = true;
    }

    /**
     * Bound to the main looper so every timer and callback here runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Resets the flags and arms a timeout that reports code 100 and advances if nothing was shown.
     * With timout 3000 and delay 5000, a UI refresh at 1000 ms sets isShown, the 3000 ms check
     * does nothing, and the view auto-hides at 6000 ms unless clicked.
     */
    public void startLoadSplash(String posId, long timout, final long delay, final SplashCallback callback) {
        this.callback = callback;
        isCallNext = false;
        isShown = false;
        this.isClick = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShown || isCallNext) return;
                onError(100);
                callDoNext();
            }
        }, timout);
        nativeSplash = WeSplashManager.getInstance().showSplash((Activity) getContext(), posId, new ISplashActionListener() {
            @Override
            public void onFail(String adId, String failInfo) {
                // Any load failure ends the splash immediately in the single-position flow.
                callDoNext();
            }

            @Override
            public void onSuccess(String adId) {
                if (callback != null) {
                    callback.showSuccess();
                }
            }

            @Override
            public void refreshSplashUI(final SplashInfo splashInfo) {
                // A UI arriving after the flow already advanced reports code 103 and is not shown;
                // otherwise the view renders it and auto-hides after delay unless it was clicked.
                if (isCallNext) {
                    onError(103);
                } else {
                    isShown = true;
                    setVisibility(View.VISIBLE);
                    refreshUI(splashInfo);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!SplashView.this.isClick) {
                                setVisibility(View.GONE);
                                callDoNext();
                            }
                        }
                    }, delay);
                }
            }
        });
    }

    /**
     * @param posIdList    第0个是第三方广告，1是自有广告
     * @param showNativeAd nativeDelay时是否显示自有广告，如果false，则第三方广告加载失败显示自有广告
     * @param nativeDelay  showNativeAd为true时，延迟多久后尝试显示自有广告
     */
    public void startLoadSplashs(List<String> posIdList, long timout, final long delay, boolean showNativeAd, long nativeDelay, final SplashCallback callback) {
        // Same flow with the third-party ad not added to this view.
        startLoadSplashs(posIdList, timout, delay, showNativeAd, nativeDelay, false, callback);
    }

    /**
     * @param isAddToUi    是否将第三方广告添加到当前view中
     */
    public void startLoadSplashs(List<String> posIdList, long timout, final long delay, boolean showNativeAd, long nativeDelay, boolean isAddToUi, final SplashCallback callback) {
        // Index 1 of posIdList is the own ad, requested immediately, and index 0 the third-party
        // ad, so the list needs at least two entries or get throws.
        this.callback = callback;
        isCallNext = false;
        isShown = false;
        this.isClick = false;
        nativeSplash = WeSplashManager.getInstance().showSplash((Activity) getContext(), posIdList.get(1), new ISplashActionListener() {
            @Override
            public void onFail(String adId, String failInfo) {
                //仅在自有广告已展示时才继续下一步
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the handler so the flag is read on the main thread, where it
                        // is written.
                        if(nativeSplashShowed){
                            callDoNext();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String adId) {
                if (callback != null) {
                    callback.showSuccess();
                }
            }

            @Override
            public void refreshSplashUI(final SplashInfo splashInfo) {
                // Same handling as the single-position flow: late UI reports 103, otherwise render
                // and schedule auto-hide after delay.
                if (isCallNext) {
                    onError(103);
                } else {
                    isShown = true;
                    setVisibility(View.VISIBLE);
                    refreshUI(splashInfo);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!SplashView.this.isClick) {
                                setVisibility(View.GONE);
                                callDoNext();
                            }
                        }
                    }, delay);
                }
            }
        });
        //自有广告已就绪且允许展示时直接展示，否则进入第三方广告
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after nativeDelay when showNativeAd is true, else immediately. With
                // showNativeAd true and nativeDelay 500, at 500 ms a ready own ad is shown;
                // otherwise the third-party ad is requested, placed in this view only when
                // isAddToUi is set.
                if (nativeSplash != null && showNativeAd && nativeSplash.isAdReady(((Activity) getContext()))) {
                    nativeSplashShowed = true;
                    nativeSplash.showAd((Activity) getContext(), false, null, nativeSplash.getListener());
                } else {
                    realSplash = WeSplashManager.getInstance().showSplash((Activity) getContext(), posIdList.get(0),
                            isAddToUi ? SplashView.this : null,
                            new IAdPrepareListener() {
                                @Override
                                public void onRequest(String tag) {

                                }

                                @Override
                                public void onAdLoad(String tag, boolean success) {

                                }

                                @Override
                                public void onShow(String tag) {

                                }

                                @Override
                                public void onClick(String tag) {

                                }

                                @Override
                                public void onClose(String tag) {
                                    // Closing the third-party ad ends the splash.
                                    callDoNext();
                                }
                            },
                            new ISplashActionListener() {
                                @Override
                                public void refreshSplashUI(SplashInfo splashInfo) {
                                    // Whichever ad reports its UI first claims isShown; a
                                    // third-party UI arriving after that is destroyed rather than
                                    // shown.
                                    if (isShown) {
                                        //已有广告展示，销毁第三方广告
                                        if (realSplash != null) {
                                            realSplash.onAdDestroy((Activity) getContext());
                                        }
                                    } else {
                                        isShown = true;
                                    }
                                }

                                @Override
                                public void onFail(String adId, String failInfo) {
                                    // With showNativeAd false a third-party failure does not
                                    // advance, leaving the timeout runnable free to fall back to
                                    // the own ad.
                                    if (showNativeAd) {
                                        callDoNext();
                                    }
                                }

                                @Override
                                public void onSuccess(String adId) {
                                    if (callback != null) {
                                        callback.showSuccess();
                                    }
                                }
                            });
                }
            }
        }, showNativeAd ? nativeDelay : 0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With showNativeAd false and timout 3000, a third-party ad still missing at 3000
                // ms lets a ready own ad be shown instead; otherwise the third-party ad is
                // destroyed, code 100 is reported and the splash ends.
                if (isShown || isCallNext) return;
                if (nativeSplash != null && nativeSplash.isAdReady(((Activity) getContext())) && !showNativeAd) {
                    nativeSplashShowed = true;
                    nativeSplash.showAd((Activity) getContext(), false, null, nativeSplash.getListener());
                    return;
                }
                if (realSplash != null) {
                    //超时后手动销毁第三方广告
                    realSplash.onAdDestroy((Activity) getContext());
                }
                onError(100);
                callDoNext();
            }
        }, timout);
    }

}
