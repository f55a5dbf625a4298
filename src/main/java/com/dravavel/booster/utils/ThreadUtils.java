package com.dravavel.booster.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Runs work on the main thread or on the app's one worker thread. */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Handler worker;

    private ThreadUtils() {
    }

    private static synchronized Handler worker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("booster-worker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    public static void postOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postOnMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        worker().post(runnable);
    }

    public static void postOnWorkerThread(Runnable runnable) {
        worker().post(runnable);
    }

    public static void postOnWorkerThread(Runnable runnable, long delayMillis) {
        worker().postDelayed(runnable, delayMillis);
    }

    /** Posts to the worker thread. */
    public static void post(Runnable runnable) {
        worker().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        worker().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        worker().removeCallbacks(runnable);
        MAIN.removeCallbacks(runnable);
    }
}
