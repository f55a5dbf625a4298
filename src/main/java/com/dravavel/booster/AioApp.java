package com.dravavel.booster;

import android.app.Application;
import android.content.Context;

import com.dravavel.booster.utils.SettingsStore;

public class AioApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SettingsStore.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }
}
