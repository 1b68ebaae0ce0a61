/*
 * Opens the app's stored values before any screen or view reads them.
 */
package com.talnerel;

import android.app.Application;

import storage.SharedPreferenceUtil;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.init(this);
    }
}
