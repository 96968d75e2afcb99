/*
 * Resolves installed activities through the PackageManager taken from the MyAppliction singleton
 * on each call, and copies each match's label, activity class, package, launch component and icon
 * into AppInfo objects. getLauncherInfo builds a MAIN/LAUNCHER intent limited to one package,
 * keeps only the first match and also copies version data. queryAppsByIntent resolves any intent
 * the caller built and keeps every match.
 */
package com.evmeria.android.ilisten;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evmeria.android.core.MyAppliction;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询已安装应用的启动信息
 *
 */
public final class AppLookup {

    /**
     * 查询指定包名的launcher信息
     *
     * @param pkgName app应用的包名
     * @return 未找到时返回null
     */
    public static AppInfo getLauncherInfo(String pkgName) {
        AppInfo appInfo = null;
        PackageManager pkgManager = MyAppliction.getInstance()
                .getPackageManager();
        Intent intent = new Intent();
        intent.setPackage(pkgName);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);

        // No match, as for a package that is not installed or has no launcher activity, returns
        // null rather than an empty AppInfo.
        List<ResolveInfo> apps = pkgManager.queryIntentActivities(intent, 0);
        if (apps == null || apps.size() <= 0)
            return null;
        appInfo = new AppInfo();
        // When a package has several launcher activities, only the first one resolved is used.
        ResolveInfo app = apps.get(0);
        appInfo.label = app.loadLabel(pkgManager);
        appInfo.className = app.activityInfo.name;
        appInfo.packageName = app.activityInfo.packageName;

        try {
            // versionCode goes into priority and versionName into category; if a lookup throws,
            // the exception is printed and any field not yet set keeps its default.
            appInfo.priority = pkgManager.getPackageInfo(pkgName, 0).versionCode;
            appInfo.category = pkgManager.getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The launch intent names the exact activity, using the owning application's package name.
        appInfo.initLauncherIntent(new ComponentName(
                app.activityInfo.applicationInfo.packageName,
                app.activityInfo.name));
        appInfo.icon = app.activityInfo.loadIcon(pkgManager);
        return appInfo;
    }

    /**
     * 查询指定名称的所有作用组件信息
     *
     * @param intent 要启动的app应用
     * @return intent为null时返回null
     */
    public static ArrayList<AppInfo> queryAppsByIntent(Intent intent) {
        if (intent == null)
            return null;
        PackageManager pkgManager = MyAppliction.getInstance()
                .getPackageManager();
        List<ResolveInfo> apps = pkgManager.queryIntentActivities(intent, 0);
        ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
        // Unlike getLauncherInfo, no match gives an empty list; null comes only from a null
        // intent.
        if (apps == null || apps.size() <= 0)
            return appInfos;
        // 返回所有符合应用程序集合
        for (ResolveInfo app : apps) {
            // 获得app应用的信息
            AppInfo appInfo = new AppInfo();
            appInfo.label = app.loadLabel(pkgManager);
            appInfo.className = app.activityInfo.name;
            appInfo.packageName = app.activityInfo.packageName;
            appInfo.initLauncherIntent(new ComponentName(
                    app.activityInfo.applicationInfo.packageName,
                    app.activityInfo.name));
            appInfo.icon = app.activityInfo.loadIcon(pkgManager);
            appInfos.add(appInfo);

        }
        return appInfos;
    }

}
