/*
 * Reads the cooler's current temperature and rounds it to a whole number. It then opens the CPU
 * cooler result page with that number formatted into the result text.
 */
package app.clean;

import android.app.Activity;

import app.result.ResultPage;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.ui.cool.CoolManager;

/** Ends the CPU cooler: its result page tells the CPU temperature. */
public class CacheCleaner {

    /** The flags (a notification alert, an automatic run) are given as false by the one caller, and read by nothing. */
    public CacheCleaner(boolean notificationAlert) {
    }

    public void clean(Activity activity, boolean autoBoost) {
        if (activity == null) {
            return;
        }
        // Rounded to the nearest whole degree; for example, 41.6 shows as 42.
        int temperature = Math.round(CoolManager.getInstance().getTemperature());
        new ResultPage(CleanResultActivity.CLEAN_MODE_CPU_COOLER, activity.getString(R.string.cool_result, temperature))
                .show(activity);
    }
}
