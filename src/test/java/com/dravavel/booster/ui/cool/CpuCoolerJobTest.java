/*
 * Runs GenScanActivity as the cooler, against one fake thermal zone. It checks that the run ends
 * on the clean result page with the CPU temperature in the info. It also checks that the cooler
 * flag is set on KillApFragment's companion and that AppConfig holds a fresh last cool time.
 * tearDown puts CoolManager's static thermal path back so that other tests read the real one.
 */
package com.dravavel.booster.ui.cool;

import static com.dravavel.booster.ui.boost.BoostRulesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.boost.KillApFragment;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.ui.genscan.GenScanActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolerJobTest {

    @Rule
    public TemporaryFolder thermal = new TemporaryFolder();

    @After
    public void tearDown() {
        CoolManager.thermalRoot = new File("/sys/class/thermal");
    }

    /** The cooler, opened as the result page's card opens it, closes apps and ends on a result telling the temperature. */
    @Test
    public void theCoolerEndsOnAResultWithTheCpuTemperature() throws IOException {
        CoolManagerTest.writeZone(thermal.getRoot(), "thermal_zone0", "42000\n");
        CoolManager.thermalRoot = thermal.getRoot();
        // The key and value come from StringDecoder in the same way the result page's card sets
        // them, and they open the activity in its cooler mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenScanActivity.class)
                .putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        GenScanActivity cooler = Robolectric.buildActivity(GenScanActivity.class, intent).setup().get();
        // The title confirms that the cooler mode was chosen before anything runs.
        assertEquals(cooler.getString(R.string.av), cooler.getTitleName());

        waitUntil(cooler::isFinishing); // the cooling animation, then the apps being closed
        Intent result = shadowOf(cooler).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // The zone's 42000 millidegrees show as 42 in the result string.
        assertEquals(cooler.getString(R.string.cool_result, 42), result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
        assertTrue(cooler.isFinishing());
        assertTrue(KillApFragment.Companion.getCpuCooler());
        // The last cool time must lie within a minute of now, which proves this run stamped it.
        assertTrue(System.currentTimeMillis() - AppConfig.getInstance().getLastCoolTime() < 60_000);
    }
}
