/*
 * Holds the per-unit state that a network loader shares: the config set by init, the listener, the
 * loading flag, and the load times of ads, held weakly for expiry. Callers must call init first,
 * because the config-backed getters return null before it and isBlocked needs the context.
 * Subclasses override the load, ready and show methods of the formats they serve. The defaults
 * report a load failure with code 0, say not ready and show nothing.
 */
package com.simple.mpsdk.adloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

import ad.core.AdLoaderHelper;
import ad.core.NativeViewConfig;
import ad.listener.EventAdListener;
import ad.report.AdManager;
import ad.report.SimpleAdReport;
import bs.analytics.EventReporter;
import bs.analytics.EventReporterImpl;
import bs.config.AdConfig;

/**
 * One ad unit of one network: loads and shows its ads and reports what happens to them. A network's
 * loader overrides the formats it serves; the others fail.
 */
public abstract class BaseLoader {

    /** A loaded ad is kept this long, then it is loaded anew. */
    private static final long EXPIRE_MILLIS = 60 * 60 * 1000L;

    protected Context context;
    protected AdConfig loaderConfig;
    protected EventReporter eventReporter;
    private EventAdListener adListener;
    private boolean loading;
    private int loadState;
    private int bannerType;
    /**
     * The keys are the ad objects themselves. Because this is a WeakHashMap, an ad the loader no
     * longer holds drops out of the map instead of being kept alive by its timestamp.
     */
    private final Map<Object, Long> loadedAt = new WeakHashMap<>();

    public abstract String getName();

    public abstract String getPlatform();

    public void init(Context context, AdConfig config) {
        // Only the application context is kept, so holding the loader does not keep an activity
        // alive; work tied to an activity goes through getActivityContext.
        this.context = context.getApplicationContext();
        this.loaderConfig = config;
        this.eventReporter = EventReporterImpl.getInstance();
    }

    public EventAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(EventAdListener listener) {
        this.adListener = listener;
    }

    public String getAdUnitId() {
        return loaderConfig != null ? loaderConfig.getUnitId() : null;
    }

    public String getPlacement() {
        return getName();
    }

    public String getAdType() {
        return loaderConfig != null ? loaderConfig.getType() : null;
    }

    /** Ads are blocked while the user's consent is not given. */
    public boolean isBlocked() {
        AdManager.ConsentChecker checker = AdManager.getInstance(context).getConsentChecker();
        // With no checker there is no consent rule and nothing is blocked; a checker that refuses
        // this name, platform and type blocks it.
        return checker != null && !checker.isGranted(getName(), getPlatform(), getAdType());
    }

    /** A request needs the unit it asks for. */
    public boolean canRequest() {
        // TextUtils.isEmpty treats both null (no config yet) and an empty unit id as missing, so a
        // loader that was never given a config never requests.
        return !TextUtils.isEmpty(getAdUnitId());
    }

    public boolean isLoading() {
        return loading;
    }

    /** state: 1 loading, 2 loaded, 3 failed. */
    public void setLoadState(boolean loading, int state) {
        this.loading = loading;
        this.loadState = state;
    }

    public void markLoaded(Object ad) {
        if (ad != null) {
            // Stamps the load time; marking the same ad again restarts its hour.
            loadedAt.put(ad, System.currentTimeMillis());
        }
    }

    /** An ad that was shown is used up. */
    public void markShown(Object ad) {
        if (ad != null) {
            loadedAt.remove(ad);
        }
    }

    public boolean isExpired(Object ad) {
        Long time = loadedAt.get(ad);
        // An ad that was never marked, or was marked shown, counts as expired. One marked loaded
        // at time t expires once the clock passes t + 3,600,000 ms, for example 61 minutes later.
        return time == null || System.currentTimeMillis() - time > EXPIRE_MILLIS;
    }

    /** fromCache: the ad was already there. */
    public void notifyLoaded(boolean fromCache) {
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public Context getActivityContext() {
        // AdLoaderHelper is asked at call time, so this returns the current foreground context
        // rather than one stored in the loader.
        return AdLoaderHelper.getInstance(context).getCurrentContext();
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void reportRevenue(String adUnitId, SimpleAdReport report) {
        if (eventReporter != null) {
            // Nothing is reported before init, because no reporter is set then.
            eventReporter.handleDataEvent(context, adUnitId, report);
        }
    }

    public boolean isBannerReady() {
        return false;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public boolean isNativeReady() {
        return false;
    }

    public void loadBanner(int banner) {
        failUnserved();
    }

    public void loadInterstitial() {
        failUnserved();
    }

    public void loadNative(NativeViewConfig config) {
        failUnserved();
    }

    public void showBanner(ViewGroup viewGroup) {
    }

    public boolean showInterstitial() {
        return false;
    }

    public void showNative(ViewGroup viewGroup, NativeViewConfig config) {
    }

    private void failUnserved() {
        if (adListener != null) {
            // A format left without an override fails at once with code 0, so a caller waiting on
            // the listener still gets an answer.
            adListener.onAdLoadFailed(0);
        }
    }
}
