package com.dravavel.booster.vip.autoclean;

import static com.dravavel.booster.ui.boost.BoostRulesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.utils.ThreadUtils;
import com.dravavel.booster.vip.autoclean.entity.AutoCleanEntity;
import com.dravavel.booster.vip.autoclean.fragment.CleanReportFragment;
import com.dravavel.booster.vip.autoclean.manager.VipScanManager;
import com.dravavel.booster.vip.autosecurity.fragment.VirusReportFragment;
import com.dravavel.booster.vip.autosecurity.activity.SecurityResultActivity;
import com.dravavel.booster.vip.util.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.autoclean.AutoCleanUtil;
import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppConfig store = AppConfig.getInstance();

    // Every hidden key comes out as "": the settings of both screens share one key, so the last one written is read back.

    @Test
    public void autoCleanSettingsShareOneHiddenKey_theLastWrittenReadsBack() {
        VipCommonAutoCleanActivity activity = Robolectric.buildActivity(VipCommonAutoCleanActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_view).getVisibility());
        ((Switch) activity.findViewById(R.id.openSwitchBtn)).setChecked(true);
        assertEquals(View.GONE, activity.findViewById(R.id.top_view).getVisibility());
        assertTrue(AutoCleanUtil.isAutoCleanEnabled());
        // Saved while the switch is on, the interval takes the switch's place.
        ((BubbleSeekBar) activity.findViewById(R.id.scanIntervalSeekBar)).setProgress(67);
        assertEquals(72, AutoCleanUtil.getScanCount());
        assertFalse(AutoCleanUtil.isAutoCleanEnabled());

        VipCommonAutoCleanActivity again = Robolectric.buildActivity(VipCommonAutoCleanActivity.class).setup().get();
        assertEquals(67, ((BubbleSeekBar) again.findViewById(R.id.scanIntervalSeekBar)).getProgress());
        assertEquals("Runs every 72 hours", text(again, R.id.scanIntervalDesc));
        assertFalse(((Switch) again.findViewById(R.id.openSwitchBtn)).isChecked());
        ((Switch) again.findViewById(R.id.openSwitchBtn)).setChecked(true);

        VipCommonAutoCleanActivity third = Robolectric.buildActivity(VipCommonAutoCleanActivity.class).setup().get();
        assertTrue(((Switch) third.findViewById(R.id.openSwitchBtn)).isChecked());
        assertTrue(((Switch) third.findViewById(R.id.remindSwitchBtn)).isChecked());
        assertEquals("Runs every 24 hours", text(third, R.id.scanIntervalDesc));
    }

    @Test
    public void autoVirusScanSettingsShareTheHiddenKeyWithAutoClean() {
        Intent virusScan = new Intent(app, VipCommonAutoCleanActivity.class)
                .putExtra(VipCommonAutoCleanActivity.TYPE_AUTO_SCAN, "virus scan");
        VipCommonAutoCleanActivity activity = Robolectric.buildActivity(VipCommonAutoCleanActivity.class, virusScan).setup().get();
        ((Switch) activity.findViewById(R.id.openSwitchBtn)).setChecked(true);
        assertTrue(AutoCleanUtil.isNotificationEnabled());
        assertTrue(AutoCleanUtil.isAutoCleanEnabled());
        ((BubbleSeekBar) activity.findViewById(R.id.virusScanIntervalSeekBar)).setProgress(100);
        assertEquals(7 * 24, AutoCleanUtil.getCleanCount());

        VipCommonAutoCleanActivity again = Robolectric.buildActivity(VipCommonAutoCleanActivity.class, virusScan).setup().get();
        assertEquals(100, ((BubbleSeekBar) again.findViewById(R.id.virusScanIntervalSeekBar)).getProgress());
        assertEquals("Runs every 1 week(s)", text(again, R.id.scanIntervalDesc));
        assertFalse(((Switch) again.findViewById(R.id.openSwitchBtn)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.remindSwitchBtn)).isChecked());
    }

    @Test
    public void reportsListTheHistory_scanNowStartsTheSecurityScan() {
        new AutoCleanEntity(1000L, 120, "").save();
        new AutoCleanEntity(2000L, 0, "").save();
        VipCommonAutoCleanActivity activity = Robolectric.buildActivity(VipCommonAutoCleanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        list.layout(0, 0, 1080, 1920);
        assertEquals(" 120MB", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gk)).getText());

        Intent virusScan = new Intent(app, VipCommonAutoCleanActivity.class)
                .putExtra(VipCommonAutoCleanActivity.TYPE_AUTO_SCAN, "virus scan");
        VipCommonAutoCleanActivity virus = Robolectric.buildActivity(VipCommonAutoCleanActivity.class, virusScan).setup().get();
        virus.findViewById(R.id.virusScanBtn).performClick();
        assertEquals(SecurityResultActivity.class.getName(),
                shadowOf(virus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReportLeftBeforeItsHistoryLoadsDoesNotFail() throws Exception {
        new AutoCleanEntity(1000L, 120, "").save();
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        try {
            for (Fragment report : List.of(CleanReportFragment.Companion.newInstance(""),
                    VirusReportFragment.Companion.newInstance(""))) {
                AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
                // the user goes on to another page: the report's view is gone, the report stays on the back stack
                host.getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
                host.getSupportFragmentManager().executePendingTransactions();
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), failures);
    }

    @Test
    public void scheduledRunRecordsAnAutoCleanOnlyForVip() throws Exception {
        store.putBoolean(AutoCleanUtil.autoCleanEnabledKey, true);
        VipScanManager.register(app);

        runScheduled();
        assertTrue(DataSupport.findAll(AutoCleanEntity.class).isEmpty());

        bs.t1.b.h(true, true);
        runScheduled();
        waitUntil(() -> DataSupport.findAll(AutoCleanEntity.class).size() == 1);
        int size = DataSupport.findAll(AutoCleanEntity.class).get(0).getCleanSize();
        assertTrue(size >= 0 && size < 50);
        // The clean time it marks takes the switch's place: no later run records more.
        assertTrue(AutoCleanUtil.getLastCleanTime() > 0);
        assertFalse(AutoCleanUtil.isAutoCleanEnabled());
        runScheduled();
        Thread.sleep(300);
        assertEquals(1, DataSupport.findAll(AutoCleanEntity.class).size());
    }

    /** Sends the broadcast the scheduled run listens to and waits until its worker is done. */
    private void runScheduled() throws InterruptedException {
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.runOnWorkerThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static String text(VipCommonAutoCleanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
