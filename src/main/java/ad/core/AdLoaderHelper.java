/*
 * Keeps one instance for the process, built from the application context and registered for
 * activity lifecycle callbacks, so it can track the activity in front. An activity that is created
 * or resumed becomes current, and a destroyed activity is dropped if it was current. The current
 * activity is held in a static weak reference, so it never keeps a finished screen alive.
 * createLoader maps a unit's platform name to a loader and initialises it with the application
 * context.
 */
package ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import com.simple.mpsdk.adloader.AppLovinLoader;
import com.simple.mpsdk.adloader.BaseLoader;

import bs.config.AdConfig;

/**
 * Makes the loader of each ad unit and follows the activity in front, which the networks show their
 * ads over.
 */
public class AdLoaderHelper implements Application.ActivityLifecycleCallbacks {

    private static AdLoaderHelper instance;
    /**
     * Static, so a replaced instance and its successor share the same current activity.
     */
    private static WeakReference<Activity> current;
    private final Context appContext;

    private AdLoaderHelper(Context context) {
        appContext = context.getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AdLoaderHelper getInstance(Context context) {
        // A different application context replaces the instance. The same context reuses it, so
        // the constructor's callback registration runs once per instance.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AdLoaderHelper(context);
        }
        return instance;
    }

    /** The loader of the unit's network; null for a network that isn't built in. */
    public BaseLoader createLoader(AdConfig config) {
        BaseLoader loader = null;
        // The platform is matched ignoring case, so "AppLovin" and "applovin" both give an
        // AppLovinLoader. Any other name gives null, and AdController skips that unit.
        if ("applovin".equalsIgnoreCase(config.getPlatform())) {
            loader = new AppLovinLoader();
        }
        if (loader != null) {
            loader.init(appContext, config);
        }
        return loader;
    }

    /** Forgets the activity in front. */
    public void reset() {
        current = null;
    }

    public void setCurrentActivity(Activity activity) {
        // Overwrites whatever was current. AdController calls this from show, so the activity
        // passed there becomes current.
        current = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        Activity activity = current != null ? current.get() : null;
        // Null when the activity was collected or is finishing, so a closing screen never counts
        // as current.
        return activity != null && !activity.isFinishing() ? activity : null;
    }

    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        // Falls back to the application context when no usable activity is in front.
        return activity != null ? activity : appContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference; destroying some other activity leaves
        // current as it is.
        if (current != null && current.get() == activity) {
            current = null;
        }
    }
}
