/*
 * Listener contract for Activity lifecycle stages plus activity-result and permission-result
 * callbacks, each receiving the activity involved. ActivityLifeCycleManager both implements it and
 * dispatches to its implementers.
 */
package com.talvavia.framework;

import android.app.Activity;
import android.content.Intent;

public interface IActivityLifeCycle {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

}
