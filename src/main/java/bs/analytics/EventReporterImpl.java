/*
 * Turns app and ad events into tracker calls. Each report method checks its arguments, builds a
 * tag and sends the parameters to whichever of five EventTracker routes its flags switch on. Some
 * methods also send a fixed summary map to all five routes when aggregation is on. Nearly every
 * method passes the same arguments to the ad manager's global listener when one is set. The seven
 * flags live in this single instance, and all but aggregation start off until loadConfig() or
 * setConfig() sets them.
 */
package bs.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ad.report.AdManager;
import ad.report.AdReport;
import ad.report.AdRevenueReport;
import ad.report.SimpleAdReport;
import app.util3.Logger;
import com.dravavel.booster.utils.SettingsStore;
import app.util.AppUtils;
import com.dravavel.booster.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches events to the enabled sinks and forwards them to the global ad listener.
 */
public class EventReporterImpl implements EventReporter {

    /**
     * Created lazily under the class lock by getInstance(). There is one reporter per process, so
     * every caller shares the flags below.
     */
    private static EventReporterImpl instance;
    /**
     * Each of the five sink flags switches one route in dispatchToSinks(): push goes to the
     * bundle-instance route, track to map-with-context, log to sendEventForced, remote to
     * map-static and file to bundle-static.
     */
    private boolean fileEnabled;
    private boolean pushEnabled;
    private boolean trackEnabled;
    private boolean logEnabled;
    private boolean remoteEnabled;
    /**
     * Only reportSimpleEvent() reads this. When it is false, simple events still reach the global
     * listener but no sink.
     */
    private boolean localLogEnabled;
    /**
     * Gates the summary map that reportEventWithParams() and reportFullEvent() send to all five
     * routes, whatever the sink flags say.
     */
    private boolean aggregateEnabled;
    // refresh config interval
    private String intervalMillis = StringDecoder.decode("");

    private EventReporterImpl() {
        // Aggregation is the only flag on by default, so summary maps flow before any config is
        // loaded. The sink flags start false, and nothing reaches the sinks until loadConfig() or
        // setConfig() turns them on.
        aggregateEnabled = true;
    }

    /**
     * Checks and creates under the class lock. initInstance() takes the same lock again, which
     * works because Java monitors are reentrant, and it checks for null a second time.
     */
    public static EventReporterImpl getInstance() {
        synchronized (EventReporterImpl.class) {
            if (instance == null) {
                initInstance();
            }
        }
        return instance;
    }

    private static void initInstance() {
        synchronized (EventReporterImpl.class) {
            if (instance == null) {
                instance = new EventReporterImpl();
            }
        }
    }

    /**
     * Joins the prefix, the fourth argument and then the third argument with separators between
     * them. Callers pass (prefix, event, type), so the type comes before the event in the tag.
     */
    private String buildTag(Context context, String appName, String category, String event) {
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append(appName)
                .append(StringDecoder.decode(""))
                .append(event)
                .append(StringDecoder.decode(""))
                .append(category);
        return tagBuilder.toString();
    }

    /**
     * Adds one entry describing the active network to customParams and returns the map. The entry
     * holds an availability word, then the type and subtype when present, or a fixed text when no
     * network is active. A null map is replaced by a new one; a map the caller passes is changed
     * in place, not copied. Any exception or error is swallowed, and the map as it stands is
     * returned, which may be null.
     */
    private Map<String, String> buildNetworkInfo(Context context, Map<String, String> customParams) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            StringBuilder builder = new StringBuilder();

            // getActiveNetworkInfo() gives null when no network is active, which takes the else
            // branch.
            if (info != null) {
                boolean isConnected = info.isAvailable();
                String type = info.getTypeName();
                String subType = info.getSubtypeName();

                builder.append(StringDecoder.decode(isConnected ? "" : ""));
                if (!TextUtils.isEmpty(type)) {
                    builder.append(StringDecoder.decode(""))
                            .append(type);
                    // The subtype is added only inside the type block, so a network with an empty
                    // type shows neither.
                    if (!TextUtils.isEmpty(subType)) {
                        builder.append(StringDecoder.decode(""))
                                .append(subType);
                    }
                    builder.append(StringDecoder.decode(""));
                }
            } else {
                builder.append(StringDecoder.decode(""));
            }

