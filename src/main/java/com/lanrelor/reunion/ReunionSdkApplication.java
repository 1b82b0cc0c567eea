/*
 * Gives AppInfoHelper the application context when Android creates the application, before any
 * activity or SDK call needs it.
 */
package com.lanrelor.reunion;

import android.app.Application;

import com.lanrelor.publisher.core.helper.AppInfoHelper;

/**
 * Readies the SDK when Android creates the application: its helpers get the application context.
 */
public class ReunionSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInfoHelper.init(this);
    }
}
