package com.mellenor.snakemerge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.mellenor.snakemerge.SMApplication;

import java.util.ArrayList;
import java.util.List;

public class StoreUtils {
    private static final String ANZHI_MARKET = "cn.goapk.market";
    private static final String AYX_MARKET = "com.egame";
    public static final String ALI_MARKET = "cn.ninegame.gamemanager";
    public static final String HW_MARKET = "com.huawei.appmarket";
    private static final String LETV_MARKET = "com.letv.app.appstore";
    public static final String MEIZU_MARKET = "com.meizu.mstore";
    private static final String WDJ_MARKET = "com.wandoujia.phoenix2";
    public static final String XIAOMI_MARKET = "com.xiaomi.market";
    private static final String YYB_MARKET = "com.tencent.android.qqdownloader";
    public static final String OPPO_MARKET = "com.oppo.market";
    public static final String VIVO_MARKET = "com.bbk.appstore";
    public static final String ONE_PLUS = "com.oneplus.market";
    public static final String QH_MARKET = "com.qihoo.appstore";
    public static final String JINLI_MARKET = "com.gionee.aora.market";
    public static final String M4399 = "com.m4399.gamecenter";
    public static final String HYKB = "com.xmcy.hykb";


    /**
     * Matches activities declaring both ACTION_MAIN and CATEGORY_APP_MARKET, with no extra match
     * flags.
     */
    private static List<ResolveInfo> getMarketList() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager packageManager = SMApplication.getInstance().getPackageManager();
        return packageManager.queryIntentActivities(intent, 0);
    }

    public static ArrayList<String> getMarketListName() {
        List<ResolveInfo> marketList = getMarketList();
        ArrayList<String> marketNames = new ArrayList<>();
        // Returns an empty list, never null, when nothing matches.
        if (marketList == null || marketList.size() == 0) {
            return marketNames;
        }
        int size = marketList.size();
        for (int i = 0; i < size; i++) {
            String packageName = "";
            try {
                // A failed lookup leaves the name empty, so that entry is skipped instead of
                // ending the loop; a package with several matching activities is added once per
                // activity.
                packageName = marketList.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(packageName)) {
                marketNames.add(packageName);
            }
        }
        return marketNames;
    }

    /**
     * Returns null when the package is not installed; activity details are included in the result.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageManager packageManager = SMApplication.getInstance().getPackageManager();
        try {
            return packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new list on each call, holding sixteen store packages in a fixed order, so callers
     * may change it freely.
     */
    public static ArrayList<String> getReleaseMarketList() {
        ArrayList<String> markets = new ArrayList<>();
        markets.add(HW_MARKET);
        markets.add(QH_MARKET);
        markets.add(ANZHI_MARKET);
        markets.add(YYB_MARKET);
        markets.add(WDJ_MARKET);
        markets.add(OPPO_MARKET);
        markets.add(ONE_PLUS);
        markets.add(VIVO_MARKET);
        markets.add(XIAOMI_MARKET);
        markets.add(MEIZU_MARKET);
        markets.add(AYX_MARKET);
        markets.add(LETV_MARKET);
        markets.add(ALI_MARKET);
        markets.add(JINLI_MARKET);
        markets.add(M4399);
        markets.add(HYKB);
        return markets;
    }

    public static boolean launchAppDetail(String appPackage, String marketPackage) {
        try {
            if (TextUtils.isEmpty(appPackage)) {
                return false;
            }
            // appPackage is appended to the query without encoding.
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Without a store package, the system decides which installed handler opens the link.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // Needed because the activity is started from the application context rather than from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SMApplication.getInstance().startActivity(intent);
            // True means only that startActivity did not throw; when no handler exists an
            // exception is raised and the result is false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static ArrayList<String> selectedInstalledAPPs(Context context, ArrayList<String> wantedPackages) {
        ArrayList<String> installedWanted = new ArrayList<>();
        if (context != null && wantedPackages != null && wantedPackages.size() != 0) {
            // Installed packages are fetched once and scanned for every wanted name.
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            int installedCount = installedPackages.size();
            int wantedCount = wantedPackages.size();
            // The result follows the order of wantedPackages, not install order: wanted [a, b, c]
            // with a and c installed gives [a, c]; a name repeated in wantedPackages is added once
            // per repetition.
            for (int i = 0; i < wantedCount; i++) {
                for (int j = 0; j < installedCount; j++) {
                    String wanted = wantedPackages.get(i);
                    String packageName = "";
                    try {
                        packageName = installedPackages.get(j).applicationInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(wanted)) {
                        installedWanted.add(packageName);
                        // Stops at the first installed match, so each wanted entry adds at most
                        // one name.
                        break;
                    }
                }
            }
        }
        return installedWanted;
    }
}
