/*
 * Fixes the result page's mode to battery saver, with no info line.
 */
package app.scan;

import app.result.ResultPage;

import com.dravavel.booster.ui.cleanresult.CleanResultActivity;

/** The battery saver's result page. */
public class ScanResultPage extends ResultPage {

    public ScanResultPage() {
        super(CleanResultActivity.CLEAN_MODE_BATTERY_SAVER, null);
    }
}
