/*
 * getWorkInfos blocks the calling thread until WorkManager answers, and a failed or interrupted
 * wait returns an empty list. isIdle then reads that empty list as idle.
 */
package bs.workstate;

import androidx.work.WorkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import bs.workqueue.WorkEnqueuer;

/** Tells whether the work of a tag is still waiting or running. */
public final class WorkStatusChecker {

    private WorkStatusChecker() {
    }

    public static List<WorkInfo> getWorkInfos(String tag) {
        try {
            return WorkEnqueuer.workManager().getWorkInfosByTag(tag).get();
        } catch (ExecutionException | InterruptedException e) {
            return Collections.emptyList();
        }
    }

    /** True when none of the work is enqueued, running or blocked. */
    public static boolean isIdle(List<WorkInfo> infos) {
        // Only SUCCEEDED, FAILED and CANCELLED count as finished; a single ENQUEUED, RUNNING or
        // BLOCKED entry makes the result false.
        for (WorkInfo info : infos) {
            if (!info.getState().isFinished()) {
                return false;
            }
        }
        return true;
    }
}
