package com.dravavel.booster.ui.saver;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The apps' battery drain, estimated from their share of the last day's time in the foreground (needs usage access). */
public class BatteryInfo {

    public enum DrainType {
        APP, KERNEL, MEDIASERVER
    }

    private final Context context;

    public BatteryInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The apps used in the last day, most draining first; each drain is a percentage of the foreground time. */
    public List<AppDrainEntry> loadAppDrains() {
        List<AppDrainEntry> drains = new ArrayList<>();
        UsageStatsManager manager = context.getSystemService(UsageStatsManager.class);
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = manager == null ? null
                : manager.queryAndAggregateUsageStats(now - DateUtils.DAY_IN_MILLIS, now);
        if (stats == null) {
            return drains;
        }
        long total = 0;
        for (UsageStats s : stats.values()) {
            total += s.getTotalTimeInForeground();
        }
        for (UsageStats s : stats.values()) {
            if (s.getTotalTimeInForeground() > 0) {
                drains.add(new AppDrainEntry(context, s.getPackageName(), 100.0 * s.getTotalTimeInForeground() / total));
            }
        }
        Collections.sort(drains);
        return drains;
    }
}
