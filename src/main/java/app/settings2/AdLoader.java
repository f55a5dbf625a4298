/*
 * Wraps AdManager for screens. loadAd asks for a placement's ad with a config that holds only the
 * given style. Once the ad loads, it shows the ad in the container and tells the screen's
 * AdListener. loadInterstitial only loads the ad of the placement built from the remote value and
 * reports the load, leaving the show to a later call. loadNativeAd and load just delegate to these
 * two.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ad.listener.PlacementAdListener;
import ad.report.AdConfig;
import ad.report.AdManager;

/**
 * The screens' calls for ads: a native ad or banner into a container, an interstitial for the
 * placement of the remote configuration (ConfigUtil.fetchRemoteValue, as PushHelper uses it).
 */
public final class AdLoader {

    /** What a screen hears of its ad. */
    public abstract static class AdListener {

        /**
         * Both methods do nothing unless overridden, so a screen can follow just one event. Every
         * caller here also accepts a null callback.
         */
        public void onAdLoaded() {
        }

        public void onAdShow() {
        }
    }

    private AdLoader() {
    }

    /** Loads the placement's ad and shows it in the container, laid out in the given style. */
    public static void loadAd(Context context, final ViewGroup container, final String placement, int style, final AdListener callback) {
        final AdManager manager = AdManager.getInstance(context);
        // The same config object serves both the load and the later show, so both use this style.
        final AdConfig config = new AdConfig.AdConfigBuilder().setStyle(style).build();
        manager.loadAd(placement, config, new PlacementAdListener() {
            @Override
            public void onAdLoaded(String name, String scene) {
                if (callback != null) {
                    callback.onAdLoaded();
                }
                // The show follows every load report this listener gets, into the container
                // captured here.
                manager.showAdWithConfig(placement, config, container);
            }

            @Override
            public void onAdShown(String name, String scene) {
                if (callback != null) {
                    callback.onAdShow();
                }
            }
        });
    }

    public static void loadNativeAd(Context context, ViewGroup container, String placement, int style, AdListener callback) {
        loadAd(context, container, placement, style, callback);
    }

    public static void load(Activity activity, AdListener callback) {
        loadInterstitial(activity, callback);
    }

    /** Loads the interstitial of the remote placement, for the screen to show later. */
    public static void loadInterstitial(Activity activity, final AdListener callback) {
        // The placement name is rebuilt from the remote value on each call, so a changed remote
        // value targets a different placement.
        String placement = PushHelper.buildTagName(ConfigUtil.fetchRemoteValue());
        // A null config is passed, so AdManager decides how this ad is set up. Errors don't reach
        // the screen, because this listener overrides only onAdLoaded.
        AdManager.getInstance(activity).loadAd(placement, null, new PlacementAdListener() {
            @Override
            public void onAdLoaded(String name, String scene) {
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        });
    }
}
