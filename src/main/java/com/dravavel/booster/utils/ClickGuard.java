package com.dravavel.booster.utils;

import android.os.SystemClock;

public final class ClickGuard {

    private static final long INTERVAL_MS = 800;
    private static Object lastTarget;
    private static long lastClickTime;

    private ClickGuard() {
    }

    /** True when the same target was clicked less than {@link #INTERVAL_MS} ago. */
    public static synchronized boolean isRepeatedClick(Object target) {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = target == lastTarget && now - lastClickTime < INTERVAL_MS;
        lastTarget = target;
        lastClickTime = now;
        return repeated;
    }
}
