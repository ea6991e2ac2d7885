/*
 * Shared instance from getInstance that fans activity lifecycle calls out to every registered
 * IActivityLifeCycle listener in registration order. It also records the latest lifecycle stage.
 * Because it implements the same interface it dispatches, callers such as ADImpl invoke it exactly
 * as they would a single listener. Activity-result and permission callbacks are forwarded without
 * changing the recorded stage.
 */
package com.talvavia.framework;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifeCycleManager implements IActivityLifeCycle {

    private List<IActivityLifeCycle> activityLifeCycles;

    private LifeCycleEnum lifeCycleEnum;

    public ActivityLifeCycleManager() {
        // CopyOnWriteArrayList lets a listener register or unregister during dispatch. The loop in
        // progress keeps iterating its snapshot, so the change applies from the next event.
        activityLifeCycles = new CopyOnWriteArrayList<>();
        // Stays ON_NONE until the first stage callback arrives.
        lifeCycleEnum = LifeCycleEnum.ON_NONE;
    }

    private static abstract class Holder {
        private static final ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();
    }

    public static ActivityLifeCycleManager getInstance() {
        return Holder.INSTANCE;
    }

    public LifeCycleEnum getCurrentLifeCycle() {
        return lifeCycleEnum;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // The stage is recorded before listeners run, so a listener that queries
        // getCurrentLifeCycle sees the new stage.
        lifeCycleEnum = LifeCycleEnum.ON_CREATE;
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        lifeCycleEnum = LifeCycleEnum.ON_DESTROY;
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onDestroy(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        lifeCycleEnum = LifeCycleEnum.ON_PAUSE;
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        lifeCycleEnum = LifeCycleEnum.ON_RESTART;
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        lifeCycleEnum = LifeCycleEnum.ON_RESUME;
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        lifeCycleEnum = LifeCycleEnum.ON_START;
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        lifeCycleEnum = LifeCycleEnum.ON_STOP;
        for (IActivityLifeCycle cycle : activityLifeCycles) {
            cycle.onStop(activity);
        }
    }

    public void registerLifeCycle(IActivityLifeCycle cycle) {
        if (cycle == null) {
            return;
        }
        // Duplicates by equals are rejected, so a listener registered twice still receives each
        // event once.
        if (activityLifeCycles.contains(cycle)) {
            return;
        }
        activityLifeCycles.add(cycle);
    }

    /**
     * Removing a null or unregistered listener does nothing.
     */
    public void unregisterLifCycle(IActivityLifeCycle cycle) {
        if (cycle == null) {
            return;
        }
        if (activityLifeCycles.contains(cycle)) {

            activityLifeCycles.remove(cycle);
        }
    }

}
