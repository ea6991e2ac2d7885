/*
 * Checks StoreUtils and PacketUtil against Robolectric's shadow package manager, activity manager
 * and started-activity queue, with the app's own package name in PKG. The first test covers
 * finding markets, filtering installed ones and opening an app's store page. The second sets the
 * app's version and metadata, then checks the install Intent and foreground detection. The third
 * covers missing metadata and an APK outside the shared paths, saving and restoring ToastUtil's
 * static toast around the toast it shows.
 */
package com.mellenor.snakemerge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreAndPacketUtilTest {
    private static final String PKG = "com.mellenor.snakemerge.googleplay";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());

    /**
     * A package with only a name is enough for the installed-package checks.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        packages.installPackage(info);
    }

    @Test
    public void storeListsMarketsAndOpensTheAppsDetails() {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = StoreUtils.XIAOMI_MARKET;
        // Markets are found by resolving a MAIN intent with the APP_MARKET category; only the
        // registered Xiaomi entry comes back.
        packages.addResolveInfoForIntent(new Intent("android.intent.action.MAIN")
                .addCategory("android.intent.category.APP_MARKET"), market);
        assertEquals(List.of(StoreUtils.XIAOMI_MARKET), StoreUtils.getMarketListName());

        ArrayList<String> release = StoreUtils.getReleaseMarketList();
        install(StoreUtils.XIAOMI_MARKET);
        install(StoreUtils.HW_MARKET);
        install("com.example.other");
        // Of three installed packages only the two release markets return, with HW first although
        // Xiaomi was installed first.
        assertEquals(List.of(StoreUtils.HW_MARKET, StoreUtils.XIAOMI_MARKET), StoreUtils.selectedInstalledAPPs(app, release));
        assertNull(StoreUtils.getPackageInfo("com.example.missing"));

        assertFalse(StoreUtils.launchAppDetail("", StoreUtils.XIAOMI_MARKET));
        assertTrue(StoreUtils.launchAppDetail(PKG, StoreUtils.XIAOMI_MARKET));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=" + PKG, opened.getDataString());
        assertEquals(StoreUtils.XIAOMI_MARKET, opened.getPackage());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void packageInfoInstallerAndTopApp() throws Exception {
        // The mutable PackageInfo for PKG is the one PacketUtil reads, so these edits show in its
        // results.
        PackageInfo self = packages.getInternalMutablePackageInfo(PKG);
        self.versionCode = 94;
        self.versionName = "1.6.36";
        self.applicationInfo.metaData = new Bundle();
        self.applicationInfo.metaData.putBoolean("google_play", true);
        assertTrue(PacketUtil.getBooleanFromMeta("google_play"));
        assertEquals(PKG, PacketUtil.getPacketName());
        assertEquals(94, PacketUtil.getVersionCode());
        assertEquals("1.6.36", PacketUtil.getVersionName());

        // An APK under the external files dir is shared as a content URI with the PKG.provider
        // authority, and read permission is granted to the installer.
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        assertTrue(apk.createNewFile());
        PacketUtil.installApk(app, apk.getPath());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content", installer.getData().getScheme());
        assertEquals(PKG + ".provider", installer.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // isAppTop is true only while a process named PKG has foreground importance; cached
        // importance or no processes give false. The importance change takes effect without
        // another setProcesses call, because the same process object stays registered.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = PKG;
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ShadowActivityManager processes = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        processes.setProcesses(List.of(process));
        assertTrue(PacketUtil.isAppTop());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(PacketUtil.isAppTop());
        processes.setProcesses(List.of());
        assertFalse(PacketUtil.isAppTop());
    }

    @Test
    public void missingMetaDataIsFalseAndUnsharedApkIsToasted() {
        Toast saved = ToastUtil.toast;
        // No metadata bundle, and a bundle without the key, both read as false.
        assertFalse(PacketUtil.getBooleanFromMeta("google_play"));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData = new Bundle();
        assertFalse(PacketUtil.getBooleanFromMeta("google_play"));

        // For a file in the cache dir no installer Intent starts; a toast naming the file is shown
        // instead.
        PacketUtil.installApk(app, new File(app.getCacheDir(), "update.apk").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("update.apk"));
        ToastUtil.toast = saved;
    }
}
