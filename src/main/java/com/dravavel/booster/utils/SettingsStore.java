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

    private ad.config.Settings adSettings;

    /** The ad configuration kept under "ad_settings"; null when there is none. */
    public ad.config.Settings getSettings() {
        if (adSettings == null) {
            refresh();
        }
        return adSettings;
    }

    /** Reads the ad configuration again. */
    public void refresh() {
        adSettings = ad.config.Settings.parse(getString("ad_settings"));
    }

    public ad.config.AdSpec getSpec(String placement) {
        ad.config.Settings settings = getSettings();
        return settings != null ? settings.getSpec(placement) : null;
    }

    public String getAdSetting(String placement) {
        ad.config.AdSpec spec = getSpec(placement);
        return spec != null ? spec.toString() : "";
    }

    /** The ad networks' SDK keys of the ad configuration, by network. */
    public java.util.Map<String, java.util.Map<String, String>> getSdkKeys() {
        ad.config.Settings settings = getSettings();
        return settings != null ? settings.getSdkKeys() : null;
    }

    /** The app ships no SDK keys of its own: the key then comes from the manifest's meta-data. */
    public java.util.Map<String, java.util.Map<String, String>> getDefaultSdkKeys() {
        return new java.util.HashMap<>();
    }

    /** Whether the placement variant event was sent once (PushHelper.buildTagName). */
    public boolean isTagSent() {
        return getBoolean("tag_sent");
    }

    public void markTagSent() {
        putBoolean("tag_sent", true);
    }
}
