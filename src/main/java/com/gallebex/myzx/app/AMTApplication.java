package com.gallebex.myzx.app;

import android.app.Application;
import android.content.Context;

public class AMTApplication extends Application {

    private static AMTApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AMTApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
