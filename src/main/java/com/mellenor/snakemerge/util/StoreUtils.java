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


    private static List<ResolveInfo> getMarketList() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager packageManager = SMApplication.getInstance().getPackageManager();
        List<ResolveInfo> arrayList = new ArrayList<>();
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (queryIntentActivities != null && arrayList.size() != 0) {
            arrayList.addAll(queryIntentActivities);
        }
        return queryIntentActivities;
    }

    public static ArrayList<String> getMarketListName() {
        List<ResolveInfo> marketList = getMarketList();
        ArrayList<String> arrayList = new ArrayList<>();
        if (marketList == null || marketList.size() == 0) {
            return arrayList;
        }
        int size = marketList.size();
        for (int i = 0; i < size; i++) {
            String packageName = "";
            try {
                packageName = marketList.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(packageName)) {
                arrayList.add(packageName);
            }
        }
        return arrayList;
    }

    public static PackageInfo getPackageInfo(String packageName) {
        PackageManager packageManager = SMApplication.getInstance().getPackageManager();
        try {
            return packageManager.getPackageInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<String> getReleaseMarketList() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(HW_MARKET);
        arrayList.add(QH_MARKET);
        arrayList.add(ANZHI_MARKET);
        arrayList.add(YYB_MARKET);
        arrayList.add(WDJ_MARKET);
        arrayList.add(OPPO_MARKET);
        arrayList.add(ONE_PLUS);
        arrayList.add(VIVO_MARKET);
        arrayList.add(XIAOMI_MARKET);
        arrayList.add(MEIZU_MARKET);
        arrayList.add(AYX_MARKET);
        arrayList.add(LETV_MARKET);
        arrayList.add(ALI_MARKET);
        arrayList.add(JINLI_MARKET);
        arrayList.add(M4399);
        arrayList.add(HYKB);
        return arrayList;
    }

    public static boolean launchAppDetail(String appPackage, String marketPackage) {
        try {
            if (TextUtils.isEmpty(appPackage)) {
                return false;
            }
            Uri parse = Uri.parse("market://details?id=" + appPackage);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            intent.addFlags(268435456);
            SMApplication.getInstance().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static ArrayList<String> selectedInstalledAPPs(Context context, ArrayList<String> arrayList) {
        ArrayList<String> arrayList2 = new ArrayList<>();
        if (context != null && arrayList != null && arrayList.size() != 0) {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            int size = installedPackages.size();
            int size2 = arrayList.size();
            for (int i = 0; i < size2; i++) {
                for (int j = 0; j < size; j++) {
                    String wanted = arrayList.get(i);
                    String packageName = "";
                    try {
                        packageName = installedPackages.get(j).applicationInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(wanted)) {
                        arrayList2.add(packageName);
                        break;
                    }
                }
            }
        }
        return arrayList2;
    }
}
