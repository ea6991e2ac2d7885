/*
 * Reads package facts about the running app through SMApplication's PackageManager: a manifest
 * meta-data flag, the package name, the version code and name, and whether the main process is in
 * the foreground. Each lookup catches errors and returns a fixed fallback instead of throwing.
 * installApk builds a view intent for an APK file and starts the system installer.
 */
package com.mellenor.snakemerge.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.mellenor.snakemerge.SMApplication;

import java.io.File;
import java.util.List;

public class PacketUtil {
    private static String TAG = "PacketUtil";

    /**
     * Returns false when the key is missing, holds a non-boolean value or the lookup fails, so an
     * absent flag and a false flag look the same.
     */
    public static boolean getBooleanFromMeta(String key) {
        boolean value = false;
        try {
            PackageManager pm = null;
            if ((pm = SMApplication.getInstance().getPackageManager()) != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(SMApplication.getInstance().getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    value = appInfo.metaData.getBoolean(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * On a lookup failure these getters return hard-coded values instead of throwing, so callers
     * get a usable result.
     */
    public static String getPacketName() {
        try {
            PackageInfo packageInfo = SMApplication.getInstance().getPackageManager()
                    .getPackageInfo(SMApplication.getInstance().getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            return "com.mellenor.snakemerge.googleplay";
        }
    }

    public static int getVersionCode() {
        try {
            PackageInfo packageInfo = SMApplication.getInstance().getPackageManager()
                    .getPackageInfo(SMApplication.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 93;
        }
    }

    public static String getVersionName() {
        try {
            PackageInfo packageInfo = SMApplication.getInstance().getPackageManager()
                    .getPackageInfo(SMApplication.getInstance().getPackageName(), 0);

            return packageInfo.versionName;
        } catch (Exception e) {
            Log.i(TAG, "getVersionName: ");

            return "1.6.35";
        }
    }

    public static void installApk(Context context, String path) {
        Log.i("AppUpdateUtil", "installApk: ");
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            File fileApk = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared in the manifest as the package
                // name plus ".provider", and the path must lie under one of its configured roots;
                // otherwise getUriForFile throws.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fileApk);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(fileApk), "application/vnd.android.package-archive");
            }
            // NEW_TASK lets a non-activity context, such as the application, start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            ToastUtil.show(e.getMessage());
            Log.i("installApk", "AppUpdateUtil  error =  " + e.toString());
        }

        Log.i("installApk", "AppUpdateUtil  installApk silence: " + path);

    }

    /* 判断App是否在前台 */
    public static boolean isAppTop() {
        String packageName = SMApplication.getInstance().getPackageName();

        ActivityManager activityManager =
                (ActivityManager) SMApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // The app is on top when its own process is listed with foreground importance; the task
        // list can't tell this, as it shows only the app's own tasks.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (TextUtils.isEmpty(packageName) || processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly as the package is checked; a match with any other
            // importance returns false at once.
            if (packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

}
