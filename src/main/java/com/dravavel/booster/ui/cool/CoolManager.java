/*
 * getTemperature tries readThermalZones first and falls back to readBatteryTemperature when no
 * zone gives a usable reading. start registers one battery receiver with the app context, and stop
 * unregisters it; a second start while running does nothing. Each battery broadcast refreshes
 * batteryTemperature and posts a BatteryState on the default EventBus.
 */
package com.dravavel.booster.ui.cool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.ui.saver.BatteryState;
import com.dravavel.booster.utils.DoubleFileReader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * The CPU temperature, in degrees Celsius: the hottest of the device's thermal zones, or the battery's
 * temperature where no zone can be read. While started it follows the battery broadcasts, and hands each
 * battery state on to the battery saver's monitor.
 */
public class CoolManager {

    /** Where the kernel lists its thermal zones (thermal_zone0/temp, ...). */
    static File thermalRoot = new File("/sys/class/thermal");

    private static CoolManager instance;

    private BroadcastReceiver batteryReceiver;
    /**
     * The last battery reading in degrees Celsius, kept current only while the receiver is
     * registered.
     */
    private float batteryTemperature;

    public static synchronized CoolManager getInstance() {
        if (instance == null) {
            instance = new CoolManager();
        }
        return instance;
    }

    public float getTemperature() {
        float cpu = readThermalZones();
        // A zone result of 0 means no zone qualified, so the battery value is used instead. That
        // value can itself be 0 when no battery intent is available.
        return cpu > 0 ? cpu : readBatteryTemperature();
    }

    /** The temperature that the cooling alerts weigh against their limits. */
    public float getThreshold() {
        return getTemperature();
    }

    public synchronized void start() {
        if (batteryReceiver != null) {
            return;
        }
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_TEMPERATURE is in tenths of a degree: 312 becomes 31.2.
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
                BatteryState state = new BatteryState();
                state.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Scale defaults to 100, so a missing extra still reads the level as a percentage.
                state.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                state.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                EventBus.getDefault().post(state);
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
        // fills batteryTemperature without waiting for a change.
        AioApp.getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public synchronized void stop() {
        if (batteryReceiver != null) {
            AioApp.getContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /** Zones report millidegrees (or degrees on some devices); readings out of a CPU's range are left out. */
    private float readThermalZones() {
        float hottest = 0;
        File[] zones = thermalRoot.listFiles((dir, name) -> name.startsWith("thermal_zone"));
        if (zones == null) {
            return 0;
        }
        for (File zone : zones) {
            try {
                Double value = DoubleFileReader.readDoubleFromFile(new File(zone, "temp").getPath());
                if (value == null) {
                    continue;
                }
                // Values above 1000 are taken as millidegrees, so 45000 gives 45.0, while a
                // reading of 45 is kept as degrees.
                float celsius = (float) (value > 1000 ? value / 1000 : value);
                if (celsius > 0 && celsius < 150) {
                    hottest = Math.max(hottest, celsius);
                }
            } catch (Exception ignored) {
            }
        }
        return hottest;
    }

    private float readBatteryTemperature() {
        // While the receiver is registered, the cached broadcast value is returned without a new
        // query.
        if (batteryReceiver != null) {
            return batteryTemperature;
        }
        // Registering a null receiver only returns the sticky battery intent, giving a one-off
        // reading without a lasting registration.
        Intent battery = AioApp.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
