/*
 * Splash-screen slot that adds view hooks (click area, exposure view, confirm dialog, layout id)
 * and a splash action listener on top of the base slot. Its display results notify the base
 * display callback first and then the splash listener. Both are posted to the main looper in that
 * order, and the listener is dropped after one result.
 */
package com.talvavia.adbase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talvavia.adbase.entity.AdTypeConfig;
import com.talvavia.adbase.entity.SplashInfo;
import com.talvavia.adbase.intef.ISplashActionListener;

/**
 * 开屏广告类型
 */
public abstract class SplashAdType<T extends AdTypeConfig> extends AdTypeBase<T> {


    public SplashAdType(@NonNull T config) {
        super(config);
    }

    /**
     * One-shot: it is cleared after its first success or failure report, so it must be set again
     * before the next show.
     */
    protected ISplashActionListener listener;

    /**
     * Empty here; the overload taking a container is the splash-specific setup hook.
     */
    @Override
    public void onAdInit(Activity activity) {

    }

    /**
     * 设置系统开屏广告位
     * 如果【开屏广告密度】小于【开屏位置密度】需要重新调整大小
     *
     * @param activity
     * @param container
     */
    public void onAdInit(Activity activity, ViewGroup container) {

    }

    /**
     * 获取广告信息
     *
     * @param activity
     * @return
     */
    public String getAdMsg(Activity activity) {
        return "";
    }

    /**
     * 是否自定义用户点击敏感区域 返回ture后外部不触发点击事件
     *
     * @return
     */
    public boolean interceptClickEvent() {
        // The default false leaves click handling to outside code; returning true makes outside
        // code skip its click event.
        return false;
    }

    /**
     * 自定义敏感区域
     *
     * @param clickView
     */
    public abstract void setClick(View clickView);

    public abstract void setExposure(View exposureView);

    /**
     * 显示confirm弹窗
     *
     * @param activity
     * @return
     */
    public abstract boolean checkConfirmDialog(Context activity);

    public void setSplashActionListener(ISplashActionListener listener) {
        this.listener = listener;
    }

    public ISplashActionListener getListener() {
        return listener;
    }

    /**
     * 返回布局id
     * @return
     * @param splashInfo
     */
    public int getLayoutId(SplashInfo splashInfo) {
        return 0;
    }

    @Override
    public void displayFail(final String tag,final String msg) {
        super.displayFail(tag, msg);
        // Posted after super's post, so on the main looper the display callback hears the failure
        // before the splash listener does.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(tag, msg);
                    listener = null;
                }
            }
        });
    }

    @Override
    public void displaySuccess(final String tag) {
        super.displaySuccess(tag);
        // Same order as for failure: the base display callback gets the success first, then the
        // splash listener, and then both are cleared.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(tag);
                    listener = null;
                }
            }
        });
    }


}
