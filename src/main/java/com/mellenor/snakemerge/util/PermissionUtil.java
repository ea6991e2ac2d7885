/*
 * Runtime-permission helper built on RxPermissions. isPermissionGranted answers synchronously.
 * PermissionBuilder either runs its follow-up work at once when the permission is already held, or
 * asks the user and reacts when the answer arrives. The builder holds the optional next task, the
 * callback and the current subscription, so the setters must run before request.
 */
package com.mellenor.snakemerge.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    @SuppressLint("NewApi")
    public static boolean isPermissionGranted(Activity activity, String permission) {
        try {
            // Before Android 6, permissions are granted at install, so every check passes; an
            // activity that is not a FragmentActivity ends in the catch and reports false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            int checkPermission = ((FragmentActivity) activity).checkSelfPermission(permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * nextTask runs after the answer whether the user grants or refuses, and no callback is set.
     */
    public static void requestPermission(Activity activity, String permission, Runnable nextTask){
        PermissionBuilder.newBuilder().setNextTask(nextTask).request(activity, permission);
    }

    public interface ResultCallback {
        void onGranted(String permission);

        /**
         * The returned boolean is not read by request.
         */
        boolean onRefused(String permission, boolean neverAskAgain);
    }

    public static class PermissionBuilder {

        private RxPermissions rxPermissions;
        private ResultCallback callback;
        private Runnable nextTask;
        private Disposable disposable;

        public static PermissionBuilder newBuilder(){
            return new PermissionBuilder();
        }

        public void request(Activity activity, String permission) {
            try {
                // When the permission is already granted, nextTask and then onGranted run
                // synchronously on the calling thread and no dialog appears.
                if (isPermissionGranted(activity, permission)) {
                    if(null != nextTask) {
                        nextTask.run();
                    }

                    if (callback != null) {
                        callback.onGranted(permission);
                    }
                    return;
                }
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions((FragmentActivity) activity);
                }

                // Disposing any earlier subscription keeps at most one pending answer per builder,
                // so a second request drops delivery of the first.
                if(this.disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }

                this.disposable = rxPermissions.requestEach(permission).subscribe(result -> {
                    Debug.i(TAG, "name = " + result.name + " is granted = " + result.granted);

                    // nextTask runs before the callback on every answer, granted or not.
                    if (nextTask != null) {
                        nextTask.run();
                    }

                    if (result.granted) {
                        if (callback != null) {
                            callback.onGranted(result.name);
                        }
                    } else {
                        // After a denial, a true rationale flag means the user may be asked again;
                        // false means the system will not show the dialog again, which is reported
                        // as neverAskAgain.
                        if (result.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onRefused(result.name, false);
                            }
                        } else {
                            if (callback != null) {
                                callback.onRefused(result.name, true);
                            }
                        }
                    }

                    // requestEach emits one result per permission name; with a single name, the
                    // subscription is finished after this one, so it is released here.
                    if(this.disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public PermissionBuilder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionBuilder setNextTask(Runnable runnable) {
            this.nextTask = runnable;
            return this;
        }
    }
}
