/*
 * Two small helpers: converting density-independent pixels to pixels from the display density, and
 * a random yes/no draw against a percentage.
 */
package com.dravavel.booster.utils;

import android.content.Context;

import com.dravavel.booster.StringDecoder;

import java.util.Random;

public class FeatureFlags {

    /**
     * dp to px
     */
    public static int dipToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28; with no usable context the value is just multiplied by 3.
        return (int) ((context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) ? dpValue * context.getResources().getDisplayMetrics().density + 0.5f :
                dpValue * 3);
    }

    /** Check whether the random trigger chance is satisfied. */
    public static boolean hitChance(int percent) {
        // Percentages outside 1 to 100 never hit; at 100 every draw passes, since nextInt(100) is
        // at most 99.
        if (percent <= 0 || percent > 100) {
            return false;
        }
        return new Random().nextInt(100) <= percent;
    }
}
