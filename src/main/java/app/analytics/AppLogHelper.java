/*
 * Sends analytics events. initAppLog sets up the AppLog SDK for the application, and the track
 * methods turn screen and permission actions into event names that pass through sendEventKey or
 * sendEventWithLabel to sendEventWithParams, which logs and calls EventTracker.dispatchEvent. The
 * permission, guide and overlay prompts each send two events, one picked by guideType and one
 * general, both carrying the permission type, state and reason as params. Methods that take no
 * Context use appContext, so setContext must be called before them. sendEvent and
 * sendEventWithValue take a separate path to EventTracker.sendBundleStaticForced.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.permissionguide.PermissionGuideInfo;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger;
import bs.analytics.EventTracker;

public class AppLogHelper {

    public static final String keyPrefix = StringDecoder.decode("");
    /**
     * The keyPermission fields are the param keys written by sendPermissionGuide. Like the other
     * blank finals below, each must be assigned exactly once in the static block, or the class
     * will not compile.
     */
    public static final String keyPermissionType;
    public static final String keyPermissionState;
    public static final String keyPermissionReason;
    /**
     * Each of the eventPermission, eventGuide and eventOverlay groups has a Default name, four
     * names picked by guideType (Storage, Camera, Location, Other) and a General name sent on
     * every prompt.
     */
    public static final String eventPermissionDefault;
    public static final String eventPermissionStorage;
    public static final String eventPermissionCamera;
    public static final String eventPermissionLocation;
    public static final String eventPermissionOther;
    public static final String eventPermissionGeneral;
    public static final String eventGuideDefault;
    public static final String eventGuideStorage;
    public static final String eventGuideCamera;
    public static final String eventGuideLocation;
    public static final String eventGuideOther;
    public static final String eventGuideGeneral;
    public static final String eventOverlayDefault;
    public static final String eventOverlayStorage;
    public static final String eventOverlayCamera;
    public static final String eventOverlayLocation;
    public static final String eventOverlayOther;
    public static final String eventOverlayGeneral;
    /**
     * The names from eventSettingsEnter to eventExit are each sent by the matching one-line track
     * method, with no label.
     */
    public static final String eventSettingsEnter;
    public static final String eventHomeShow;
    public static final String eventHomeClick;
    public static final String eventResultShow;
    public static final String eventResultClick;
    public static final String eventBackPress;
    public static final String eventSplashShow;
    public static final String eventSplashClick;
    public static final String eventPopupShow;
    public static final String eventPopupClick;
    public static final String eventExit;
    /**
     * Log tag used by initAppLog once AppLog.init has returned.
     */
    private static final String logTag;

    static {
        // Runs once, when the class is first used, so every event name and key is set before any
        // track method reads it.
        StringDecoder.decode("");
        StringDecoder.decode("");
        keyPermissionType = StringDecoder.decode("");
        keyPermissionState = StringDecoder.decode("");
        keyPermissionReason = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        eventPermissionDefault = StringDecoder.decode("");
        eventPermissionStorage = StringDecoder.decode("");
        eventPermissionCamera = StringDecoder.decode("");
        eventPermissionLocation = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        eventPermissionOther = StringDecoder.decode("");
        eventPermissionGeneral = StringDecoder.decode("");
        eventGuideDefault = StringDecoder.decode("");
        eventGuideStorage = StringDecoder.decode("");
        eventGuideCamera = StringDecoder.decode("");
        eventGuideLocation = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        eventGuideOther = StringDecoder.decode("");
        eventGuideGeneral = StringDecoder.decode("");
        eventOverlayDefault = StringDecoder.decode("");
        eventOverlayStorage = StringDecoder.decode("");
        eventOverlayCamera = StringDecoder.decode("");
        eventOverlayLocation = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        eventOverlayOther = StringDecoder.decode("");
        eventOverlayGeneral = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        eventSettingsEnter = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        eventHomeShow = StringDecoder.decode("");
        eventHomeClick = StringDecoder.decode("");
        eventResultShow = StringDecoder.decode("");
        eventResultClick = StringDecoder.decode("");
        eventBackPress = StringDecoder.decode("");
        eventSplashShow = StringDecoder.decode("");
        eventSplashClick = StringDecoder.decode("");
        eventPopupShow = StringDecoder.decode("");
        eventPopupClick = StringDecoder.decode("");
        eventExit = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        logTag = StringDecoder.decode("");
    }

    /**
     * Needs the Application instance. It builds an InitConfig from two decoded values and attaches
     * a Picker created from the same application and config. It then turns on A/B and auto start,
     * turns off H5 collection, routes SDK log lines to Logger.i, and finally hands the finished
     * config to AppLog.init.
     */
    public static void initAppLog(Application application){
        final InitConfig config = new InitConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        config.setUriConfig(1);
        // The Picker is built with config and then set back on it, so both refer to each other
        // before init.
        final Picker picker = new Picker(application, config);
        config.setPicker(picker);
        config.setAbEnable(true); //设置AB相关的Enable
        config.setAutoStart(true); //是否自动启动
        config.setH5CollectEnable(false);
        // Only msg reaches Logger.i; the Throwable t is not passed on.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable t) {
                Logger.i(StringDecoder.decode(""), msg);
            }
        });

        AppLog.init(application, config);//init
        Log.d(logTag, StringDecoder.decode(""));
    }



    /**
     * Like the other one-line track methods below, sends one fixed event name with no label
     * through sendEventKey.
     */
    public static void trackPopupClick(final Context context) {
        sendEventKey(context, eventPopupClick);
    }


    public static void trackExit(final Context context) {
        sendEventKey(context, eventExit);
    }

    /**
     * "settings_open" and "settings_open_failed" are literal event names, unlike the decoded
     * constants used by the neighbouring methods.
     */
    public static void trackSettingsOpen(final Context context) {
        sendEventKey(context, "settings_open");
    }

    public static void trackSettingsOpenFailed(final Context context) {
        sendEventKey(context, "settings_open_failed");
    }

    public static void trackSettingsEnter(final Context context) {
        sendEventKey(context, eventSettingsEnter);
    }


    public static void trackSplashShow(final Context context) {
        sendEventKey(context, eventSplashShow);
    }

    public static void trackBackPress(final Context context) {
        sendEventKey(context, eventBackPress);
    }

    public static void trackSplashClick(final Context context) {
        sendEventKey(context, eventSplashClick);
    }

    public static void trackPopupShow(final Context context) {
        sendEventKey(context, eventPopupShow);
    }

    public static void trackHomeShow(final Context context) {
        sendEventKey(context, eventHomeShow);
    }

    public static void trackHomeClick(final Context context) {
        sendEventKey(context, eventHomeClick);
    }

    public static void trackResultShow(final Context context) {
        sendEventKey(context, eventResultShow);
    }

    public static void trackResultClick(final Context context) {
        sendEventKey(context, eventResultClick);
    }

    /**
     * guideInfo must not be null, because its guideType is read at once. Types 1, 2, 3 and 6 pick
     * the Storage, Camera, Location and Other events, and any other value, such as 4, uses
     * eventPermissionDefault.
     */
    public static void trackPermissionPrompt(final Context context, final PermissionGuideInfo guideInfo) {
        String preKey;
        switch (guideInfo.guideType) {
            case 1:
                preKey = eventPermissionStorage;
                break;
            case 2:
                preKey = eventPermissionCamera;
                break;
            case 3:
                preKey = eventPermissionLocation;
                break;
            case 6:
                preKey = eventPermissionOther;
                break;
            default:
                preKey = eventPermissionDefault;
                break;
        }
        // Two events always go out per call: for guideType 2 that is eventPermissionCamera, then
        // eventPermissionGeneral, both with the same params.
        sendPermissionGuide(context, preKey, guideInfo);
        sendPermissionGuide(context, eventPermissionGeneral, guideInfo);
    }

    /**
     * Same guideType table as trackPermissionPrompt, but it sends the eventGuide names followed by
     * eventGuideGeneral.
     */
    public static void trackGuidePrompt(final Context context, final PermissionGuideInfo guideInfo) {
        String preKey;
        switch (guideInfo.guideType) {
            case 1:
                preKey = eventGuideStorage;
                break;
            case 2:
                preKey = eventGuideCamera;
                break;
            case 3:
                preKey = eventGuideLocation;
                break;
            case 6:
                preKey = eventGuideOther;
                break;
            default:
                preKey = eventGuideDefault;
                break;
        }
        sendPermissionGuide(context, preKey, guideInfo);
        sendPermissionGuide(context, eventGuideGeneral, guideInfo);
    }

    /**
     * Same guideType table again, sending the eventOverlay names followed by eventOverlayGeneral.
     */
    public static void trackOverlayPrompt(final Context context, final PermissionGuideInfo guideInfo) {
        String preKey;
        switch (guideInfo.guideType) {
            case 1:
                preKey = eventOverlayStorage;
                break;
            case 2:
                preKey = eventOverlayCamera;
                break;
            case 3:
                preKey = eventOverlayLocation;
                break;
            case 6:
                preKey = eventOverlayOther;
                break;
            default:
                preKey = eventOverlayDefault;
                break;
        }
        sendPermissionGuide(context, preKey, guideInfo);
        sendPermissionGuide(context, eventOverlayGeneral, guideInfo);
    }

    /**
     * Builds a fresh map on each call and sends it with a null label. String.valueOf turns each of
     * the three guideInfo fields into text whatever its type.
     */
    private static void sendPermissionGuide(final Context context, final String event, final PermissionGuideInfo guideInfo) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(keyPermissionType, String.valueOf(guideInfo.permissionType));
        params.put(keyPermissionState, String.valueOf(guideInfo.permissionState));
        params.put(keyPermissionReason, String.valueOf(guideInfo.permissionReason));
        sendEventWithParams(context, event, null, params);
    }

    /**
     * Starts out null and is only set by setContext. It is read by trackEventLabel, trackEventKey,
     * trackEvent and trackSimpleEvent, which pass it on unchanged, so before setContext they send
     * a null Context.
     */
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * trackEventLabel, trackEventKey and trackEvent all send the caller's text as the label, each
     * with its own decoded event name.
     */
    public static void trackEventLabel(String label) {
        sendEventWithLabel(appContext, label, StringDecoder.decode(""));
    }

    public static void trackEventKey(String label) {
        sendEventWithLabel(appContext, label, StringDecoder.decode(""));
    }

    public static void trackEvent(String label) {
        sendEventWithLabel(appContext, label, StringDecoder.decode(""));
    }

    public static void putJsonValue(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(keyPrefix, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The given key becomes the event name, with no label text.
     */
    public static void sendEventKey(final Context context, final String eventKey) {
        sendEventWithLabel(context, "", eventKey);
    }

    /**
     * Unlike sendEventWithParams, this path goes to sendBundleStaticForced, and a null context is
     * replaced with AioApp.getContext() by orAppContext.
     */
    public static void sendEvent(final Context context, final String event) {

        EventTracker.sendBundleStaticForced(orAppContext(context), event, null, null);
    }

    /**
     * Same as sendEvent, but value is passed as the third argument to sendBundleStaticForced.
     */
    public static void sendEventWithValue(final Context context, final String event, final String value) {
        EventTracker.sendBundleStaticForced(orAppContext(context), event, value, null);
    }

    /**
     * Note the argument order: label comes before event here, but it is swapped when passed to
     * sendEventWithParams.
     */
    @Deprecated
    public static void sendEventWithLabel(final Context context, final String label, final String event) {
        sendEventWithParams(context, event, label, null);
    }

    /**
     * Despite its name, key is sent as the label, and the params map is null.
     */
    public static void sendEventPair(final Context context, final String event, final String key) {
        sendEventWithParams(context, event, key, null);
    }

    /**
     * Every labelled and param event goes through here. The call is logged first, and the context
     * is passed on as given, with no fallback when it is null.
     */
    public static void sendEventWithParams(final Context context, final String event, final String label, final Map<String, Object> params) {
        Logger.i(Logger.TAG, StringDecoder.decode("") +
                event + StringDecoder.decode("") + label + StringDecoder.decode("") + params);
        EventTracker.dispatchEvent(context, event, label, params);
    }

    /**
     * Behaves like trackEventLabel: label is the caller's text and the event is a decoded
     * constant.
     */
    public static void trackSimpleEvent(String label) {
        sendEventWithLabel(appContext, label, StringDecoder.decode(""));
    }


    /**
     * Returns the given context, or AioApp.getContext() when it is null. Only sendEvent and
     * sendEventWithValue use this fallback.
     */
    private static Context orAppContext(Context context) {
        if (context == null) {
            context = AioApp.getContext();
        }
        return context;
    }

}
