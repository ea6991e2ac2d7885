/*
 * Callback contract that mirrors Activity lifecycle, result and permission events, so a listener
 * registered with LifeCycleManager has each event forwarded to it.
 */
package com.mellenor.snakemerge.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface IActivityLifeCycle {

    void onCreate(Activity context);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Return true to mark the back press as consumed; LifeCycleManager then skips later listeners
     * and reports true.
     */
    boolean onBackPressed();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
