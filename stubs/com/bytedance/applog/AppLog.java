/*
 * Stand-in for the bytedance AppLog analytics SDK (not served here; an analytics service is not rebuilt).
 * It keeps an id for this install and a session id, and hands events to the configured logger.
 */
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public final class AppLog {

    private static InitConfig config;
    private static String userUniqueId;
    private static final String sessionId = UUID.randomUUID().toString();

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        userUniqueId = context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE)
                .getString("user_unique_id", null);
        if (userUniqueId == null) {
            userUniqueId = UUID.randomUUID().toString();
            context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE).edit()
                    .putString("user_unique_id", userUniqueId).apply();
        }
    }

    public static void onEventV3(String event, Bundle params) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().log("event " + event + " " + params, null);
        }
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static String getSessionId() {
        return sessionId;
    }
}
