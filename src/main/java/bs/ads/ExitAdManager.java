/*
 * Decides whether an exit ad can be shown and plays it through the shared ad manager, then closes
 * the screen once the ad ends or fails. Callers check hasAd() before showAd(), and the active flag
 * stops a second show.
 */
package bs.ads;

import android.app.Activity;

import com.dravavel.booster.AioApp;

import ad.listener.PlacementAdListener;
import ad.report.AdManager;

/**
 * The ad shown when the user leaves the main screen. Once it is shown, active is true; when it
 * closes, the screen finishes, and hasAd() lets it go.
 */
public class ExitAdManager {

    private static final String PLACEMENT = "exit";
    private static ExitAdManager instance;

    /**
     * Set by showAd(). While it is true, hasAd() answers false without asking the ad manager.
     */
    public boolean active;

    public static synchronized ExitAdManager getInstance() {
        if (instance == null) {
            instance = new ExitAdManager();
        }
        return instance;
    }

    /** Whether an exit ad is there to show; when not, one is loaded for the next time. */
    public boolean hasAd() {
        if (active) {
            return false;
        }
        AdManager manager = AdManager.getInstance(AioApp.getContext());
        if (manager.isAdReady(PLACEMENT)) {
            return true;
        }
        // No ad is ready, so a load starts and an ad may be ready on a later call, but this call
        // still answers false.
        manager.loadAd(PLACEMENT, null, null);
        return false;
    }

    public void showAd(final Activity activity) {
        // Marked before playing, so a hasAd() call during the ad refuses another one.
        active = true;
        AdManager.getInstance(activity).playAdWithListener(activity, PLACEMENT, new PlacementAdListener() {
            @Override
            public void onAdClosed(String placement, String scene) {
                // Closing and failing both finish the activity, so the user leaves the screen
                // whether or not the ad played.
                activity.finish();
            }

            @Override
            public void onError(String placement, String scene) {
                activity.finish();
            }
        });
    }
}
