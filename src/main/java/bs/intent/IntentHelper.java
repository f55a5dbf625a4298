/*
 * Copies extras from one intent to another; a null source, or one without extras, leaves the
 * destination untouched.
 */
package bs.intent;

import android.content.Intent;

public final class IntentHelper {

    private IntentHelper() {
    }

    /** Copies the extras of {@code src} into {@code dst}. */
    public static void copyExtras(Intent dst, Intent src) {
        if (src != null && src.getExtras() != null) {
            dst.putExtras(src.getExtras());
        }
    }
}
