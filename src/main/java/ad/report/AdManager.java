/*
 * Keeps one process-wide manager that caches an AdController per placement string and sends show,
 * load, play and state queries to it. Controllers are created only on paths that call fetchAd with
 * preload true (loadAd, showAdInActivity*, preloadAd*, playAd*), using the AdSpec read from
 * SettingsStore. The query, display and destroy methods only read the cache, so they do nothing or
 * return false until one of those paths has run for the placement. The last Activity passed to
 * getInstance is held weakly and used when show or play gets a null activity.
 */
package ad.report;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import bs.analytics.EventReporterImpl;
import ad.config.AdSpec;
import ad.config.Settings;
import ad.core.AdController;
import ad.core.AdLoaderHelper;
import ad.listener.PlacementAdListener;
import ad.listener.EventAdListener;
import ad.listener.GlobalAdListener;
import app.util3.Logger;
import com.dravavel.booster.utils.SettingsStore;
import com.dravavel.booster.StringDecoder;
import com.simple.mpsdk.adloader.AppLovinLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdManager {

    // Results are discarded
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context appContext;
    private static AdManager instance;
    private GlobalAdListener globalListener;
    private EventAdListener eventListener;
    private Map<String, AdController> adCache;
    /**
     * Weak so a finished Activity can be collected; it is read only as a fallback by the show and
     * play paths.
     */
    private WeakReference<Activity> activityRef;

    private AdManager(Context context) {
        adCache = new HashMap<>();
        appContext = context.getApplicationContext();
    }

    /**
     * Locking the class and re-checking null inside the lock means two threads racing through
     * getInstance create only one manager.
     */
    private static void initInstance(Context context) {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager(context);
            }
        }
    }

    /**
     * Returns an initialised controller or null. A spec passed in is used as is; when none is
     * passed and SettingsStore has settings, the placement's spec from those settings is used and
     * defaultConfig becomes false. If no spec is found, no controller is made, and callers treat
     * null as failure.
     */
    private AdController createAd(String placement, AdSpec config) {
        boolean defaultConfig = true;
        Settings settings = SettingsStore.getInstance(appContext).getSettings();
        if (settings != null && config == null) {
            config = settings.getSpec(placement);
            defaultConfig = false;
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + placement + StringDecoder.decode("") + config);
        AdController ad = null;
        if (config != null) {
            ad = new AdController(appContext);
            ad.setSpec(config);
            ad.init();
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + placement + StringDecoder.decode("") + defaultConfig);
        return ad;

    }

    /**
     * The context given on the first call decides the application context. Later calls only update
     * the stored activity, and only when they pass an Activity.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }

        if (instance != null && context instanceof Activity) {
            instance.setActivity((Activity) context);
        }

        return instance;
    }

    private AdController getCachedAd(String placement) {
        return fetchAd(placement, false);
    }

    /**
     * With preload false this is a plain cache lookup. With preload true it reads the placement's
     * current spec and builds a new controller when none is cached or isSpecChanged reports a
     * difference. If createAd then returns null, null is returned even though the old controller
     * stays cached.
     */
    private AdController fetchAd(String placement, boolean preload) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + preload);
        boolean firstTime = false;
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + placement + StringDecoder.decode("") + placement);
        if (!TextUtils.equals(placement, placement)) {
            firstTime = true;
            if (adCache.containsKey(placement)) {
                if (!adCache.containsKey(placement)) {
                    adCache.put(placement, adCache.get(placement));
                }
            }
        }
        AdController ad = adCache.get(placement);
        if (preload) {
            AdSpec settings = SettingsStore.getInstance(appContext).getSpec(placement);
            // Example: "home" is cached with spec A and settings now give B; isSpecChanged is
            // true, so a controller for B replaces A's in the cache.
            if (ad == null || ad.isSpecChanged(settings)) {
                ad = createAd(placement, settings);
                if (ad != null) {
                    adCache.put(placement, ad);
                    if (firstTime && !adCache.containsKey(placement)) {
                        adCache.put(placement, ad);
                    }
                }
            }
        }
        return ad;
    }

    /**
     * A null activity is ignored, so the previous weak reference is kept.
     */
    private void setActivity(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Sets the listener only on a controller already cached; it never creates one.
     */
    public void setAdListener(String placement, PlacementAdListener listener) {
        AdController ad = fetchAd(placement, false);
        if (ad != null) {
            ad.setListener(listener);
        }
    }

    public void showAdInto(String placement, ViewGroup parent) {
        showAdWithConfig(placement, null, parent);
    }

    /**
     * config may be null, as it is when reached from showAdInto, and is passed to showIn
     * unchanged.
     */
    public void showAdWithConfig(String placement, AdConfig config, ViewGroup parent) {
        AdController ad = getCachedAd(placement);
        if (ad != null) {
            ad.showIn(parent, config);
        }
    }

    public void destroyAd(String placement) {
        AdController ad = getCachedAd(placement);
        if (ad != null) {
            ad.destroy();
        }
    }

    public void displayAdInto(String placement, ViewGroup parent) {
        AdController ad = getCachedAd(placement);
        if (ad != null) {
            ad.displayIn(parent);
        }
    }

    public EventAdListener getEventListener() {
        return eventListener;
    }

    public GlobalAdListener getGlobalListener() {
        return globalListener;
    }

    public String getVersion() {
        return StringDecoder.decode("");
    }

    public String getAdSetting(String placement) {
        return SettingsStore.getInstance(appContext).getAdSetting(placement);
    }

    /**
     * Resets the loader helper, refreshes settings and event reporting, then initialises the
     * AppLovin SDK, in that order; the controllers already in adCache are left untouched.
     */
    public void release() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getVersion());
        AdLoaderHelper.getInstance(appContext).reset();
        SettingsStore.getInstance(appContext).refresh();
        EventReporterImpl.getInstance().refresh(appContext);
        AppLovinLoader.initSdk(appContext);
    }

    /**
     * Returns false when no controller is cached, so a placement that was never loaded reads as
     * not ready, not loading and not expired.
     */
    public boolean isAdReady(String placement) {
        AdController ad = getCachedAd(placement);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    public boolean isAdLoading(String placement) {
        AdController ad = getCachedAd(placement);
        if (ad != null) {
            return ad.isLoading();
        }
        return false;
    }

    public boolean isAdExpired(String placement) {
        AdController ad = getCachedAd(placement);
        if (ad != null) {
            return ad.isExpired();
        }
        return false;
    }

    /**
     * When no controller can be made, the listener gets onError with a null second argument at
     * once, and no load is attempted.
     */
    public void loadAd(String placement, AdConfig config, PlacementAdListener listener) {
        AdController ad = fetchAd(placement, true);
        if (ad != null) {
            ad.setListener(listener);
            ad.load(config);
        } else {
            if (listener != null) {
                listener.onError(placement, null);
            }
        }
    }

    public void showAdInActivity(Activity context, String placement) {
        showAdInActivityWithListener(context, placement, null);
    }

    /**
     * A null context is replaced by the stored activity only if it is still alive and not
     * finishing; otherwise show receives null.
     */
    public void showAdInActivityWithListener(Activity context, String placement, PlacementAdListener listener) {
        AdController ad = fetchAd(placement, true);
        if (ad != null) {
            ad.setListener(listener);
            if (context == null && activityRef != null) {
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    context = activityRef.get();
                }
            }
            ad.show(context);
        } else {
            if (listener != null) {
                listener.onError(placement, null);
            }
        }
    }

    /**
     * Goes through the same path as showAdInActivity with no activity, so it creates or refreshes
     * the controller and then calls show with the stored activity or null.
     */
    public void preloadAd(String placement) {
        showAdInActivity(null, placement);
    }

    public void preloadAdWithListener(String placement, PlacementAdListener listener) {
        showAdInActivityWithListener(null, placement, listener);
    }

    public void playAd(Activity activity, String placement) {
        playAdWithListener(activity, placement, null);
    }

    /**
     * Mirrors showAdInActivityWithListener, with the same listener, fallback and error handling,
     * but ends in play instead of show.
     */
    public void playAdWithListener(Activity activity, String placement, PlacementAdListener listener) {
        AdController ad = fetchAd(placement, true);
        if (ad != null) {
            ad.setListener(listener);
            if (activity == null && activityRef != null) {
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    activity = activityRef.get();
                }
            }
            ad.play(activity);
        } else {
            if (listener != null) {
                listener.onError(placement, null);
            }
        }
    }

    public void playAdOnTop(String placement) {
        playAd(null, placement);
    }

    public void playAdOnTopWithListener(String placement, PlacementAdListener listener) {
        playAdWithListener(null, placement, listener);
    }

    /**
     * Stores key and value as two string entries under fixed preference names, so each call
     * overwrites the previous pair. apply writes asynchronously, and any exception is dropped.
     */
    public void savePreference(String key, String value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(StringDecoder.decode(""), key).putString(StringDecoder.decode(""), value).apply();
        } catch (Exception e) {

        }
    }

    public void setEventListener(EventAdListener listener) {
        this.eventListener = listener;
    }

    public void setGlobalListener(GlobalAdListener listener) {
        this.globalListener = listener;
    }

    /** Asks whether ads may be requested: the user's consent. */
    public interface ConsentChecker {
        boolean isGranted(String tag, String tagValue, String extra);
    }

    private ConsentChecker consentChecker;

    public void setConsentChecker(ConsentChecker checker) {
        this.consentChecker = checker;
    }

    public ConsentChecker getConsentChecker() {
        return consentChecker;
    }

}
