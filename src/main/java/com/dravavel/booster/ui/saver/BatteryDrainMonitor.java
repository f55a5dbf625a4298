/*
 * Tracks battery state and per-app drain as a single shared instance. The instance must be set up
 * with init, which registers it on the default EventBus and creates the BatteryInfo it loads app
 * drains from. BatteryState events drive a 15-minute polling window that opens when the battery
 * reaches 100% while plugged in and closes on unplugging; while open, it posts a PollEvent about
 * once a minute. scheduleSampling and the two AsyncTasks refresh sampledDrain and the appDrains
 * list under the instance's lock and announce new data with DataRefreshEvent. The AsyncTasks
 * repost themselves every 30 minutes while monitoring is true.
 */
package com.dravavel.booster.ui.saver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.ReflectUtils;
import com.dravavel.booster.utils.ThreadUtils;
import com.android.internal.os.PowerProfile;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BatteryDrainMonitor extends PhoneStateListener {
    private static final String logTag = StringDecoder.decode("");
    /**
     * Created lazily by getInstance.
     */
    private static BatteryDrainMonitor instance;
    private boolean monitoring = false;
    private Context context;
    private BatteryInfo batteryInfo;
    private BatteryState lastState;
    private List<AppDrainEntry> appDrains;
    /**
     * Wall-clock start of the polling window; 0 means no window is open.
     */
    private long startTime = 0;
    /**
     * Latest result of computeDrain, written by computeRunnable and DrainSampleTask.
     */
    private double sampledDrain;

    private BatteryDrainMonitor() {
    }

    // Reads four battery values reflectively and relates their sum to the first one
    private static double computeDrain() {
        long power[] = null;
        try {
            Method cPower = ReflectUtils
                .getMethod2(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    new Class[]{String.class, String[].class, long[].class});
            String[] names = new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            };
            // power[0] and power[1] are seeded with 30 and -30, and the array is handed to the
            // invoked method; whatever the four entries hold afterwards is logged and used.
            power = new long[names.length];
            power[0] = 30;
            power[1] = -30;
            cPower.invoke(null, StringDecoder.decode(""), names, power);
            for (int i = 0; i < 4; i++) {
                Logger.info(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + power[i]);
            }
            // Divides the sum of entries 1 to 3 by entry 0 in double arithmetic. Entries of 30,
            // 10, 5 and 0 give 15 / 30 = 0.5, and a zero in entry 0 gives Infinity or NaN instead
            // of throwing.
            return ((long) (power[1] + power[2] + power[3]) * 1.0d / (power[0]));
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Creates the instance on the first call; init must still be called before sampling or loading
     * app drains.
     */
    public static BatteryDrainMonitor getInstance() {
        if (instance == null)
            instance = new BatteryDrainMonitor();

        return instance;
    }

    /**
     * The start time feeds getCountdown, and the first poll runs without delay.
     */
    private void startPolling() {
        startTime = System.currentTimeMillis();
        ThreadUtils.post(pollRunnable);
    }

    /**
     * Zeroing startTime also makes getCountdown return 0, so a poll that is already running will
     * not reschedule.
     */
    private void stopPolling() {
        ThreadUtils.removeCallbacks(pollRunnable);
        startTime = 0;
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts first, then reschedules 60 s later only while time remains. Runs near 0, 60,
            // ... 900 s post about 16 events, and the run at 900 s sees a countdown of 0 and
            // stops.
            EventBus.getDefault().post(new PollEvent());

            if (getCountdown() > 0) {
                // Removing first leaves at most one pending poll.
                ThreadUtils.removeCallbacks(pollRunnable);
                ThreadUtils.postDelayed(pollRunnable, 60000);
            }
        }
    };

    /**
     * Synchronized on the same lock as the reloads, so callers get the list from a finished
     * reload; it is null until the first one completes.
     */
    public synchronized List<AppDrainEntry> getAppDrains() {
        return appDrains;
    }

    /**
     * Dropping any queued run first means repeated calls before it runs collapse into one
     * computation.
     */
    public void scheduleSampling() {
        ThreadUtils.removeCallbacks(computeRunnable);
        ThreadUtils.post(computeRunnable);
    }

    public int getBatteryPercent() {
        if (lastState == null)
            return 0;

        // The level is divided as a float so it does not truncate: level 45 of scale 50 gives 0.9,
        // then 90. Before any state arrives it returns 0.
        return (int) ((float) (lastState.level / (float) lastState.scale) * 100);
    }

    public int getPlugged() {
        if (lastState == null)
            return 0;

        return lastState.plugged;
    }

    // Seconds left of the 15-minute polling window, 0 when not polling
    public int getCountdown() {
        if (startTime == 0)
            return 0;

        // A window opened 300 s ago yields 900 - 300 = 600; past 900 s, the negative value is
        // clamped to 0.
        long countdown = 900 - ((System.currentTimeMillis() - startTime) / 1000);
        return countdown >= 0 ? (int) countdown : 0;
    }

    private Runnable sampleRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Exceptions from starting the task are dropped.
                new DrainSampleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
            }
        }
    };

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                new AppListLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
            }
        }
    };

    private Runnable computeRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                long start = System.currentTimeMillis();
                // Both fields are replaced under the instance lock that getAppDrains and
                // AppListLoadTask also use.
                synchronized (BatteryDrainMonitor.this) {
                    sampledDrain = computeDrain();
                    appDrains = batteryInfo.loadAppDrains();
                }
                // Logs the elapsed milliseconds.
                Logger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + (System.currentTimeMillis() - start) + StringDecoder.decode(""));
                EventBus.getDefault().post(new DataRefreshEvent());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    // Starts polling once the battery is full while plugged in, stops when unplugged
    @Subscribe
    public void onEvent(BatteryState state) {

        if (lastState != null) {
            // Read before lastState is replaced at the end, so lastLvl and isPlugged describe the
            // previous state; assigning earlier would make every comparison see the new state.
            int lastLvl = getBatteryPercent();
            int lvl = (int) ((float) (state.level / (float) state.scale) * 100);

            // Matches three transitions: plugged in while already at 100%, unplugged, or reaching
            // 100% while staying plugged. Repeated events at 100% while plugged match none of
            // them, so the window is not restarted.
            if (!isPlugged() && state.plugged != 0 && lvl == 100) {
                Logger.info(logTag, StringDecoder.decode(""));
                startPolling();
            } else if (isPlugged() && state.plugged == 0) {
                stopPolling();
            } else if (isPlugged() && lastLvl != 100 && lvl == 100) {
                Logger.info(logTag, StringDecoder.decode(""));
                startPolling();
            }
        } else {
            int lvl = (int) ((float) (state.level / (float) state.scale) * 100);
            if (state.plugged != 0) {
                if (lvl == 100) {
                    Logger.info(logTag, StringDecoder.decode(""));
                    startPolling();
                }
            }
        }

        lastState = state;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        int signal = signalStrength.getGsmSignalStrength();
        Logger.info(logTag, StringDecoder.decode("") + signal);

        // getLevel needs API 23, so older versions use 0.
        int signalinDbm = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? signalStrength.getLevel() : 0;

    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as this singleton.
        this.context = context.getApplicationContext();

        BatteryManager batteryManager = (BatteryManager) this.context.getSystemService(StringDecoder.decode(""));

        PowerProfile powerProfile = new PowerProfile(this.context);

        TelephonyManager telMgr = (TelephonyManager) this.context.getSystemService(StringDecoder.decode(""));
        PowerManager powerManager = (PowerManager) this.context.getSystemService(StringDecoder.decode(""));

        // Lets onEvent receive BatteryState posts; EventBus throws if the same subscriber
        // registers twice, so init runs once.
        EventBus.getDefault().register(this);

        // computeRunnable and AppListLoadTask read this, so sampling before init throws inside
        // them and the error is only printed.
        batteryInfo = new BatteryInfo(context);

        setup();
    }

    public void setup() {

    }

    public boolean isPlugged() {
        // False before the first BatteryState arrives.
        return getPlugged() != 0;
    }

    private class DrainSampleTask extends AsyncTask<Void, Void, Double> {

        @Override
        protected Double doInBackground(Void... param) {
            // Lowers this pool thread's priority so the computation yields to foreground work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return computeDrain();
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background computation finishes.
            sampledDrain = result;
            // Reposting lastState also reaches this monitor's own onEvent; since it equals
            // lastState, none of the three transitions can match, so polling is unaffected.
            if (lastState != null)
                EventBus.getDefault().post(lastState);
            // Reschedules itself 30 minutes (1,800,000 ms) later while monitoring is true.
            if (monitoring) {
                ThreadUtils.removeCallbacks(sampleRunnable);
                ThreadUtils.postDelayed(sampleRunnable, 1800000);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }

    private class AppListLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... param) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            try {
                synchronized (BatteryDrainMonitor.this) {
                    // Uses the same lock as getAppDrains and computeRunnable.
                    appDrains = batteryInfo.loadAppDrains();
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Returning false makes onPostExecute skip the DataRefreshEvent.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + result);
            if (result)
                EventBus.getDefault().post(new DataRefreshEvent());

            // Repeats every 30 minutes while monitoring is true.
            if (monitoring) {
                ThreadUtils.removeCallbacks(refreshRunnable);
                ThreadUtils.postDelayed(refreshRunnable, 1800000);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }
}
