/*
 * Base for channel integrations that receive activity lifecycle calls: it keeps the Activity from
 * onCreate and leaves every other callback empty, with back presses reported as not handled, so
 * subclasses override only what they need and implement initSDK.
 */
package com.mellenor.snakemerge.channel.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mellenor.snakemerge.lifecycle.IActivityLifeCycle;

/**
 * 渠道接入基类：保存 onCreate 传入的 Activity，其余生命周期默认不处理
 */
public abstract class IChannelApi implements IActivityLifeCycle {

    /**
     * Null until onCreate runs; subclasses read it through getActivity.
     */
    private Activity activity;

    public abstract void initSDK(Application application);

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Activity context) {
        // Subclasses overriding onCreate must call super, or getActivity stays null.
        activity = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public boolean onBackPressed() {
        // False reports the back press as not consumed, so the host activity handles it.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
