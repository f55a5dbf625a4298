package com.dravavel.booster.utils;

import android.content.Context;

import app.settings2.ConfigUtil;

public final class StartupUtils {

    private StartupUtils() {
    }

    /** What the main screen runs at each start: the daily remote-config check. */
    public static void runStartupChecks(Context context) {
        ConfigUtil.scheduleDailyCheck(context);
    }
}
