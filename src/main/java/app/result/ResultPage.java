/*
 * Builds an intent for CleanResultActivity that carries the mode and, when given, the info text,
 * then starts it from the activity passed to show. The no-argument constructor opens phone boost
 * mode without info. A null activity does nothing.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;

import com.dravavel.booster.ui.cleanresult.CleanResultActivity;

/** The result page of a finished job: CleanResultActivity in the job's mode, with a line of information. */
public class ResultPage {

    private final int mode;
    private final String info;

    /** The phone boost's result. */
    public ResultPage() {
        this(CleanResultActivity.CLEAN_MODE_PHONE_BOOST, null);
    }

    public ResultPage(int mode, String info) {
        this.mode = mode;
        this.info = info;
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CleanResultActivity.class);
        intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, mode);
        // A null info leaves the extra out entirely instead of putting a null string.
        if (info != null) {
            intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, info);
        }
        activity.startActivity(intent);
    }
}
