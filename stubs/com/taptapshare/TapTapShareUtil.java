package com.taptapshare;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the TapTap share library: whether the TapTap app is on the device, and new enough
 * to take a share, as its package manager tells.
 */
public class TapTapShareUtil {
    public static final String TAPTAP_PACKAGE = "com.taptap";
    public static final int SHARE_SUCCESS = 0;
    public static final int SHARE_FAILED = -1;
    static final long MIN_SHARE_VERSION_CODE = 200;

    private static long versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean checkTapTapInstall(Context context) {
        return versionCode(context) >= 0;
    }

    public static boolean checkTapTapSupportShare(Context context) {
        return versionCode(context) >= MIN_SHARE_VERSION_CODE;
    }
}
