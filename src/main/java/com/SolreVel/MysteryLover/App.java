/*
 * Application class whose startup only runs the Reunion SDK application's onCreate.
 */
package com.SolreVel.MysteryLover;

import com.lanrelor.reunion.ReunionSdkApplication;

public class App extends ReunionSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
