/*
 * Main game activity. Each lifecycle callback runs the Cocos2d-x parent first and then forwards to
 * LifeCycleManager; onCreate also starts ad setup and a start icon that, after a fixed delay,
 * hands over to the after-splash ad flow. Back presses reach the parent only when the manager does
 * not consume them.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mellenor.snakemerge.advertise.ADHelper;
import com.mellenor.snakemerge.advertise.ADImpl;
import com.mellenor.snakemerge.lifecycle.LifeCycleManager;
import com.mellenor.snakemerge.widget.StartIconView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：生命周期转发给 LifeCycleManager，启动广告，启动图标结束后展示开屏后的广告
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Milliseconds passed to showIcon; the startup test advances the clock by this amount and then
     * expects the splash container.
     */
    public static final long START_ICON_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager sees onCreate before the ad setup call that follows.
        LifeCycleManager.getInstance().onCreate(this);
        // No callback is passed for ad setup.
        ADImpl.getInstance().initAD(this, null);
        // The icon goes into the Cocos2d-x frame layout, and the runnable starts the after-splash
        // ads with no callback.
        StartIconView.showIcon(mFrameLayout, new Runnable() {
            @Override
            public void run() {
                ADHelper.showAfterSplash(AppActivity.this, null);
            }
        }, START_ICON_DELAY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifeCycleManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifeCycleManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifeCycleManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifeCycleManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LifeCycleManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // Forwarded after the parent's teardown.
        super.onDestroy();
        LifeCycleManager.getInstance().onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved by the parent first, then by the manager into the same bundle.
        LifeCycleManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LifeCycleManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifeCycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LifeCycleManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LifeCycleManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // True means the manager handled the press, so default back handling is skipped.
        if (!LifeCycleManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results reach the manager after the parent has seen them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LifeCycleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
