/*
 * Holds the application context set by init and lazily builds the AppPckConfig from it. init must
 * run before the other methods, because getContext and getPackageName read the stored context
 * directly.
 */
package com.lanrelor.publisher.core.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.utils.PublishLog;

/** The application context, and the package config of the manifest's meta-data. */
public class AppInfoHelper {
    private static Context context;
    private static AppPckConfig appPckConfig;

    public static void init(Context appContext) {
        // Keeping the application context, not the caller's, means no activity is held in this
        // static field.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static AppPckConfig getAppPckConfig() {
        // Stays null before init or after a failed package lookup, so the next call tries again.
        // Once built, it is reused.
        if (appPckConfig == null && context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                String pkg = context.getPackageName();
                appPckConfig = new AppPckConfig(pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData,
                        pm.getPackageInfo(pkg, 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                PublishLog.printStackTrace(e);
            }
        }
        return appPckConfig;
    }
}