            if (customParams == null) {
                customParams = new HashMap<>();
            }

            customParams.put(StringDecoder.decode(""), builder.toString());
        } catch (Exception | Error e) {
            // ignored
        }

        return customParams;
    }

    @Override
    public void reportEventWithParams(Context context, String eventId, String event,
                                      String type,
                                      String label, String stringValue,
                                      Map<String, String> customParams) {
        // A null context or an empty id, event or type drops the event entirely, including the
        // global listener's copy.
        if (!checkArgs(context, eventId, event, type)) {
            return;
        }

        String tag = buildTag(context, StringDecoder.decode(""), event, type);

        Logger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + tag
                        + StringDecoder.decode("") + eventId);

        // The sinks get the caller's map under the tag, with eventId as the app-name argument.
        dispatchToSinks(context, eventId, tag, customParams);

        // The summary map carries eventId, event, type and stringValue, and goes to all five
        // routes with a null second argument regardless of the sink flags. A route can therefore
        // see the same event twice, once from dispatchToSinks() and once here.
        if (aggregateEnabled) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put(StringDecoder.decode(""), eventId);
            paramMap.put(StringDecoder.decode(""), event);
            paramMap.put(StringDecoder.decode(""), type);
            paramMap.put(StringDecoder.decode(""), stringValue);

            Logger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + paramMap);

            EventTracker.sendMapWithContextForced(context, StringDecoder.decode(""),
                    null, paramMap);
            EventTracker.sendEventViaProvider(context, StringDecoder.decode(""),
                    null, paramMap, false);
            EventTracker.sendBundleInstanceForced(context, StringDecoder.decode(""),
                    null, paramMap);
            EventTracker.sendMapStaticForced(context, StringDecoder.decode(""),
                    null, paramMap);
            EventTracker.sendBundleStaticForced(context, StringDecoder.decode(""),
                    null, paramMap);
        }

        // The global listener gets the untouched arguments last, after the local sending.
        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().reportEventWithParams(context, eventId, event, type, label, stringValue, customParams);
        }
    }

    @Override
    public void reportSimpleEvent(Context context, String eventId, String event, String type,
                                  String className, Map<String, String> customParams) {
        // Only the context is checked here, so empty ids still go to the global listener and the
        // sinks.
        if (context == null) {
            return;
        }

        // Unlike the other report methods, this one tells the global listener first. The listener
        // hears the event even when localLogEnabled stops the local sending below.
        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().reportSimpleEvent(context, eventId, event, type, className, customParams);
        }

        String tag = buildTag(context, StringDecoder.decode(""), event, type);

        Logger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + tag
                        + StringDecoder.decode("") + eventId
                        + StringDecoder.decode("") + className);

        if (!localLogEnabled) {
            return;
        }

        // attach network info to the params
        Map<String, String> paramsWithNetwork = buildNetworkInfo(context, customParams);
        // className takes the place of the app-name argument. The map now carries the network
        // entry, added to the caller's own map when one was passed.
        dispatchToSinks(context, className, tag, paramsWithNetwork);
    }

    /**
     * Ad callbacks and revenue results are only relayed, and nothing goes to the sinks for them.
     */
    @Override
    public void handleCallback(Context context, String appName, AdReport adReport) {
        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().handleCallback(context, appName, adReport);
        }
    }

    @Override
    public void handleResult(Context context, String adUnitId, AdRevenueReport adRevenueReport) {
        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().handleResult(context, adUnitId, adRevenueReport);
        }
    }

    @Override
    public void reportFullEvent(Context context, String tag, String action, String label,
                                String Id, String revenue,
                                Map<String, String> customParams) {
        // Follows the same path as reportEventWithParams(), with tag as the id. The summary map
        // holds tag, action, label and revenue, and Id reaches only the global listener.
        if (!checkArgs(context, tag, action, label)) {
            return;
        }

        String allStringTag = buildTag(context, StringDecoder.decode(""), action, label);

        Logger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + allStringTag
                        + StringDecoder.decode("") + tag);

        dispatchToSinks(context, tag, allStringTag, customParams);

        if (aggregateEnabled) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put(StringDecoder.decode(""), tag);
            paramMap.put(StringDecoder.decode(""), action);
            paramMap.put(StringDecoder.decode(""), label);
            paramMap.put(StringDecoder.decode(""), revenue);

            Logger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + paramMap);

            EventTracker.sendMapWithContextForced(context, StringDecoder.decode(""),
                    null, paramMap);
            EventTracker.sendEventViaProvider(context, StringDecoder.decode(""),
                    null, paramMap, false);
            EventTracker.sendBundleInstanceForced(context, StringDecoder.decode(""),
                    null, paramMap);
            EventTracker.sendMapStaticForced(context, StringDecoder.decode(""),
                    null, paramMap);
            EventTracker.sendBundleStaticForced(context, StringDecoder.decode(""),
                    null, paramMap);
        }

        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().reportFullEvent(context, tag, action, label, Id, revenue, customParams);
        }
    }

    @Override
    public void reportMapEvent(Context context, String tag, String action, String label, Map<String, String> customParams) {
        // Only the sinks and the global listener are used; no summary map is sent, whatever
        // aggregateEnabled says.
        if (!checkArgs(context, tag, action, label)) {
            return;
        }

        String allStringTag = buildTag(context, StringDecoder.decode(""), action, label);

        Logger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + allStringTag
                        + StringDecoder.decode("") + tag);

        dispatchToSinks(context, tag, allStringTag, customParams);

        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().reportMapEvent(context, tag, action, label, customParams);
        }
    }

    /**
     * Refreshes the sink configuration when due, then reports the event.
     */
    @Override
    public void reportLegacyEvent(Context context, String tag, String action, String label,
                                  Map<String, String> customParams) {
        if (!checkArgs(context, tag, action, label)) {
            return;
        }

        // Rereads the stored flags before sending once the interval has passed, so a legacy report
        // can change the flags used by this call and later ones.
        refreshConfigIfDue(context);

        String className = buildTag(context, StringDecoder.decode(""), action, label);

        Logger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + className
                        + StringDecoder.decode("") + tag);

        dispatchToSinks(context, tag, className, customParams);

        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().reportLegacyEvent(context, tag, action, label, customParams);
        }
    }

    @Override
    public void handleDataEvent(Context context, String className, SimpleAdReport simpleAdReport) {
        // Relayed only, like handleCallback().
        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().handleDataEvent(context, className, simpleAdReport);
        }
    }

    @Override
    public void reportWithExtras(Context context, String appName, String eventName,
                                 String type, Map<String, String> extras) {
        // Works like reportMapEvent(), with appName as the id and extras as the parameters.
        if (!checkArgs(context, appName, eventName, type)) {
            return;
        }

        String tag = buildTag(context, StringDecoder.decode(""), eventName, type);

        Logger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + tag
                        + StringDecoder.decode("") + appName);

        dispatchToSinks(context, appName, tag, extras);

        if (AdManager.getInstance(context).getGlobalListener() != null) {
            AdManager.getInstance(context).getGlobalListener().reportWithExtras(context, appName, eventName, type, extras);
        }
    }

    /**
     * True only when context is non-null and all three strings are non-empty; TextUtils.isEmpty
     * treats null as empty. A failed check is logged as an error.
     */
    private boolean checkArgs(Context context, String appName, String eventName, String type) {
        if (context == null || TextUtils.isEmpty(appName) || TextUtils.isEmpty(eventName)
                || TextUtils.isEmpty(type)) {
            Logger.error(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the String map into an Object map so EventTracker gets a map of its own. A null or
     * empty map becomes null rather than an empty copy, so the sinks see no parameters. Each
     * enabled flag then sends this one shared copy to its route under tag, with appName as the
     * second argument.
     */
    private void dispatchToSinks(Context context, String appName, String tag, Map<String, String> customParams) {
        Map<String, Object> paramCopy = new HashMap<>();
        if (customParams != null && !customParams.isEmpty()) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                paramCopy.put(entry.getKey(), entry.getValue());
            }
        } else {
            paramCopy = null;
        }
        if (pushEnabled) {
            // Bundle instance
            EventTracker.sendBundleInstanceForced(context, tag, appName,
                    paramCopy);
        }
        if (trackEnabled) {
            // Map with context
            EventTracker.sendMapWithContextForced(context, tag, appName,
                    paramCopy);
        }
        if (logEnabled) {
            // event
            EventTracker.sendEventForced(context, tag, appName, paramCopy);
        }
        if (remoteEnabled) {
            // Map static
            EventTracker.sendMapStaticForced(context, tag, appName, paramCopy);
        }
        if (fileEnabled) {
            // Bundle static
            EventTracker.sendBundleStaticForced(context, tag, appName,
                    paramCopy);
        }
    }

    /**
     * Rereads the flags now, without the interval check.
     */
    public void refresh(Context context) {
        loadConfig(context);
    }

    /**
     * Reads seven settings in setConfig()'s parameter order (track, log, push, remote, file,
     * aggregate, local log), and each one falls back to the flag's current value. All reads finish
     * before setConfig() runs, so an exception leaves every flag as it was rather than half
     * updated.
     */
    private void loadConfig(Context context) {
        try {
            setConfig(parseFlag(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), trackEnabled),
                    parseFlag(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), logEnabled),
                    parseFlag(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), pushEnabled),
                    parseFlag(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), remoteEnabled),
                    parseFlag(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), fileEnabled),
                    parseFlag(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), aggregateEnabled),
                    parseFlag(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), localLogEnabled));
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * A null or empty setting keeps defFlag. Any other text goes to Boolean.parseBoolean, which is
     * true only for "true" in any case. So "TRUE" gives true, while "1" or "yes" gives false, not
     * the default.
     */
    private boolean parseFlag(String string, boolean defFlag) {
        try {
            if (!TextUtils.isEmpty(string)) {
                return Boolean.parseBoolean(string);
            }
        } catch (Exception e) {
            // ignored
        }
        return defFlag;
    }

    /**
     * Replaces all seven flags at once and logs the new values. It is public, so flags can be set
     * directly without the stored settings.
     */
    public void setConfig(boolean trackFlag, boolean logFlag, boolean pushFlag,
                          boolean remoteFlag, boolean fileFlag, boolean aggFlag,
                          boolean localLogFlag) {
        trackEnabled = trackFlag;
        logEnabled = logFlag;
        pushEnabled = pushFlag;
        remoteEnabled = remoteFlag;
        fileEnabled = fileFlag;
        localLogEnabled = localLogFlag;

        aggregateEnabled = aggFlag;

        Logger.info(StringDecoder.decode(""),
                StringDecoder.decode("") + trackEnabled
                        + StringDecoder.decode("") + logEnabled
                        + StringDecoder.decode("") + pushEnabled
                        + StringDecoder.decode("") + remoteEnabled
                        + StringDecoder.decode("") + fileEnabled
                        + StringDecoder.decode("") + localLogEnabled
                        + StringDecoder.decode("") + aggregateEnabled);
    }

    /**
     * Reloads when more time than the interval has passed since the stored time, then stores the
     * current time. With a stored 1000, now 5000 and an interval of 3000, 4000 > 3000 reloads and
     * stores 5000; at exactly the interval it waits. If the interval text does not parse or a pref
     * call throws, the exception is logged and nothing reloads.
     */
    private void refreshConfigIfDue(Context context) {
        try {
            long lastTime = AppUtils.getLongPref(context, StringDecoder.decode(""));
            long currentMillis = System.currentTimeMillis();
            if (currentMillis - lastTime > Long.parseLong(intervalMillis)) {
                loadConfig(context);
                AppUtils.putLongPref(context, StringDecoder.decode(""),
                        currentMillis);
            }
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + e);
        }
    }
}
