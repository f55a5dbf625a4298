/*
 * Static wrappers over android.util.Log: each logging method converts its message with
 * String.valueOf, so a null message prints as "null", and several names are aliases for the same
 * level.
 */
package app.util3;

import android.util.Log;

public final class Logger {

    /**
     * All four tag constants hold the same value.
     */
    public static final String TAG = "Booster";
    public static final String DEFAULT_TAG = TAG;
    public static final String tag = TAG;
    public static final String logTag = TAG;

    /**
     * These four methods have empty bodies and produce no output, whatever is passed.
     */
    public static void logEmpty() {
    }

    public static void logDebug(String message) {
    }

    public static void logWithValues(String template, Object firstValue, Object secondValue, Object thirdValue) {
    }

    public static void logWithValue(String message, Object value) {
    }

    /**
     * Logs at debug level, like debug and d.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /**
     * The one-argument form logs under TAG.
     */
    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Passes the throwable on to Log.e, which appends its stack trace.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
