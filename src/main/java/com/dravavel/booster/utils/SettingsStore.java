package com.dravavel.booster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {

    private static volatile SettingsStore instance;
    private SharedPreferences prefs;
    private Context context;

    private SettingsStore() {

    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    public static SettingsStore getInstance(Context context) {
        SettingsStore store = getInstance();
        store.init(context.getApplicationContext());
        return store;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, int defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void init(Context ctx) {
        if (context == null) {
            context = ctx;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanWithDefault(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getIntWithDefault(key, defaultValue);
    }

    public int readInt(String key) {
        return getInt(key);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getString(String key, String defaultValue) {
        return getStringWithDefault(key, defaultValue);
    }

    // ---- start path, main screens ----

    // ---- result page, Me tab, settings ----

    // ---- junk clean ----

    // ---- boost, cooler, battery saver ----

    /** For this long after a boost the phone counts as boosted (the resident notification's window too). */
    private static final long BOOSTED_WINDOW = 30 * 60 * 1000L;

    /** A phone boost has started now. */
    public void setBoostStarted() {
        putLong("last_boost_time", System.currentTimeMillis());
    }

    public void recordBoostStart() {
        setBoostStarted();
    }

    public long getLastBoostTime() {
        return getLong("last_boost_time");
    }

    /** A boost ran a moment ago: the boost goes straight to its result page. */
    public boolean isBoostDone() {
        return System.currentTimeMillis() - getLastBoostTime() < BOOSTED_WINDOW;
    }

    /** The CPU cooler has finished now. */
    public void onCleanFinished() {
        putLong("last_cool_time", System.currentTimeMillis());
    }

    public long getLastCoolTime() {
        return getLong("last_cool_time");
    }

    // ---- large files ----

    // ---- app manager ----

    // ---- notification cleaner ----

    // ---- clipboard ----

    // ---- private photos ----

    // ---- app lock ----

    // ---- wi-fi ----

    // ---- widgets ----

    // ---- always-on service, reminders ----

    // ---- security scan, auto clean ----

    // ---- similar photos ----

    // ---- per-app cleaning ----

    // ---- billing ----

    // ---- ads ----

    /** When the ad configuration was last fetched (read by ConfigUtil). */
    public long getLastFetchTime() {
        return getLong("last_fetch_time");
    }
}
