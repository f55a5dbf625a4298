/*
 * doWork reads the last minute of usage events and keeps the package of the latest
 * MOVE_TO_FOREGROUND event. Only a change from the previous run's package, held in the static
 * lastForeground, can start LockDeleteSelfPasswordAct in a new task. When the previous foreground
 * package was this app itself, as when the pattern screen was just left, the lock screen is not
 * shown again. Each run returns success whatever it finds.
 */
package com.dravavel.booster.ui.applock.worker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.applock.gui.LockDeleteSelfPasswordAct;

import support.lock.LockInfoManager;

/**
 * One look at the foreground app (usage stats): a locked app that has come to the foreground gets the
 * pattern screen, unless it comes back from that screen. StayService enqueues it again while it is idle.
 */
public class LockLockMasterWorker extends Worker {

    /** The tag that WorkManager gives the work of this class. */
    public static final String TAG = LockLockMasterWorker.class.getName();
    private static final long WINDOW_MILLIS = 60_000;

    /**
     * Static, so it lasts across Worker instances within one process but is lost when the process
     * ends.
     */
    private static String lastForeground;

    public LockLockMasterWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - WINDOW_MILLIS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        // foreground is overwritten on each match, so the last MOVE_TO_FOREGROUND returned is the
        // one used.
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        // Finding no foreground event in the minute, or the same app as last time, leaves
        // lastForeground as it was and shows nothing. An app therefore stays open while the user
        // stays in it.
        if (foreground == null || foreground.equals(lastForeground)) {
            return Result.success();
        }
        String previous = lastForeground;
        lastForeground = foreground;
        if (!context.getPackageName().equals(previous) && LockInfoManager.getInstance().isLocked(foreground)) {
            Intent intent = new Intent(context, LockDeleteSelfPasswordAct.class);
            // A worker's context is not an activity, so starting one from it needs the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // the pattern screen's extras, named and valued as its other callers hide them
            intent.putExtra(StringDecoder.decode(""), foreground);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            context.startActivity(intent);
        }
        return Result.success();
    }
}
