/*
 * Process-wide relay for activity events: the host activity calls one singleton, which forwards
 * each lifecycle, result, permission and back-press call to every registered listener in
 * registration order. Listeners join and leave through registerLifeCycle and unregisterLifeCycle
 * at any time, and the listener list is the only shared state. Every forwarding method logs
 * through Debug and then loops; only onBackPressed can stop early and return a value.
 */
package com.mellenor.snakemerge.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mellenor.snakemerge.util.Debug;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifeCycleManager implements IActivityLifeCycle {

    private static final String TAG = "LifeCycleManager";

    /**
     * Each listener appears at most once. The list is copied on write, so a listener may
     * unregister from inside a callback (ADImpl does in onDestroy).
     */
    private List<IActivityLifeCycle> activityLifeCycles = new CopyOnWriteArrayList<IActivityLifeCycle>();

    /**
     * Null is ignored, and contains compares with equals, so adding the same listener twice keeps
     * one entry and it still gets each event once.
     */
    public void registerLifeCycle(IActivityLifeCycle cycle) {
        if(cycle!=null && !activityLifeCycles.contains(cycle)) {
            activityLifeCycles.add(cycle);
        }
    }

    /**
     * Removing null or a listener that was never added changes nothing.
     */
    public void unregisterLifeCycle(IActivityLifeCycle cycle) {
        if(cycle==null) {
            return;
        }
        activityLifeCycles.remove(cycle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.i(TAG, "onActivityResult");
        // The loop walks a snapshot taken when it starts, so a listener added during this dispatch
        // misses the current event, and one removed by an earlier listener still receives it.
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        Debug.i(TAG, "onBackPressed");
        // The first listener to return true wins: with listeners A then B, if A consumes the press
        // then B is never called; false means no listener handled it.
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            if(cycle.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Debug.i(TAG, "onConfigurationChanged");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Activity context) {
        Debug.i(TAG, "onCreate");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onCreate(context);
        }
    }

    @Override
    public void onDestroy() {
        Debug.i(TAG, "onDestroy");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Debug.i(TAG, "onNewIntent");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        Debug.i(TAG, "onPause");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Debug.i(TAG, "onRequestPermissionsResult");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        Debug.i(TAG, "onRestart");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        Debug.i(TAG, "onRestoreInstanceState");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onRestoreInstanceState(bundle);
        }
    }

    @Override
    public void onResume() {
        Debug.i(TAG, "onResume");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Debug.i(TAG, "onSaveInstanceState");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStart() {
        Debug.i(TAG, "onStart");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onStart();
        }
    }

    @Override
    public void onStop() {
        Debug.i(TAG, "onStop");
        for(IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onStop();
        }
    }

    /**
     * The holder class is initialised only when getInstance first runs, and JVM class
     * initialisation creates the manager once even with concurrent callers.
     */
    private static abstract class SingletonHolder {
        private static final LifeCycleManager INSTANCE = new LifeCycleManager();

        static LifeCycleManager get() {
            return INSTANCE;
        }
    }

    /**
     * Returns the one shared manager; all registrations live in this instance.
     */
    public static LifeCycleManager getInstance() {
        return SingletonHolder.get();
    }
}
