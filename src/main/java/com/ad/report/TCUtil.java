/*
 * Answers only from two keys of the default SharedPreferences, read again on each call.
 */
package com.ad.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's ad consent, as a consent tool that follows the IAB TCF v2 stores it in the default
 * preferences: consent counts as given where GDPR does not apply, else when purpose 1 (store and
 * access information on a device) is consented to.
 */
public final class TCUtil {

    private TCUtil() {
    }

    public static boolean isConsentGranted(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so without any consent tool data GDPR is treated as not
        // applying.
        if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) {
            return true;
        }
        // Character 0 stands for purpose 1: "1011" gives true and "0111" gives false. A missing
        // string falls back to the default, which fails the check.
        return prefs.getString("IABTCF_PurposeConsents", "").startsWith("1");
    }
}
