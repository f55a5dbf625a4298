/*
 * Keeps four settings in static fields, loading each lazily from SettingsStore on the first get
 * and serving the cached value afterwards. Each long uses -1 as its not-loaded mark, the String
 * uses the empty string, and the boolean uses boolLoadState. Setters only replace the cached value
 * and write nothing back to SettingsStore.
 */
package app.settings;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.SettingsStore;

public class SettingsCache {
    public static boolean cachedBool;
    public static String cachedString = "";
    public static long cachedLongFirst = -1L;
    public static long cachedLongSecond = -1L;
    public static int boolLoadState;

    public static long getCachedLongSecond() {
        // Reads with default 0, so an absent setting caches 0 and later calls skip the store; if
        // the store itself holds -1, every call reads it again.
        if (cachedLongSecond == -1L) {
            SettingsStore settings = SettingsStore.getInstance();
            cachedLongSecond = settings.getLong(StringDecoder.decode(""), 0);
        }
        return cachedLongSecond;
    }

    /**
     * Passing -1 makes the next getCachedLongSecond call reload from the store.
     */
    public static void setCachedLongSecond(long longValue) {
        cachedLongSecond = longValue;
    }

    public static String getCachedString() {
        // A stored empty value keeps this test true, so the store is read again on every call.
        if ("".equals(cachedString)) {
            SettingsStore settings = SettingsStore.getInstance();
            cachedString = settings.getStringWithDefault(StringDecoder.decode(""), "");
        }
        return cachedString;
    }

    public static void setCachedString(String value) {
        cachedString = value;
    }

    public static long getCachedLongFirst() {
        if (cachedLongFirst == -1L) {
            cachedLongFirst = SettingsStore.getInstance().getLong(StringDecoder.decode(""), 0);
        }
        return cachedLongFirst;
    }

    public static void setCachedLongFirst(long value) {
        cachedLongFirst = value;
    }

    public static boolean getCachedBool() {
        if (boolLoadState == 0) {
            // Marked loaded before the read, so the store is read only once while the state stays
            // nonzero.
            boolLoadState = 1;
            cachedBool = SettingsStore.getInstance().getBooleanWithDefault(StringDecoder.decode(""), false);
        }
        return cachedBool;
    }

    /**
     * boolLoadState is left unchanged, so if getCachedBool has not run yet, its first call
     * replaces this value with the stored one.
     */
    public static void setCachedBool(boolean value) {
        cachedBool = value;
    }
}
