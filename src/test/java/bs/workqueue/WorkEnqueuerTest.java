/*
 * Tests WorkEnqueuer and WorkStatusChecker together. The first test enqueues the lock worker,
 * reads its WorkInfo by the worker's tag and polls until the work is idle, then expects success.
 * The second test checks isIdle against every WorkInfo state and against an empty list.
 */
package bs.workqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Data;
import androidx.work.WorkInfo;

import com.dravavel.booster.ui.applock.worker.LockLockMasterWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import bs.workstate.WorkStatusChecker;

@RunWith(RobolectricTestRunner.class)
public class WorkEnqueuerTest {

    @Test
    public void theEnqueuedLockWorkerRunsUnderItsTagUntilItsWorkIsIdle() throws InterruptedException {
        WorkEnqueuer.enqueue(LockLockMasterWorker.class);
        List<WorkInfo> infos = WorkStatusChecker.getWorkInfos(LockLockMasterWorker.TAG);
        assertEquals(1, infos.size());
        // The loop polls at most 100 times, 50 ms apart, which is about five seconds. It idles the
        // main looper each time so posted callbacks run before the infos are read again.
        for (int i = 0; i < 100 && !WorkStatusChecker.isIdle(infos); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            infos = WorkStatusChecker.getWorkInfos(LockLockMasterWorker.TAG);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
        assertTrue(WorkStatusChecker.isIdle(infos));
    }

    @Test
    public void workThatWaitsOrRunsIsNotIdle() {
        for (WorkInfo.State state : WorkInfo.State.values()) {
            WorkInfo info = new WorkInfo(UUID.randomUUID(), state, Data.EMPTY, Collections.emptyList(), Data.EMPTY, 0);
            // A single info is idle exactly when its state is finished: SUCCEEDED, FAILED or
            // CANCELLED count as idle, and ENQUEUED, RUNNING or BLOCKED do not.
            assertEquals(state.isFinished(), WorkStatusChecker.isIdle(List.of(info)));
        }
        // An empty list counts as idle.
        assertTrue(WorkStatusChecker.isIdle(Collections.emptyList()));
    }
}
