package com.dravavel.booster;

import android.app.Application;
import android.content.Context;

import com.dravavel.booster.utils.SettingsStore;

import org.litepal.LitePalApplication;

import app.analytics.AppLogHelper;
import app.config.AppConfig;

public class AioApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SettingsStore.getInstance().init(this);
        LitePalApplication.initialize(this);
        AppConfig.initialize(this);
        AppLogHelper.setContext(this);
        AppLogHelper.initAppLog(this);
    }

    public static Context getContext() {
        return context;
    }
}
