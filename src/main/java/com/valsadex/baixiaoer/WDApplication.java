package com.valsadex.baixiaoer;

import android.app.Application;

/**
 * The application named in the manifest; getInstance() gives the running instance to the code
 * that has no context of its own.
 */
public class WDApplication extends Application {

    private static WDApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static WDApplication getInstance() {
        return instance;
    }
}
