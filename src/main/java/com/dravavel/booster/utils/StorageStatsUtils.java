package com.dravavel.booster.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

public class StorageStatsUtils {

    /** The storage that a package takes on the device's internal storage (API 26+; empty before or on failure). */
    public static List<StorageStats> queryStorageStats(Context context, String packageName) {
        List<StorageStats> stats = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager manager = context.getSystemService(StorageStatsManager.class);
            try {
                stats.add(manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()));
            } catch (Exception ignored) {
            }
        }
        return stats;
    }
}
