/*
 * Drives one placement through a waterfall. init builds one loader per unit, and load starts at
 * index 0. Each onAdLoadFailed moves next on to the following loader, until one calls onAdLoaded
 * or the list runs out. The filled loader stays in loaded until showLoaded uses it up:
 * interstitials show directly, banners and native ads only into a container. The fields loading,
 * next and showWhenLoaded are shared between the public calls and the loader callbacks, which all
 * arrive here because this class is every loader's EventAdListener. setSpec must run before load
 * or any callback, and init before load, or no loaders exist.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.simple.mpsdk.adloader.BaseLoader;

import ad.config.AdSpec;
import ad.listener.PlacementAdListener;
import ad.listener.EventAdListener;
import ad.report.AdConfig;

/**
 * The ad of one placement. It tries the placement's units in order until one fills, keeps that ad
 * and shows it: an interstitial over the activity in front, a native ad or banner in a container.
 * When no unit fills, the listener hears onError.
 */
public class AdController implements EventAdListener {

    private final Context context;
    private AdSpec spec;
    private final List<BaseLoader> loaders = new ArrayList<>();
    private PlacementAdListener listener;
    private AdConfig config;
    private BaseLoader loaded;
    /**
     * Index into loaders of the unit being tried.
     */
    private int next;
    private boolean loading;
    /**
     * Set by play when nothing is ready, so the next onAdLoaded shows the interstitial straight
     * away.
     */
    private boolean showWhenLoaded;

    public AdController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSpec(AdSpec spec) {
        this.spec = spec;
    }

    /** Makes the loader of each unit the placement has. */
    public void init() {
        // Clearing first lets init run again for a new spec without keeping the old loaders. Units
        // that createLoader returns null for are dropped, so loaders can be shorter than the unit
        // list.
        loaders.clear();
        for (bs.config.AdConfig unit : spec.getUnits()) {
            BaseLoader loader = AdLoaderHelper.getInstance(context).createLoader(unit);
            if (loader != null) {
                loader.setAdListener(this);
                loaders.add(loader);
            }
        }
    }

    public boolean isSpecChanged(AdSpec other) {
        // Relies on AdSpec.equals, which compares placement and JSON text. spec must be set before
        // this is called.
        return !spec.equals(other);
    }

    public void setListener(PlacementAdListener listener) {
        this.listener = listener;
    }

    public void load(AdConfig config) {
        // A null config keeps the one given earlier, so show can call this without losing the
        // screen's layout options.
        if (config != null) {
            this.config = config;
        }
        // An ad already held is reported as loaded again, and no second load starts.
        if (isReady()) {
            if (listener != null) {
                listener.onAdLoaded(spec.getPlacement(), null);
            }
            return;
        }
        // While a waterfall runs, later calls only update config. With no loaders at all, loadNext
        // reports onError at once.
        if (!loading) {
            loading = true;
            next = 0;
            loadNext();
        }
    }

    /** Shows the loaded interstitial over the activity, or loads one. */
    public void show(Activity activity) {
        if (activity != null) {
            AdLoaderHelper.getInstance(context).setCurrentActivity(activity);
        }
        // A held banner or native ad is not shown here; load then just reports it as loaded again.
        if (isReady() && "interstitial".equals(loaded.getAdType())) {
            showLoaded(null);
        } else {
            load(null);
        }
    }

    /** Shows the interstitial as soon as it is there. */
    public void play(Activity activity) {
        // When an ad is already ready the flag stays false, because show displays it right away.
        showWhenLoaded = !isReady();
        show(activity);
    }

    public void showIn(ViewGroup parent, AdConfig config) {
        if (config != null) {
            this.config = config;
        }
        // With nothing ready this does nothing, and it doesn't start a load.
        if (isReady()) {
            showLoaded(parent);
        }
    }

    public void displayIn(ViewGroup parent) {
        showIn(parent, null);
    }

    public boolean isReady() {
        if (loaded == null) {
            return false;
        }
        String type = loaded.getAdType();
        if ("interstitial".equals(type)) {
            return loaded.isInterstitialReady();
        }
        // Any type other than interstitial or banner counts as native, the same rule that loadNext
        // and showLoaded follow.
        return "banner".equals(type) ? loaded.isBannerReady() : loaded.isNativeReady();
    }

    public boolean isLoading() {
        return loading;
    }

    /** As the splash screen reads it: an ad is there to be shown. */
    public boolean isExpired() {
        return isReady();
    }

    public void destroy() {
        // A late onAdLoadFailed is ignored because loading is false. The loaders are kept, so load
        // can start over without init.
        loading = false;
        showWhenLoaded = false;
        loaded = null;
        next = loaders.size();
    }

    private NativeViewConfig viewConfig() {
        // Without a screen config a default NativeViewConfig is used, so a banner then loads with
        // size 0.
        return config != null ? config.getConfig() : new NativeViewConfig();
    }

    private void loadNext() {
        // Running out of units ends the waterfall with onError and no scene. For example, three
        // loaders that all fail push next to 3.
        if (next >= loaders.size()) {
            loading = false;
            showWhenLoaded = false;
            if (listener != null) {
                listener.onError(spec.getPlacement(), null);
            }
            return;
        }
        BaseLoader loader = loaders.get(next);
        String type = loader.getAdType();
        if ("interstitial".equals(type)) {
            loader.loadInterstitial();
        } else if ("banner".equals(type)) {
            loader.loadBanner(viewConfig().getSize());
        } else {
            loader.loadNative(viewConfig());
        }
    }

    private void showLoaded(ViewGroup parent) {
        BaseLoader loader = loaded;
        String type = loader.getAdType();
        if ("interstitial".equals(type)) {
            // loaded is cleared before showing, so each loaded ad shows at most once and isReady
            // turns false.
            loaded = null;
            loader.showInterstitial();
        } else if (parent != null) {
            loaded = null;
            if ("banner".equals(type)) {
                loader.showBanner(parent);
            } else {
                loader.showNative(parent, viewConfig());
            }
        }
    }

    @Override
    public void onAdLoaded(BaseLoader loader) {
        // Whichever loader reports first becomes loaded. The listener hears of it before a show
        // asked for by play runs.
        loading = false;
        loaded = loader;
        if (listener != null) {
            listener.onAdLoaded(spec.getPlacement(), null);
        }
        if (showWhenLoaded) {
            showWhenLoaded = false;
            showLoaded(null);
        }
    }

    @Override
    public void onAdLoadFailed(int code) {
        // Failures that arrive while no waterfall runs are ignored. Otherwise the next unit is
        // tried.
        if (loading) {
            next++;
            loadNext();
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShown(spec.getPlacement(), null);
        }
    }

    @Override
    public void onAdShowFailed() {
        if (listener != null) {
            listener.onError(spec.getPlacement(), null);
        }
    }

    @Override
    public void onAdClick(String network) {
        if (listener != null) {
            listener.onAdClicked(spec.getPlacement(), network, null);
        }
    }

    @Override
    public void onAdImpression(String network) {
    }

    @Override
    public void onAdDismiss() {
        if (listener != null) {
            listener.onAdClosed(spec.getPlacement(), null);
        }
    }
}
