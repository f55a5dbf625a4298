/*
 * enqueue turns a worker class into a one-time request. workManager returns the process's
 * WorkManager; when getInstance throws because none exists yet, it first initializes one with a
 * default configuration.
 */
package bs.workqueue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dravavel.booster.AioApp;

/** Hands background work to WorkManager, which starts on first use (the app declares no initializer). */
public final class WorkEnqueuer {

    private WorkEnqueuer() {
    }

    /** Runs the worker once; its work carries the worker's class name as tag. */
    public static void enqueue(Class<? extends ListenableWorker> worker) {
        workManager().enqueue(new OneTimeWorkRequest.Builder(worker).build());
    }

    /**
     * synchronized: two threads that both caught the exception would both call initialize, and the
     * second call throws.
     */
    public static synchronized WorkManager workManager() {
        Context context = AioApp.getContext();
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(context, new Configuration.Builder().build());
            return WorkManager.getInstance(context);
        }
    }
}
