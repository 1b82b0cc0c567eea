/*
 * Builds the device section of each request: a random id made once and kept in shared preferences,
 * the Android ID, and the system HTTP user agent, with the platform fixed to PLATFORM_ANDROID.
 */
package com.lanrelor.publisher.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanrelor.publisher.logic.core.BaseMsg;

import java.util.UUID;

/**
 * The device values sent with each request. A value Android does not give stays null, never empty,
 * so that its sign text (BaseMsg.toString) is the same on both ends.
 */
public class BaseInfoHelper {
    private static final int PLATFORM_ANDROID = 1;

    public static BaseMsg getBaseMsg() {
        // Requires AppInfoHelper.init to have run; with a null context, the next line fails.
        Context context = AppInfoHelper.getContext();
        SharedPreferences prefs = context.getSharedPreferences("publisher_device", Context.MODE_PRIVATE);
        String muid = prefs.getString("muid", null);
        // Only on the first call is a new UUID stored. apply writes it in the background, and
        // later calls read back the same id.
        if (muid == null) {
            muid = UUID.randomUUID().toString();
            prefs.edit().putString("muid", muid).apply();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String ua = System.getProperty("http.agent");

        BaseMsg baseMsg = new BaseMsg();
        baseMsg.setPlatform(PLATFORM_ANDROID);
        baseMsg.setMuid(muid);
        baseMsg.setAndroidId(TextUtils.isEmpty(androidId) ? null : androidId);
        baseMsg.setUa(TextUtils.isEmpty(ua) ? null : ua);
        return baseMsg;
    }
}
