/*
 * Exposes typed configuration values read from Firebase Remote Config through one eagerly built
 * instance that also extends SettingsStore. Startup goes through initialize, which starts
 * Firebase, sets up Remote Config with its asset defaults and analytics, and then starts one
 * background fetch whose result is ignored. Every getter goes through readRawString, which asks
 * FirebaseSupport.RemoteConfig for a key's string value and turns any failure into an empty
 * string. The typed readers then parse that text and fall back to a default when it is empty or
 * cannot be parsed. Until a fetch activates, values come from the defaults installed by
 * RemoteConfig.init.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.SettingsStore;
import com.google.firebase.FirebaseApp;

import app.util3.Logger;

public class AppConfig extends SettingsStore {

    private static final String tag = AppConfig.class.getSimpleName();

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private AppConfig() {
        // Prevent instantiation
    }

    /**
     * Built when the class loads; getInstance hands it the application context on every call, not
     * only the first.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /** The app's preference store under this name: the same preferences as {@link SettingsStore}. */
    public static AppConfig getInstance() {
        INSTANCE.init(AioApp.getContext());
        return INSTANCE;
    }

    /**
     * shared and get are plain aliases of getInstance.
     */
    public static AppConfig shared() {
        return getInstance();
    }

    public static AppConfig get() {
        return getInstance();
    }

    /**
     * Must run before any getter for values to come from Remote Config; without it, getValue fails
     * on the unset instance and every read yields its fallback. FirebaseApp has to be initialized
     * before the Remote Config and analytics instances are requested. Any exception is swallowed,
     * so a failure in an early step silently skips the later ones.
     */
    public static void initialize(Application app) {
        try {
            FirebaseApp.initializeApp(app);
            initRemoteConfig(app);
            FirebaseSupport.Analytics.init(app);
        } catch (Exception ignored) {
        }
    }

    /**
     * The two stored longs only feed the log line; the fetch is started whatever their values are.
     */
    public static void initRemoteConfig(Context context) {

        FirebaseSupport.RemoteConfig.init(context.getApplicationContext());

        try {

            long lastFetchTime = readLongOrZero(StringDecoder.decode(""));
            long remoteFetchThreshold = readLongOrZero(StringDecoder.decode(""));
            // If the last-fetch key is absent it reads as 0, so the logged gap is the full current
            // epoch time in milliseconds.
            Logger.debug(tag, StringDecoder.decode("") + (System.currentTimeMillis() - lastFetchTime) + StringDecoder.decode("") + remoteFetchThreshold);
            // Whether activation succeeded is ignored; newly activated values simply show up in
            // later reads.
            FirebaseSupport.RemoteConfig.fetchAndActivate(new FirebaseSupport.FetchCallback() {
                @Override
                public void onResult(boolean result) {}
            });

        } catch (Exception ignored) {}
    }

    /* ================= FEATURE FLAGS ================= */

    public static boolean isFeatureOne() {
        // Goes through readBoolean: an empty value gives true, and any non-empty text other than
        // "true" in some letter case gives false.
        return readBoolean(StringDecoder.decode(""), true);
    }

    public static boolean isFeatureTwo() {
        return readBoolean(StringDecoder.decode(""), true);
    }

    /**
     * An empty remote value is swapped for a fixed decoded fallback before parsing, so the result
     * then depends on that text; parseBoolean yields true only for "true" ignoring case, and false
     * for anything else.
     */
    public static boolean isFeatureThree() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Same read, fallback and parse as isFeatureThree, with its own key; the four flags after it
     * follow the same steps.
     */
    public static boolean isFeatureFour() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isFeatureFive() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isFeatureSix() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFeatureSeven() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isFeatureEight() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return true;
        }
    }

    /* ================= STRING CONFIG ================= */

    public static String getStringOrDefault(String key) {
        // Works for any key; an empty or failed read returns a decoded fallback instead of an
        // empty string.
        String raw = readString(key);
        return TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
    }

    /**
     * Each of these five getters reads its own key and substitutes its own fallback when the value
     * is empty.
     */
    public static String getPrimaryString() {
        String raw = readString(StringDecoder.decode(""));
        return TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
    }

    public static String getSecondaryString() {
        String raw = readString(StringDecoder.decode(""));
        return TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
    }

    public static String getTertiaryString() {
        String raw = readString(StringDecoder.decode(""));
        return TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
    }

    public static String getQuaternaryString() {
        String raw = readString(StringDecoder.decode(""));
        return TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
    }

    public static String getQuinaryString() {
        String raw = readString(StringDecoder.decode(""));
        return TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
    }

    /**
     * Returns the read unchanged, so a failed lookup gives an empty string rather than null.
     */
    public static String getRawValue() {
        return readString(StringDecoder.decode(""));
    }

    public static String getRawStringValue() {
        return readString(StringDecoder.decode(""));
    }

    public static String getOptionalString() {
        String raw = readString(StringDecoder.decode(""));
        return TextUtils.isEmpty(raw) ? "" : raw;
    }

    public static String getSecondaryOptionalString() {
        String raw = readString(StringDecoder.decode(""));
        TextUtils.isEmpty(raw);
        return raw;
    }

    /* ================= NUMERIC CONFIG ================= */

    public static long getTimeoutMs() {
        // Uses readLong, so an empty or non-numeric value gives 8000.
        return readLongOrDefault(StringDecoder.decode(""), 8000L);
    }

    /**
     * Empty text is first replaced by a decoded fallback; 4000 comes back only when the text in
     * use fails Long.parseLong. A remote "2500" gives 2500, while "abc" gives 4000.
     */
    public static long getFallbackTimeoutMs() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 4000L;
        }
    }

    /**
     * Text out of int range, such as "3000000000", fails parseInt and also yields 3.
     */
    public static int getRetryCount() {
        String raw = readString(StringDecoder.decode(""));
        String str = TextUtils.isEmpty(raw) ? StringDecoder.decode("") : raw;
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 3;
        }
    }

    /** The version of the remote configuration. */
    public static int getVersion() {
        // Reads the literal key "version"; the cast keeps only the low 32 bits, so a stored
        // 4294967297 becomes 1.
        return (int) readLongOrZero("version");
    }

    public static int getIntFromLong() {
        return (int) readLongOrZero(StringDecoder.decode(""));
    }

    /**
     * The first parameter is the key. Empty text becomes the decimal form of defaultValue, so with
     * defaultValue 50 and no remote value "50" parses back to 50; unparseable text also returns
     * defaultValue.
     */
    public static long getLongOrDefault(String fallback, long defaultValue) {
        String raw = readString(fallback);
        String str = TextUtils.isEmpty(raw) ? "" + defaultValue : raw;
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Every lookup in this class passes through here and on to readRawString, which makes that the
     * one place where reads happen and get logged.
     */
    private static String readString(String key) {
        return readRawString(key);
    }

    private static boolean readBoolean(String key, boolean def) {
        return parseBooleanOrDefault(key, def);
    }

    private static long readLongOrZero(String key) {
        return readLong(key, 0L);
    }

    private static long readLongOrDefault(String key, long def) {
        return readLong(key, def);
    }

    /**
     * The parameter named fallback is the key. With def true: "" gives true, "TRUE" gives true,
     * "yes" gives false. Each key and its result are logged at debug level.
     */
    private static boolean parseBooleanOrDefault(String fallback, boolean def) {
        String raw = readString(fallback);
        boolean result;
        try {
            result = !TextUtils.isEmpty(raw) ? Boolean.parseBoolean(raw) : def;
        } catch (Exception e) {
            result = def;
        }
        Logger.debug(tag, StringDecoder.decode("") + fallback + StringDecoder.decode("") + result);
        return result;
    }

    /**
     * Trace with def 8000: "" gives 8000, "12" gives 12, " 12" with a leading space fails
     * parseLong and gives 8000.
     */
    private static long readLong(String key, long def) {
        String raw = readString(key);
        long result;
        try {
            result = !TextUtils.isEmpty(raw) ? Long.parseLong(raw) : def;
        } catch (Exception e) {
            result = def;
        }
        Logger.debug(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + result);
        return result;
    }

    /**
     * Starting from "" means a thrown lookup, including one made before RemoteConfig.init has set
     * its instance, still returns an empty string, and it is logged like a normal read.
     */
    private static String readRawString(String key) {
        String result = "";
        try {
            result = FirebaseSupport.RemoteConfig.getValue(key).asString();
        } catch (Exception ignored) {}
        Logger.debug(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + result);
        return result;
    }
}
