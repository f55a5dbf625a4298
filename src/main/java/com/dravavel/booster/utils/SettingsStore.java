package com.dravavel.booster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

public class SettingsStore {

    private static volatile SettingsStore instance;
    private SharedPreferences prefs;
    private Context context;

    protected SettingsStore() {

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

    /** The store, attached to the running application (a context kept from an earlier one is not used). */
    public static SettingsStore getInstance(Context context) {
        SettingsStore store = getInstance();
        Context app = com.dravavel.booster.AioApp.getContext();
        store.init(app != null ? app : context.getApplicationContext());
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
        if (context != ctx) {
            context = ctx;
            prefs = null;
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
        return stored(key, Boolean.class, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return stored(key, Integer.class, defaultValue);
    }

    public int readInt(String key) {
        return getInt(key);
    }

    public long getLong(String key) {
        return stored(key, Long.class, 0L);
    }

    public String getString(String key, String defaultValue) {
        return stored(key, String.class, defaultValue);
    }

    /** The value kept under the key, or the default when there is none or it is of another type
     *  (the code's hidden keys all come out as "", so values of several types share one key). */
    private <T> T stored(String key, Class<T> type, T defaultValue) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    // ---- start path, main screens ----

    /** Counts one more start of the app. */
    public void recordAppOpen() {
        putInt("app_open_count", getOpenCount() + 1);
    }

    public int getOpenCount() {
        return getInt("app_open_count");
    }

    public boolean isRateShown() {
        return getBoolean("rate_shown");
    }

    public void setRateShown() {
        putBoolean("rate_shown", true);
    }

    /** The user has rated: the rate dialog is not offered again. */
    public void onRated() {
        setRateShown();
    }

    public boolean isNotiShown() {
        return getBoolean("noti_shown");
    }

    public void setNotiShown(boolean shown) {
        putBoolean("noti_shown", shown);
    }

    public boolean isNotiPending() {
        return getBoolean("noti_pending");
    }

    public void setNotiPending(boolean pending) {
        putBoolean("noti_pending", pending);
    }

    public boolean isNotiEnabled() {
        return getBooleanWithDefault("noti_enabled", true);
    }

    public void setNotiEnabled(boolean enabled) {
        putBoolean("noti_enabled", enabled);
    }

    /** Home shows the junk-clean status until the first clean. */
    public boolean isJunkCleanShown() {
        return getBooleanWithDefault("junk_clean_shown", true);
    }

    /** A splash ad may be shown for an entry from a notification or a widget once a day. */
    public boolean isSplashEnabled() {
        return !DateUtils.isToday(getLong("splash_shown_time"));
    }

    public void markSplashShown() {
        putLong("splash_shown_time", System.currentTimeMillis());
    }

    // ---- result page, Me tab, settings ----

    /** The size of the device's shared storage, in bytes. */
    public long getTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes();
    }

    public boolean isShakeBoostEnabled() {
        return getBoolean("shake_boost");
    }

    public int getSavedVersion() {
        return getInt("saved_version");
    }

    public void updateSavedVersion() {
        putInt("saved_version", app.config.AppConfig.getVersion());
    }

    // ---- junk clean ----

    /** Opens the store if the app has not opened it yet. */
    public void load() {
        init(com.dravavel.booster.AioApp.getContext());
    }

    /** Marks now as the time of the last junk clean. */
    public void updateLastCleanTime() {
        putLong("last_junk_clean_time", System.currentTimeMillis());
    }

    public long getLastJunkCleanTime() {
        return getLong("last_junk_clean_time");
    }

    /** All the bytes the junk clean has removed so far. */
    public long getTotalCleanedSize() {
        return getLong("total_cleaned_size");
    }

    public void setTotalCleanedSize(long size) {
        putLong("total_cleaned_size", size);
    }

    /** When the last junk scan started. */
    public long getLastScanTime() {
        return getLong("last_scan_time");
    }

    public void setLastScanTime(long time) {
        putLong("last_scan_time", time);
    }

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

    /** Shake to boost's sensitivity, "0" to "2", as the Settings' list stores it. */
    public String getShakeSensitivity() {
        return getStringWithDefault("shake_level", "1");
    }

    // ---- large files ----

    // ---- app manager ----

    // ---- notification cleaner ----

    /** Whether the notification cleaner removes the notifications of apps off its white list. */
    public boolean isNotificationCleanEnabled() {
        return getBooleanWithDefault("notification_clean_enabled", true);
    }

    public void setNotificationCleanEnabled(boolean enabled) {
        putBoolean("notification_clean_enabled", enabled);
    }

    /** Set once the user has given the app notification access from its guide. */
    public void setNotificationAccessGranted(boolean granted) {
        putBoolean("notification_access_granted", granted);
    }

    // ---- clipboard ----

    /** Recording of the clipboard history is on until the user turns it off. */
    public boolean isClipboardRecordEnabled() {
        return getBooleanWithDefault("clipboard_record_enabled", true);
    }

    public void setClipboardRecordEnabled(boolean enabled) {
        putBoolean("clipboard_record_enabled", enabled);
    }

    // ---- private photos ----

    /** The vault's one-time alert was closed. */
    public boolean getFlag() {
        return getBooleanWithDefault("private_photo_alert_closed", false);
    }

    public void setFlag(boolean closed) {
        putBoolean("private_photo_alert_closed", closed);
    }

    // ---- app lock ----

    public boolean isAppLockPatternSet() {
        return getBooleanWithDefault("app_lock_pattern_set", false);
    }

    public void setAppLockPatternSet(boolean set) {
        putBoolean("app_lock_pattern_set", set);
    }

    public String getAppLockSecurityAnswer() {
        return getStringWithDefault("app_lock_security_answer", "");
    }

    public void setAppLockSecurityAnswer(String answer) {
        putString("app_lock_security_answer", answer);
    }

    // ---- wi-fi ----

    /** Where the Wi-Fi speed test downloads from; no address is set until one is given. */
    public String getSpeedTestUrl() {
        return getString("speed_test_url");
    }

    public void setSpeedTestUrl(String url) {
        putString("speed_test_url", url);
    }

    /** The Wi-Fi scan setting is on until the user turns it off. */
    public boolean isWifiScanEnabled() {
        return getBooleanWithDefault("wifi_scan_enabled", true);
    }

    // ---- widgets ----

    // ---- always-on service, reminders ----

    /** The Settings toggle of the resident notification bar (on until turned off). */
    public static final String KEY_NOTIFICATION_BAR = "notification_bar";

    public boolean isNotificationBarEnabled() {
        return getBoolean(KEY_NOTIFICATION_BAR, true);
    }

    /** Set while a junk reminder is out and the junk not yet cleaned; the reminder then repeats sooner. */
    public boolean isAcFlag() {
        return getBoolean("ac_flag", false);
    }

    public void setAcFlag(boolean value) {
        putBoolean("ac_flag", value);
    }

    /** A junk reminder goes out now. */
    public void clearPending() {
        putLong("ac_remind_time", System.currentTimeMillis());
    }

    public long getLastUpdateTime() {
        return getLong("ac_remind_time");
    }

    /** How many boost, cooler and battery reminders were shown since the daily reset. */
    public int getShowCount() {
        return getInt("scene_show_count", 0);
    }

    public void setShowCount(int count) {
        putInt("scene_show_count", count);
    }

    public void setShowFlag(boolean value) {
        putBoolean("scene_show_flag", value);
    }

    public void recordShowTime() {
        putLong("scene_show_time", System.currentTimeMillis());
    }

    public long getLastShownTime() {
        return getLong("scene_show_time");
    }

    /** A reminder popup was shown: it counts like a notification's show. */
    public void markShown() {
        setShowCount(getShowCount() + 1);
        recordShowTime();
    }

    public void recordNotifyTime() {
        putLong("scene_notify_time", System.currentTimeMillis());
    }

    public long getDailyTimestamp() {
        return getLong("scene_daily_time");
    }

    /** The day's reminder count starts again now. */
    public void resetDaily() {
        putLong("scene_daily_time", System.currentTimeMillis());
    }

    // ---- security scan, auto clean ----

    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    /** Where the virus scan reads its signature list: a file path or an http(s) URL. */
    public String getVirusSignatureSource() {
        return getString("virus_signature_source");
    }

    public void setVirusSignatureSource(String source) {
        putString("virus_signature_source", source);
    }

    /** A risk level of the security scan that the user ignored: later scans leave it out. */
    public boolean isRiskIgnored(int level) {
        return getBoolean("risk_ignored_" + level, false);
    }

    public void setRiskIgnored(int level) {
        putBoolean("risk_ignored_" + level, true);
    }

    /** The VIP state: off until a purchase sets it. */
    public boolean isVip() {
        return getBoolean("vip", false);
    }

    public void setVip(boolean vip) {
        putBoolean("vip", vip);
    }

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
