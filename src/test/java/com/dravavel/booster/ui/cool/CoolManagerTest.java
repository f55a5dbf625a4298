/*
 * Checks how CoolManager reads the temperature, with its static thermalRoot pointed at a temporary
 * folder of fake thermal zones. When zones are present, the hottest reading wins, whether the
 * zone's value is in millidegrees or degrees. When there are none, the reading comes from the
 * sticky battery broadcast, whose level start() also passes on to BatteryDrainMonitor. tearDown
 * stops the singleton and restores the sysfs path, because both outlive a single test.
 */
package com.dravavel.booster.ui.cool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.dravavel.booster.ui.saver.BatteryDrainMonitor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CoolManagerTest {

    @Rule
    public TemporaryFolder thermal = new TemporaryFolder();

    @After
    public void tearDown() {
        CoolManager.getInstance().stop();
        CoolManager.thermalRoot = new File("/sys/class/thermal");
    }

    /**
     * Writes one zone directory holding a temp file, laid out as sysfs lays it out. It is static
     * so that CpuCoolerJobTest can reuse it.
     */
    static void writeZone(File root, String zone, String value) throws IOException {
        File dir = new File(root, zone);
        dir.mkdirs();
        Files.write(new File(dir, "temp").toPath(), value.getBytes());
    }

    @Test
    public void theCpuTemperatureIsTheHottestThermalZoneInDegrees() throws IOException {
        writeZone(thermal.getRoot(), "thermal_zone0", "38500\n"); // millidegrees
        writeZone(thermal.getRoot(), "thermal_zone1", "41\n");    // degrees
        writeZone(thermal.getRoot(), "thermal_zone2", "-40000\n"); // no sensor behind it
        CoolManager.thermalRoot = thermal.getRoot();

        // 38500 reads as 38.5 degrees and 41 as 41, so the maximum over the zones is 41.
        assertEquals(41f, CoolManager.getInstance().getTemperature(), 0.01f);
        assertEquals(41f, CoolManager.getInstance().getThreshold(), 0.01f);
    }

    @Test
    public void withoutThermalZonesTheBatteryTellsTheTemperatureAndItsLevelReachesTheSaver() {
        CoolManager.thermalRoot = thermal.getRoot();
        // The folder has no zones, so the battery broadcast is used. EXTRA_TEMPERATURE is in
        // tenths of a degree, so 365 gives 36.5.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 365)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));

        assertEquals(36.5f, CoolManager.getInstance().getTemperature(), 0.01f);

        CoolManager.getInstance().start();
        // Idling delivers what start() set in motion, after which the saver holds 30, the level
        // over the scale (30/100) as a percent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, BatteryDrainMonitor.getInstance().getBatteryPercent());
    }
}
