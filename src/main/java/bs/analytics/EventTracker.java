/*
 * Sends one analytics event to several backends, each reached by reflection and each treated as a
 * named channel with its own gate. Every sender first asks shouldSend, which requires an on/off
 * setting from SettingsStore, a passing allow or deny list of event names, and a daily per-channel
 * count still under its limit. Only when the reflective call returns without throwing is the
 * channel's count raised and the channel added to a tracked set; resetCountsIfNewDay zeroes the
 * counts of those tracked channels once the day-start time changes. dispatchEvent fans one event
 * out to all five senders, and lookup or invocation failures are logged rather than thrown.
 */
package bs.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.util3.Logger;
import com.dravavel.booster.utils.SettingsStore;
import app.util.AppUtils;
import com.dravavel.booster.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class EventTracker {
    /**
     * Filled with a channel name, this template gives the SettingsStore key holding that channel's
     * daily limit, while countKeyFormat gives the preference key of its running count.
     */
    private static final String limitKeyFormat = StringDecoder.decode("");
    private static final String countKeyFormat = StringDecoder.decode("");
    /**
     * Preference keys for the day-start time of the last reset and for the set of channels that
     * have counters, so a reset knows which counts to zero.
     */
    private static final String lastResetDayKey = StringDecoder.decode("");
    private static final String trackedKeysKey = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
    }

    /**
     * Reads the channel's limit as text from settings and parses it. A missing, empty or
     * unparseable value leaves the default of 1000, so "250" gives 250 and "abc" gives 1000.
     */
    private static long getLimit(Context context, String channel) {
        String format = String.format(Locale.getDefault(), limitKeyFormat, channel);
        String value = SettingsStore.getInstance(context).getString(format);
        long limit = 1000;
        if (!TextUtils.isEmpty(value)) {
            try {
                limit = Long.parseLong(value);
            } catch (Exception e) {
            }
        }
        return limit;
    }

    /**
     * Runs the daily reset first so that yesterday's count cannot block today's events, then
     * compares the stored count with the limit. With a limit of 1000, a count of 999 passes and a
     * count of 1000 fails. A limit of 0 or below blocks every event, and any exception returns
     * false, which also blocks the send.
     */
    private static boolean isUnderLimit(Context context, String channel) {
        boolean underLimit = false;
        try {
            resetCountsIfNewDay(context);
            long count = AppUtils.getLongPref(context, String.format(Locale.getDefault(), countKeyFormat, channel));
            long limit = getLimit(context, channel);
            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + channel + StringDecoder.decode("") + count + StringDecoder.decode("") + limit);
            if (count < limit) {
                underLimit = true;
            }
            return underLimit;
        } catch (Exception e) {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + e);
            return false;
        }
    }

    /**
     * An empty value keeps the default. Otherwise Boolean.parseBoolean decides, so only "true" in
     * any letter case gives true, and text such as "yes" or "1" gives false even when the default
     * was true.
     */
    private static boolean parseBoolean(String value, boolean defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                defaultValue = Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Reads the count with a default of 0 and writes it back plus one, so the first successful
     * send stores 1. The channel is then recorded as tracked, so the next day's reset will zero
     * this counter. Any exception is only logged.
     */
    private static void incrementCount(Context context, String channel) {
        try {
            String format = String.format(Locale.getDefault(), countKeyFormat, channel);
            AppUtils.putLongPref(context, format, AppUtils.getLongPrefOr(context, format, 0L) + 1);
            recordTrackedKey(context, channel);
        } catch (Exception e) {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    /**
     * On the first run the stored day is 0, which never matches today, so a reset happens. Only
     * channels in the tracked set are zeroed. Today's start time is written after the zeroing, so
     * later calls on the same day skip the loop.
     */
    private static void resetCountsIfNewDay(Context context) {
        long today = AppUtils.getTodayStartMillis();
        if (today != AppUtils.getLongPrefOr(context, lastResetDayKey, 0L)) {
            Set<String> trackedKeys = AppUtils.getStringSetPref(context, trackedKeysKey);
            if (trackedKeys != null && !trackedKeys.isEmpty()) {
                for (String key : trackedKeys) {
                    AppUtils.putLongPref(context, String.format(Locale.getDefault(), countKeyFormat, key), 0L);
                }
            }
            AppUtils.putLongPref(context, lastResetDayKey, today);
        }
    }

    /**
     * Passes true as the default, so the channel sends unless a setting explicitly turns it off.
     */
    public static void sendEventForced(Context context, String eventName, String eventLabel, Map<String, Object> map) {
        sendEventViaProvider(context, eventName, eventLabel, map, true);
    }

    /**
     * Builds a plain map from the label and the caller's entries, skipping null entries, null
     * values and empty keys. Entries are copied after the label, so a map entry under the same key
     * replaces the label. The backend instance comes from a static no-argument method, and the
     * event is then logged on it with Context, name and map.
     */
    public static void sendEventViaProvider(Context context, String eventName, String eventLabel, Map<String, Object> map, boolean defaultEnabled) {
        Object value;
        String exceptionMessage = null;
        String channel = StringDecoder.decode("");
        if (shouldSend(context, eventName, channel, defaultEnabled)) {
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(eventLabel)) {
                hashMap.put(StringDecoder.decode(""), eventLabel);
            }
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, Object> next : map.entrySet()) {
                    // The assignment inside the condition captures the value, so null entries and
                    // null values are both skipped without a second getValue call.
                    if (!(next == null || (value = next.getValue()) == null)) {
                        String key = next.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            hashMap.put(key, value);
                        }
                    }
                }
            }
            Logger.i(StringDecoder.decode(""), channel + StringDecoder.decode("") + eventName + StringDecoder.decode("") + hashMap);
            try {
                // The provider instance is obtained reflectively, then the event is logged on it
                Class<?> cls = Class.forName(StringDecoder.decode(""));
                Object instance = cls.getMethod(StringDecoder.decode("")).invoke((Object) null);
                cls.getMethod(StringDecoder.decode(""), new Class[]{Context.class, String.class, Map.class}).invoke(instance, new Object[]{context, eventName, hashMap});
                // Reached only when both reflective calls return, so failed sends do not use up
                // the daily allowance.
                incrementCount(context, channel);
            } catch (Exception e) {
                exceptionMessage = String.valueOf(e);
            } catch (Error e) {
                exceptionMessage = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(exceptionMessage)) {
                Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + exceptionMessage);
            }
        }
    }
    /**
     * Delegates through the forced variant, so this path is on by default as well.
     */
    public static void sendBundle(Context context, String eventName, String eventLabel, Map<String, Object> map) {
        sendBundleStaticForced(context, eventName, eventLabel, map);
    }

    public static void sendBundleStaticForced(Context context, String eventName, String eventLabel, Map<String, Object> map) {
        sendBundleStatic(context, eventName, eventLabel, map, true);
    }

    /**
     * Unlike the map senders, the bundle always gets one entry: the label when it is non-empty,
     * otherwise the event name. fillBundle runs afterwards, so a map entry with the same key
     * overwrites it. The backend method is static and takes the name and the bundle.
     */
    public static void sendBundleStatic(Context context, String eventName, String eventLabel, Map<String, Object> map, boolean defaultEnabled) {
        String exceptionMessage = null;
        Class<?> cls;
        String channel = StringDecoder.decode("");
        if (shouldSend(context, eventName, channel, defaultEnabled)) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(eventLabel)) {
                bundle.putString(StringDecoder.decode(""), eventLabel);
            } else {
                bundle.putString(StringDecoder.decode(""), eventName);
            }

            fillBundle(map, bundle);
            Logger.i(StringDecoder.decode(""), channel + StringDecoder.decode("") + eventName + StringDecoder.decode("") + bundle);
            try {
                cls = Class.forName(StringDecoder.decode(""));
                // A null receiver is passed because the method is invoked as static.
                cls.getMethod(StringDecoder.decode(""), new Class[]{String.class, Bundle.class}).invoke((Object) null, new Object[]{eventName, bundle});
                incrementCount(context, channel);
            } catch (Exception e) {
                exceptionMessage = String.valueOf(e);
            } catch (Error e) {
                exceptionMessage = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(exceptionMessage)) {
                Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + exceptionMessage);
            }
        }
    }

    public static void sendBundleInstanceForced(Context context, String eventName, String eventLabel, Map<String, Object> map) {
        sendBundleInstance(context, eventName, eventLabel, map, true);
    }

    /**
     * Builds the same bundle as sendBundleStatic, but obtains the backend instance from a static
     * method that takes a Context and then calls an instance method with the name and the bundle.
     * dispatchEvent passes false here, so this channel sends only when its setting enables it.
     */
    public static void sendBundleInstance(Context context, String eventName, String eventLabel, Map<String, Object> map, boolean defaultEnabled) {
        String exceptionMessage = null;
        Class<?> cls;
        String channel = StringDecoder.decode("");
        if (shouldSend(context, eventName, channel, defaultEnabled)) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(eventLabel)) {
                bundle.putString(StringDecoder.decode(""), eventLabel);
            } else {
                bundle.putString(StringDecoder.decode(""), eventName);
            }
            fillBundle(map, bundle);
            Logger.i(StringDecoder.decode(""), channel + StringDecoder.decode("") + eventName + StringDecoder.decode("") + bundle);
            try {
                cls = Class.forName(StringDecoder.decode(""));
                Object instance = cls.getMethod(StringDecoder.decode(""), new Class[]{Context.class}).invoke((Object) null, new Object[]{context});
                cls.getMethod(StringDecoder.decode(""), new Class[]{String.class, Bundle.class}).invoke(instance, new Object[]{eventName, bundle});
                incrementCount(context, channel);
            } catch (Exception e) {
                exceptionMessage = String.valueOf(e);
            } catch (Error e) {
                exceptionMessage = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(exceptionMessage)) {
                Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + exceptionMessage);
            }
        }
    }
    public static void sendMapStaticForced(Context context, String eventName, String eventLabel, Map<String, Object> map) {
        sendMapStatic(context, eventName, eventLabel, map, true);
    }

    /**
     * Builds the map the same way as sendEventViaProvider and calls a static method taking the
     * name and the map. Failures on this path are logged at info level rather than through
     * Logger.error.
     */
    public static void sendMapStatic(Context context, String eventName, String eventLabel, Map<String, Object> map, boolean defaultEnabled) {
        String exceptionMessage = null;
        Class<?> cls;
        String channel = StringDecoder.decode("");
        if (shouldSend(context, eventName, channel, defaultEnabled)) {
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(eventLabel)) {
                hashMap.put(StringDecoder.decode(""), eventLabel);
            }
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, Object> next : map.entrySet()) {
                    if (!(next == null || next.getValue() == null)) {
                        String key = next.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            hashMap.put(key, next.getValue());
                        }
                    }
                }
            }
            Logger.i(StringDecoder.decode(""), channel + StringDecoder.decode("") + eventName + StringDecoder.decode("") + hashMap);
            try {
                cls = Class.forName(StringDecoder.decode(""));
                // getDeclaredMethod finds only methods declared on that class itself, not
                // inherited ones.
                cls.getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class, Map.class}).invoke((Object) null, new Object[]{eventName, hashMap});
                incrementCount(context, channel);
            } catch (Exception e) {
                exceptionMessage = String.valueOf(e);
            } catch (Error e) {
                exceptionMessage = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(exceptionMessage)) {
                Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + exceptionMessage);
            }
        }
    }

    public static void sendMapWithContextForced(Context context, String eventName, String eventLabel, Map<String, Object> map) {
        sendMapWithContext(context, eventName, eventLabel, map, true);
    }

    /**
     * Like sendMapStatic, except that the label or, failing that, the event name is always put in
     * the map, and a Context is passed as the first argument.
     */
    public static void sendMapWithContext(Context context, String eventName, String eventLabel, Map<String, Object> map, boolean defaultEnabled) {
        Class<?> cls;
        String channel = StringDecoder.decode("");
        if (shouldSend(context, eventName, channel, defaultEnabled)) {
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(eventLabel)) {
                hashMap.put(StringDecoder.decode(""), eventLabel);
            } else {
                hashMap.put(StringDecoder.decode(""), eventName);
            }

            if (map != null && !map.isEmpty()) {
                for (Map.Entry next : map.entrySet()) {
                    if (!(next == null || next.getValue() == null)) {
                        String key = (String) next.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            Object value = next.getValue();
                            // All values are passed on as strings
                            if (value instanceof String) {
                                // Both branches yield the same text; Boolean.TRUE becomes "true"
                                // and a Double 3.5 becomes "3.5".
                                hashMap.put(next.getKey(), value.toString());
                            } else {
                                hashMap.put(next.getKey(), String.valueOf(value));
                            }
                        }
                    }
                }
            }
            Logger.i(StringDecoder.decode(""), channel + StringDecoder.decode("") + eventName + StringDecoder.decode("") + hashMap);
            String exceptionMessage = null;
            try {
                cls = Class.forName(StringDecoder.decode(""));
                cls.getDeclaredMethod(StringDecoder.decode(""), new Class[]{Context.class, String.class, Map.class}).invoke((Object) null, new Object[]{context, eventName, hashMap});
                incrementCount(context, channel);
            } catch (Exception e) {
                exceptionMessage = String.valueOf(e);
            } catch (Error e) {
                exceptionMessage = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(exceptionMessage)) {
                Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + exceptionMessage);
            }
        }
    }

    /**
     * Keeps the Bundle type for Integer, Float, Double, Boolean, Byte, Short and Long values, and
     * stores any other value as a string, so a Long 42 goes in through putLong and a Character 'x'
     * becomes "x". Empty keys and null values are skipped. A null map or bundle does nothing.
     */
    private static void fillBundle(Map<String, Object> map, Bundle bundle) {
        if (map != null && bundle != null && map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> next : map.entrySet()) {
                if (next != null) {
                    String key = next.getKey();
                    Object value = next.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        if (value instanceof Integer) {
                            bundle.putInt(key, ((Integer) value).intValue());
                        } else if (value instanceof Float) {
                            bundle.putFloat(key, ((Float) value).floatValue());
                        } else if (value instanceof Double) {
                            bundle.putDouble(key, ((Double) value).doubleValue());
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Byte) {
                            bundle.putByte(key, ((Byte) value).byteValue());
                        } else if (value instanceof Short) {
                            bundle.putShort(key, ((Short) value).shortValue());
                        } else if (value instanceof Long) {
                            bundle.putLong(key, ((Long) value).longValue());
                        } else if (value instanceof String) {
                            bundle.putString(key, value.toString());
                        } else {
                            bundle.putString(key, String.valueOf(value));
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on a copy so that the set read from storage is not changed in place. Adding a channel
     * that is already present leaves the set unchanged, but the set is still written back on every
     * increment.
     */
    private static void recordTrackedKey(Context context, String channel) {
        Set<String> trackedKeys = AppUtils.getStringSetPref(context, trackedKeysKey);
        HashSet hashSet = (trackedKeys == null || trackedKeys.isEmpty()) ? new HashSet() : new HashSet(trackedKeys);
        hashSet.add(channel);
        Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + hashSet);
        AppUtils.putStringSetPref(context, trackedKeysKey, hashSet);
    }

    /**
     * Sends one event through all five channels in a fixed order. Three senders are forced on by
     * default, while sendEventViaProvider and sendBundleInstance need their setting enabled. Each
     * sender has its own gate, limit and reflective failure handling, so one backend failing does
     * not stop the later ones.
     */
    public static void dispatchEvent(Context context, String eventName, String eventLabel, Map<String, Object> map) {
        sendMapWithContextForced(context, eventName, eventLabel, map);
        sendEventViaProvider(context, eventName, eventLabel, map, false);
        sendBundleInstance(context, eventName, eventLabel, map, false);
        sendMapStaticForced(context, eventName, eventLabel, map);
        sendBundleStaticForced(context, eventName, eventLabel, map);
    }

    /**
     * Reads the setting as text, so an absent key falls back to the given default through
     * parseBoolean.
     */
    private static boolean getBooleanSetting(Context context, String key, boolean defaultValue) {
        return parseBoolean(SettingsStore.getInstance(context).getString(key), defaultValue);
    }

    /**
     * Keys for both lists are built from the channel name, and each list is split into event names
     * that must match exactly, including letter case. When an allow list holding open and close is
     * set, "open" passes and "click" fails, whatever the deny list holds. Without an allow list, a
     * listed name is denied and any other passes. Having no lists, or hitting an exception, lets
     * the event through.
     */
    private static boolean checkFilter(Context context, String eventName, String channel) {
        try {
            // An allow list, when set, decides alone; otherwise a deny list is checked
            String allowList = SettingsStore.getInstance(context).getString(StringDecoder.decode("") + channel + StringDecoder.decode(""));
            if (!TextUtils.isEmpty(allowList)) {
                List allowed = Arrays.asList(allowList.split(StringDecoder.decode("")));
                Logger.i(StringDecoder.decode(""), channel + StringDecoder.decode("") + allowed);
                if (allowed != null) {
                    return allowed.contains(eventName);
                }
            }
            String denyList = SettingsStore.getInstance(context).getString(StringDecoder.decode("") + channel + StringDecoder.decode(""));
            if (!TextUtils.isEmpty(denyList)) {
                List denied = Arrays.asList(denyList.split(StringDecoder.decode("")));
                Logger.i(StringDecoder.decode(""), channel + StringDecoder.decode("") + denied);
                if (denied != null) {
                    return !denied.contains(eventName);
                }
            }
            return true;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * The filter and the limit are checked only for an enabled channel, so a disabled channel
     * never triggers the daily reset. All three checks must pass: enabled, passing the filter, and
     * a count of 1000 against a limit of 1000 still gives false. An exception also gives false.
     */
    private static boolean shouldSend(Context context, String eventName, String channel, boolean defaultEnabled) {
        boolean result = false;
        try {
            boolean enabled = getBooleanSetting(context, StringDecoder.decode("") + channel, defaultEnabled);
            boolean passesFilter = false;
            boolean underLimit = false;
            if (enabled) {
                passesFilter = checkFilter(context, eventName, channel);
                underLimit = isUnderLimit(context, channel);
            }
            if (enabled && passesFilter && underLimit) {
                result = true;
            }
            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + eventName + StringDecoder.decode("") + channel + StringDecoder.decode("") + result + StringDecoder.decode("") + result + StringDecoder.decode("") + passesFilter + StringDecoder.decode("") + underLimit);
        } catch (Exception e) {
        }
        return result;
    }
}
