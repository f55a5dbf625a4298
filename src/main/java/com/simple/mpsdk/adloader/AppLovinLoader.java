/*
 * Wraps the AppLovin MAX SDK so that a BaseLoader can load and show interstitial, banner/MREC and
 * native ads. The public load methods run checks in a fixed order: blocked, SDK key present,
 * canRequest, already cached, already loading. Only after all of them pass do they start a
 * platform request. The SDK listeners then leave the loading state, record the loaded object for
 * expiry checks, report events and call the shared ad listener. The show methods attach the cached
 * view or show the interstitial, mark it shown and report the show. Revenue callbacks go through
 * trackRevenue into a SimpleAdReport. The SDK settings and the once-only init flag are static, so
 * every loader instance shares them.
 */
package com.simple.mpsdk.adloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.applovin.impl.sdk.nativeAd.AppLovinOptionsView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.mp.md.simple.MPR;
import com.mp.md.simple.R;
import com.dravavel.booster.StringDecoder;

import bs.analytics.EventReporter;
import bs.config.AdConfig;
import app.util3.Logger;
import ad.core.NativeViewConfig;
import ad.report.SimpleAdReport;
import com.dravavel.booster.utils.SettingsStore;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLovinLoader extends BaseLoader {

    /**
     * Maps the banner type passed to loadBanner to a MAX format. startBannerLoad falls back to
     * BANNER for ids not in this map, so 1004 gives an MREC and any other id gives a standard
     * banner.
     */
    protected static final Map<Integer, MaxAdFormat> formatsById = new HashMap<>();
    /**
     * Created lazily by the first getSdk call, using whatever Context that call received. It is
     * then reused for every later AppLovinSdk.getInstance call from every loader instance.
     */
    private static AppLovinSdkSettings sdkSettings;
    /**
     * Only the first initSdk call in the process gets past getAndSet; the shown code never resets
     * the flag.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    static {
        formatsById.put(1000, MaxAdFormat.BANNER);
        formatsById.put(1004, MaxAdFormat.MREC);
    }

    /**
     * Replaced by each startInterstitialLoad and nulled after destroy in onAdHidden. Both the
     * readiness check and showInterstitialNow read it.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Native ad from the last successful native load. showNative clears it, so an ad that has been
     * rendered no longer counts as ready.
     */
    private MaxAd currentAd;
    /**
     * Kept after loading because showNative, outside template mode, renders currentAd through this
     * same loader.
     */
    private MaxNativeAdLoader nativeLoader;
    /**
     * View delivered together with the native load callback; showNative uses it unchanged only
     * when template mode is on.
     */
    private MaxNativeAdView nativeView;
    /**
     * Layout and view ids for native rendering. loadNative overwrites it on every call, even a
     * rejected one; showNative only when given a non-null config. registerNativeViews writes ids
     * into it.
     */
    private NativeViewConfig adConfig;
    /**
     * View currently being requested. It is only promoted to loadedBannerView inside its
     * onAdLoaded callback.
     */
    private MaxAdView bannerView;
    /**
     * Banner that finished loading. bannerIsCurrent and displayBanner read it, and nothing in the
     * shown code clears it after display.
     */
    private MaxAdView loadedBannerView;
    /**
     * Last banner attached by displayBanner; onAdHidden stops auto refresh on this view rather
     * than on the one being loaded.
     */
    private MaxAdView shownBannerView;

    /**
     * Builds a new MaxNativeAdLoader on every call, replacing the previous one, then wires the
     * load, click and revenue listeners before calling loadAd. loadNative has already entered the
     * loading state and catches anything thrown here.
     */
    private void startNativeLoad(AppLovinSdk sdk, Activity act) {
        nativeLoader = new MaxNativeAdLoader(getAdUnitId(), sdk, act);
        nativeLoader.setPlacement(getPlacement());
        nativeLoader.setNativeAdListener(new MaxNativeAdListener() {
            // On success, loading is cleared before currentAd is stored, so a later loadNative
            // sees a ready ad and not an in-progress load. markLoaded records the ad that
            // isNativeReady later passes to isExpired.
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, final MaxAd ad) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + describeAd(ad));
                setLoadState(false, 2);
                currentAd = ad;
                nativeView = nativeAdView;
                markLoaded(currentAd);
                if (eventReporter != null)
                    eventReporter.reportMapEvent(context, getName(), getPlatform(), getAdType(), null);
                // Passes false here, whereas loadNative passes true when it reuses an already
                // cached ad without a new request.
                notifyLoaded(false);
            }

            // Clears the loading state so the next loadNative can retry. The listener receives
            // code 4, the same code the banner path sends, while the interstitial path sends 12.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + describeErrorCode(error) + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode("") + getAdUnitId());
                setLoadState(false, 3);
                if (eventReporter != null) {
                    eventReporter.reportSimpleEvent(context, getName(), getPlatform(), getAdType(), describeErrorCode(error), null);
                }
                if (getAdListener() != null)
                    getAdListener().onAdLoadFailed(4);
            }

            // Click on a native ad: reports the click event with the unit id and network name,
            // then forwards the network name to the listener.
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                String nn = networkNameOf(ad);
                if (eventReporter != null) {
                    eventReporter.reportFullEvent(context, getName(), getPlatform(), getAdType(), getAdUnitId(), nn, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(networkNameOf(ad));
                }
            }
        });
        // For native ads the revenue callback also serves as the impression. It reports the
        // impression event and onAdImpression and then tracks revenue, because the native listener
        // has no display callback.
        nativeLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                String nn = networkNameOf(ad);
                if (eventReporter != null)
                    eventReporter.reportEventWithParams(context, getName(), getPlatform(), getAdType(), getAdUnitId(), nn, null);
                if (getAdListener() != null)
                    getAdListener().onAdImpression(nn);
                trackRevenue(ad, getName());
            }
        });
        // The request event is reported before loadAd, so it always precedes any load callback for
        // the same request.
        if (eventReporter != null)
            eventReporter.reportLegacyEvent(context, getName(), getPlatform(), getAdType(), null);
        Logger.log(StringDecoder.decode(""), "");
        nativeLoader.loadAd();
    }

    /**
     * Enters the loading state before building the ad, then replaces interstitialAd with a new
     * instance. The previous instance is not destroyed here; only onAdHidden destroys one.
     */
    private void startInterstitialLoad(AppLovinSdk sdk, final Activity act) {
        setLoadState(true, 1);
        interstitialAd = new MaxInterstitialAd(getAdUnitId(), sdk, act);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + describeAd(ad));
                setLoadState(false, 2);
                markLoaded(interstitialAd);
                if (eventReporter != null)
                    eventReporter.reportMapEvent(context, getName(), getPlatform(), getAdType(), null);
                if (getAdListener() != null)
                    getAdListener().onAdLoaded(AppLovinLoader.this);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                String nn = networkNameOf(ad);
                if (eventReporter != null)
                    eventReporter.reportEventWithParams(context, getName(), getPlatform(), getAdType(), getAdUnitId(), nn, null);
                if (getAdListener() != null)
                    getAdListener().onAdImpression(nn);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                if (getAdListener() != null)
                    getAdListener().onAdDismiss();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                String nn = networkNameOf(ad);
                if (eventReporter != null) {
                    eventReporter.reportFullEvent(context, getName(), getPlatform(), getAdType(), getAdUnitId(), nn, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(networkNameOf(ad));
                }
            }

            // Clears the loading state so a retry is possible, and reports the failure text built
            // by describeErrorCode before passing code 12 to the listener.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + describeErrorCode(error) + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode("") + getAdUnitId());
                setLoadState(false, 3);
                if (eventReporter != null) {
                    eventReporter.reportSimpleEvent(context, getName(), getPlatform(), getAdType(), describeErrorCode(error), null);
                }
                if (getAdListener() != null)
                    getAdListener().onAdLoadFailed(12);
            }

            // A display failure only logs the message and notifies onAdShowFailed; interstitialAd
            // is kept, and nothing is destroyed.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + describeErrorMessage(error));
                if (getAdListener() != null)
                    getAdListener().onAdShowFailed();
            }
        });
        // Interstitial revenue only feeds trackRevenue; impressions for this format are already
        // reported in onAdDisplayed.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                trackRevenue(ad, getName());
            }
        });
        if (eventReporter != null)
            eventReporter.reportLegacyEvent(context, getName(), getPlatform(), getAdType(), null);
        Logger.log(StringDecoder.decode(""), "");
        interstitialAd.loadAd();
    }

    /**
     * Puts newView in target's place at the same index of the same parent and copies padding, id
     * and layout params across. When target has no parent nothing is swapped, and a null argument
     * makes the call a no-op.
     */
    private void replaceView(View target, View newView) {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        if (target != null && newView != null) {

            newView.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), target.getPaddingBottom());

            // Copying the id lets lookups by the old id, such as the binder's call-to-action id in
            // buildNativeView, find the replacement.
            newView.setId(target.getId());

            ViewGroup.LayoutParams lp = target.getLayoutParams();
            if (lp == null) {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, used when
                // the target had no params.
                lp = new ViewGroup.LayoutParams(-2, -2);
            }

            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent != null) {
                // The index is read before removal so the new view takes the old position among
                // its siblings rather than being appended at the end.
                int index = parent.indexOfChild(target);
                parent.removeView(target);
                parent.addView(newView, index, lp);
            }
        }
    }

    /**
     * Builds a SimpleAdReport from the revenue data of the MaxAd and passes it to reportRevenue,
     * keyed by the ad's own unit id. Any exception is caught and only logged, so a revenue failure
     * never propagates into the SDK callback that called it.
     */
    private void trackRevenue(final MaxAd ad, String fallbackPlacement) {
        try {

            // Revenue
            double value = ad.getRevenue();
            // result unused; throws when no SDK is available, which skips the report
            getSdk(getCurrentActivity()).getConfiguration().getCountryCode();

            String net_name = ad.getNetworkName();
            String adUnitId = ad.getAdUnitId();
            MaxAdFormat format = ad.getFormat();
            String adPlacement = ad.getPlacement();
            // A missing placement falls back to the caller's value, which every caller supplies as
            // getName(). For example, an ad placement of "" with the loader named "main" gives
            // placement "main".
            String placement = TextUtils.isEmpty(adPlacement) ? fallbackPlacement : adPlacement;
            String networkPlacement = ad.getNetworkPlacement();
            String precision_type = ad.getRevenuePrecision();

            SimpleAdReport record = new SimpleAdReport(value, adUnitId,
                    format.getDisplayName(), placement,
                    AppUtils.getVersionName(context), net_name,
                    networkPlacement, precision_type);
            // Formatting the record as indented JSON is only for the log; an exception there is
            // swallowed so it cannot prevent the report below.
            try {
                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + adUnitId + StringDecoder.decode("") + record.toJson().toString(2));
            } catch (Exception ex) {

            }
            reportRevenue(adUnitId, record);

        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + ex);
        }
    }

    @Override
    public String getName() {
        // Returns null until a loaderConfig is present, and that null then flows into event
        // reports and into the placement fallback of trackRevenue.
        if (loaderConfig != null) {
            return loaderConfig.getName();
        }
        return null;
    }

    @Override
    public String getPlatform() {
        return StringDecoder.decode("");
    }

    @Override
    public void loadInterstitial() {
        if (isBlocked()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(17);
            }
            return;
        }
        // May be null when the top activity cannot be obtained; it is passed on unchanged to
        // getSdk and to the interstitial constructor.
        Activity act = getCurrentActivity();
        AppLovinSdk sdk = getSdk(act);
        if (sdk == null) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null)
                getAdListener().onAdLoadFailed(1);
            return;
        }
        if (!canRequest()) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(1);
            }
            return;
        }
        // The ready check comes before the loading check, so a usable cached ad is reported as
        // loaded even while another request is in flight.
        if (isInterstitialReady()) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoaded(this);
            }
        } else if (isLoading()) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(3);
            }
        } else {
            startInterstitialLoad(sdk, act);
        }
    }

    @Override
    public boolean isBannerReady() {
        return bannerIsCurrent();
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialIsCurrent();
    }

    @Override
    public boolean isNativeReady() {
        boolean cached = currentAd != null && !isExpired(currentAd);
        if (cached) {
            Logger.debug(StringDecoder.decode(""), getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode("") + getName() + StringDecoder.decode("") + cached);
        }
        return cached;
    }

    @Override
    public void loadNative(NativeViewConfig config) {
        // Stored before any check, so a call that is rejected as blocked or unavailable still
        // replaces the config that showNative will use.
        adConfig = config;
        if (isBlocked()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(17);
            }
            return;
        }
        Activity act = getCurrentActivity();
        AppLovinSdk sdk = getSdk(act);
        if (sdk == null) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null)
                getAdListener().onAdLoadFailed(1);
            return;
        }
        if (!canRequest()) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(1);
            }
            return;
        }
        if (isNativeReady()) {
            Logger.debug(StringDecoder.decode(""), getPlatform() + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            // A cached, unexpired ad is reported through notifyLoaded(true) and no new request is
            // made.
            notifyLoaded(true);
            return;
        } else if (isLoading()) {
            Logger.debug(StringDecoder.decode(""), getPlatform() + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(3);
            }
            return;
        } else {
            // The loading state is set here rather than inside startNativeLoad. Exceptions from
            // creating or starting the loader reach the listener as code 6.
            setLoadState(true, 1);
            try {
                startNativeLoad(sdk, act);
            } catch (Exception er) {
                if (getAdListener() != null) {
                    getAdListener().onAdLoadFailed(6);
                }
            }
        }
    }

    @Override
    public void showBanner(ViewGroup viewGroup) {
        displayBanner(viewGroup);
    }

    @Override
    public void showNative(ViewGroup viewGroup, NativeViewConfig config) {
        if (config != null) {
            adConfig = config;
        }
        if (isBlocked()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return;
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        try {

            MaxNativeAdView currentNativeView = null;
            // In template mode the SDK-rendered view from the load callback is used. Otherwise a
            // view is built from adConfig and the cached ad is rendered into it, which needs both
            // nativeLoader and adConfig.
            if (isConfigEnabled()) {
                currentNativeView = nativeView;
            } else {
                if (nativeLoader != null && adConfig != null) {
                    currentNativeView = buildNativeView(adConfig, getActivityContext());
                    nativeLoader.render(currentNativeView, currentAd);
                }
            }

            // Renderer view
            viewGroup.removeAllViews();
            // An Android View can have only one parent, so it is detached from any earlier
            // container first; addView would otherwise throw IllegalStateException.
            ViewParent oldParent = currentNativeView.getParent();
            if (oldParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) oldParent;
                parent.removeView(currentNativeView);
            }
            viewGroup.addView(currentNativeView);
            // The container is made visible in case it was hidden, for example by an earlier empty
            // or failed show.
            if (viewGroup.getVisibility() != View.VISIBLE) {
                viewGroup.setVisibility(View.VISIBLE);
            }

            // Options and clickable adjustments run after the view is attached, on the view that
            // will actually be displayed.
            prepareNativeView(currentNativeView);

            // The ad is marked shown and then cleared, so isNativeReady turns false and the next
            // loadNative requests a new ad.
            markShown(currentAd);
            currentAd = null;

            // Report
            if (eventReporter != null)
                eventReporter.reportWithExtras(context, getName(), getPlatform(), getAdType(), null);

            // apply callback:
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + ex);
        }
    }

    /**
     * Makes the first child of the options container wrap its content. When that child is an
     * AppLovinOptionsView, its first child becomes an 18 dp square. Errors in the logo step are
     * logged; any other error is swallowed.
     */
    private void adjustOptionsView(MaxNativeAdView adView) {
        if (adView != null) {
            try {
                ViewGroup optionsViewGroup = adView.getOptionsContentViewGroup();
                // Only the first child is adjusted, and only when the container exists and has at
                // least one child.
                if (optionsViewGroup != null && optionsViewGroup.getChildCount() > 0) {
                    View optionView = optionsViewGroup.getChildAt(0);
                    if (optionView != null) {
                        ViewGroup.LayoutParams lparam = optionView.getLayoutParams();
                        if (lparam != null) {
                            lparam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lparam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            optionView.setLayoutParams(lparam);
                        }
                    }
                    try {
                        if (optionView instanceof AppLovinOptionsView) {
                            AppLovinOptionsView optionsView = (AppLovinOptionsView) optionView;
                            View logoview = optionsView.getChildAt(0);
                            ViewGroup.LayoutParams lparam = logoview.getLayoutParams();
                            if (lparam != null) {
                                lparam.width = lparam.height = AppUtils.dpToPx(this.context, 18.0F);// square logo, height equals width
                                logoview.setLayoutParams(lparam);
                            }
                        }
                    } catch (Exception exx) {
                        Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + exx);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Runs only when the config lists clickable views. Each of the five SDK-bound views is then
     * set clickable only when isViewClickable finds its key in that list. A null or empty list
     * leaves every view as it was, and any exception, for example from a null loaderConfig, is
     * swallowed.
     */
    private void setViewsClickable(MaxNativeAdView adView) {
        try {
            List<String> ss = loaderConfig.getClickableViews();
            if (ss != null && !ss.isEmpty()) {
                // The null check on the view comes after the list check, so an empty list returns
                // without inspecting adView at all.
                if (adView == null) {
                    return;
                }
                View view = adView.getTitleTextView();
                if (view != null) {
                    view.setClickable(isViewClickable(StringDecoder.decode(""), loaderConfig));
                }

                view = adView.getBodyTextView();
                if (view != null) {
                    view.setClickable(isViewClickable(StringDecoder.decode(""), loaderConfig));
                }

                view = adView.getIconImageView();
                if (view != null) {
                    view.setClickable(isViewClickable(StringDecoder.decode(""), loaderConfig));
                }

                view = adView.getCallToActionButton();
                if (view != null) {
                    view.setClickable(isViewClickable(StringDecoder.decode(""), loaderConfig));
                }

                view = adView.getMainView();
                if (view != null) {
                    view.setClickable(isViewClickable(StringDecoder.decode(""), loaderConfig));
                }
            }
        } catch (Exception exx) {
        }
    }

    private void prepareNativeView(MaxNativeAdView native_view) {
        // Options sizing runs before the clickable settings; neither step depends on the other's
        // result.
        adjustOptionsView(native_view);
        setViewsClickable(native_view);
    }

    @Override
    public void loadBanner(int banner) {
        if (isBlocked()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null)
                getAdListener().onAdLoadFailed(17);
            return;
        }
        Activity curActivity = getCurrentActivity();
        AppLovinSdk sdk = getSdk(curActivity);
        if (sdk == null) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null)
                getAdListener().onAdLoadFailed(1);
            return;
        }
        if (!canRequest()) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            if (getAdListener() != null)
                getAdListener().onAdLoadFailed(1);
            return;
        }
        if (isBannerReady()) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            notifyLoaded(true);
            return;
        }
        if (isLoading()) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType());
            if (getAdListener() != null)
                getAdListener().onAdLoadFailed(3);
            return;
        }
        startBannerLoad(banner, sdk);
    }

    @Override
    public boolean showInterstitial() {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        return showInterstitialNow();
    }

    private boolean showInterstitialNow() {
        // Returns false and calls onAdShowFailed only when blocked. When no instance exists or the
        // SDK says it is not ready, it returns false without calling the listener.
        if (isBlocked()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return false;
        }
        if (interstitialAd != null && interstitialAd.isReady()) {
            Logger.log(StringDecoder.decode(""), "");
            // showAd is given the current placement. The show event and onAdShow are sent right
            // after this call, before the SDK's own display callback reports the impression.
            this.interstitialAd.showAd(getPlacement());
            // Marks the same MaxInterstitialAd object that markLoaded recorded when the load
            // succeeded.
            markShown(interstitialAd);

            if (eventReporter != null)
                eventReporter.reportWithExtras(context, getName(), getPlatform(), getAdType(), null);

            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
            return true;
        }

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        return false;
    }

    @Override
    public void init(Context context, AdConfig config) {
        super.init(context, config);
    }

    // True when the key is in the config's clickable list; an empty list allows all views.
    protected boolean isViewClickable(String s, AdConfig adgroup) {
        // A null config allows nothing. With the list ["title"], key "title" gives true and key
        // "icon" gives false; with an empty or null list, every key gives true.
        if (adgroup == null)
            return false;
        List<String> ss = adgroup.getClickableViews();
        if (ss != null && !ss.isEmpty()) {
            return ss.contains(s);
        }
        return true;
    }

    /**
     * Enters the loading state and records the banner type before creating the view. It then sizes
     * the view by format, wires the listeners, sets the placement, loads, and finally stops auto
     * refresh.
     */
    private void startBannerLoad(int banner, AppLovinSdk sdk) {
        setLoadState(true, 1);
        setBannerType(banner);

        MaxAdFormat ms = null;
        // For example, 1004 gives MREC, 1000 gives BANNER, and 7 is missing from the map and so
        // falls back to BANNER.
        ms = formatsById.get(banner);
        if (ms == null) {
            ms = MaxAdFormat.BANNER;
        }
        Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + ms + StringDecoder.decode("") + banner);

        Activity curActivity = MPR.getTopActivity((Application) context.getApplicationContext());

        // The unit id here comes from loaderConfig.getUnitId(), not from getAdUnitId() as in the
        // interstitial and native paths.
        this.bannerView = new MaxAdView(loaderConfig.getUnitId(), ms, sdk, curActivity);
        // BANNER fills the parent width at 50 dp high; MREC is fixed at 300 by 250 dp. ms can only
        // be one of these two, so one branch is always taken.
        if (ms == MaxAdFormat.BANNER) {
            int heightPx = AppUtils.dpToPx(context, 50.0F);
            this.bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        } else if (ms == MaxAdFormat.MREC) {
            int widthPx = AppUtils.dpToPx(context, 300.0F);
            int heightPx = AppUtils.dpToPx(context, 250.0F);
            this.bannerView.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        }
        this.bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + describeAd(ad));
                setLoadState(false, 2);
                markLoaded(bannerView);
                loadedBannerView = bannerView;
                if (loadedBannerView != null) {
                    loadedBannerView.setTag(StringDecoder.decode("").hashCode(), networkNameOf(ad));
                }
                if (eventReporter != null)
                    eventReporter.reportMapEvent(context, getName(), getPlatform(), getAdType(), null);
                notifyLoaded(false);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                if (getAdListener() != null)
                    getAdListener().onAdDismiss();
                if (shownBannerView != null)
                    shownBannerView.stopAutoRefresh();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                String nn = networkNameOf(ad);
                if (eventReporter != null) {
                    eventReporter.reportFullEvent(context, getName(), getPlatform(), getAdType(), getAdUnitId(), nn, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(networkNameOf(ad));
                }
            }

            // Clears the loading state and sends code 4. Any earlier loadedBannerView is left in
            // place, so an unexpired older banner still counts as ready.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + describeErrorCode(error) + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode("") + getAdUnitId());
                setLoadState(false, 3);
                if (eventReporter != null) {
                    eventReporter.reportSimpleEvent(context, getName(), getPlatform(), getAdType(), describeErrorCode(error), null);
                }
                if (getAdListener() != null)
                    getAdListener().onAdLoadFailed(4);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.log(StringDecoder.decode(""), "");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
            }
        });

        this.bannerView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                Logger.log(StringDecoder.decode(""), "");
                trackRevenue(ad, getName());
            }
        });
        if (eventReporter != null)
            eventReporter.reportLegacyEvent(context, getName(), getPlatform(), getAdType(), null);
        Logger.log(StringDecoder.decode(""), "");
        this.bannerView.setPlacement(getPlacement());
        this.bannerView.loadAd();
        // Auto refresh is stopped right after loadAd, so the loaded view keeps its first ad until
        // it is shown; the shown code never restarts refresh.
        this.bannerView.stopAutoRefresh();
    }

    /**
     * Because displayBanner does not clear loadedBannerView, the same view keeps counting as ready
     * after it has been displayed, until isExpired says otherwise.
     */
    private boolean bannerIsCurrent() {
        boolean cached = loadedBannerView != null && !isExpired(loadedBannerView);
        if (cached) {
            Logger.debug(StringDecoder.decode(""), getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode("") + getName() + StringDecoder.decode("") + cached);
        }
        return cached;
    }

    private boolean interstitialIsCurrent() {
        // Requires both the SDK's own readiness and a non-expired markLoaded record; either one
        // alone is not enough.
        boolean cached = interstitialAd != null && interstitialAd.isReady() && !isExpired(interstitialAd);
        if (cached) {
            Logger.debug(StringDecoder.decode(""), getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode("") + getName() + StringDecoder.decode("") + cached);
        }
        return cached;
    }

    /**
     * After the blocked check, attaches loadedBannerView to the container and records it as
     * shownBannerView. The show is reported first, then the impression, carrying the network name
     * saved in the view tag by onAdLoaded.
     */
    private void displayBanner(ViewGroup viewGroup) {
        if (isBlocked()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getPlatform() + StringDecoder.decode("") + getAdType() + StringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return;
        }

        // Physical view display
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            // The banner is marked shown before it is attached; everything from here on runs
            // inside the single catch that only logs.
            markShown(loadedBannerView);

            // Renderer view
            viewGroup.removeAllViews();
            // Detaching from a previous container is needed for the same single-parent rule as in
            // showNative, since a banner can be shown more than once.
            ViewParent oldParent = loadedBannerView.getParent();
            if (oldParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) oldParent;
                parent.removeView(loadedBannerView);
            }
            viewGroup.addView(loadedBannerView);
            if (viewGroup.getVisibility() != View.VISIBLE) {
                viewGroup.setVisibility(View.VISIBLE);
            }
            shownBannerView = loadedBannerView;

            if (eventReporter != null) {
                eventReporter.reportWithExtras(context, getName(), getPlatform(), getAdType(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }

            // A missing tag, a wrong type or a failure in the lookup leaves the name null, and
            // null is still reported to the event reporter and the listener.
            String nname = null;
            try {
                if (loadedBannerView != null) {
                    nname = (String) loadedBannerView.getTag(StringDecoder.decode("").hashCode());
                }
            } catch (Exception exx) {
            }
            if (eventReporter != null) {
                eventReporter.reportEventWithParams(context, getName(), getPlatform(), getAdType(), getAdUnitId(), nname, null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdImpression(nname);
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + ex);
        }
    }


    /**
     * Uses the config's own layout when its id is positive. Otherwise a positive style selects a
     * built-in layout, and then registerNativeViews writes the built-in view ids into adConfig.
     * Without either, layout stays 0.
     */
    private MaxNativeAdView buildNativeView(NativeViewConfig config, Context context) {
        int layout = config.getLayoutId();
        int style = config.getStyle();
        if (layout <= 0) {
            if (style > 0) {
                // For example, style 3 gives the large layout, and style 9 maps to 0 and so falls
                // back to the small layout.
                layout = layoutForStyle(style);
                if(layout<=0){
                    layout = R.layout.cpu_layout_small;
                }

                // Ids are only rewritten when a built-in layout is chosen; a custom layout keeps
                // the ids the caller supplied. It writes to this.adConfig, which is the same
                // object as config when called from showNative.
                registerNativeViews();
            } else {
                Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                layout = 0;
            }
        }

        // check
        View layoutView = LayoutInflater.from(this.context).inflate(layout, null);
        // Looked up before the binder is built, because the binder expects a Button at the
        // call-to-action id.
        View callActionView = layoutView.findViewById(config.getCallToActionId());
        if (!(callActionView instanceof Button)) {
            // the call-to-action view must be a Button
            Button newBtn = new Button(this.context);
            // Only a TextView has text colors to copy; the background is copied for any kind of
            // view before the Button replaces it.
            if (callActionView instanceof TextView) {
                TextView textView = (TextView) callActionView;
                ColorStateList colorTxt = textView.getTextColors();
                newBtn.setTextColor(colorTxt);
            }
            newBtn.setBackground(callActionView.getBackground());

            replaceView(callActionView, newBtn);
        }

        // Each config id is bound to the matching view inside layoutView. The call-to-action id
        // now resolves to the replacement Button, because replaceView copied the id.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutView)
                .setTitleTextViewId(config.getTitleId())
                .setBodyTextViewId(config.getBodyId())
                .setAdvertiserTextViewId(config.getAdvertiserId())
                .setIconImageViewId(config.getIconId())
                .setMediaContentViewGroupId(config.getMediaId())
                .setOptionsContentViewGroupId(config.getOptionsId())
                .setCallToActionButtonId(config.getCallToActionId())
                .build();

        // The view is built with the caller's context, while the layout above was inflated with
        // the loader's stored context.
        MaxNativeAdView adView = new MaxNativeAdView(binder, context);
        return adView;
    }

    /**
     * Points adConfig at the view ids of the built-in cpu_* layouts. Calling it again writes the
     * same values, so repeated calls are harmless.
     */
    private void registerNativeViews() {
        this.adConfig.setTitleId(R.id.cpu_native_title);
        this.adConfig.setSocialId(R.id.cpu_native_social);
        this.adConfig.setDetailId(R.id.cpu_native_detail);
        this.adConfig.setIconId(R.id.cpu_native_icon);
        this.adConfig.setActionButtonId(R.id.cpu_native_action_btn);
        this.adConfig.setImageCoverId(R.id.cpu_native_image_cover);
        this.adConfig.setAdChoicesContainerId(R.id.cpu_native_ad_choices_container);
        this.adConfig.setMediaCoverId(R.id.cpu_native_media_cover);
    }

    /**
     * Builds a log suffix from the network name, the network placement and the revenue times 1000.
     * For example, a revenue of 0.0025 becomes "2.5". A null ad leaves every part empty, so the
     * result is "". Any exception also gives "".
     */
    private String describeAd(MaxAd ad) {
        try {
            String nname = null, pname = null, rvn = null;
            if (ad != null) {
                nname = ad.getNetworkName();
                pname = ad.getNetworkPlacement();
                double value = ad.getRevenue() * 1000;
                rvn = String.valueOf(value);
            }
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(nname)) {
                builder.append(StringDecoder.decode("") + nname);
            }
            // A separator is added whenever something is already in the builder, even if the next
            // part turns out to be empty.
            if (builder.length() > 0)
                builder.append(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(pname)) {
                builder.append(StringDecoder.decode("") + pname);
            }
            if (builder.length() > 0)
                builder.append(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(rvn)) {
                builder.append(StringDecoder.decode("") + rvn + StringDecoder.decode(""));
            }
            if (builder.length() > 0) {
                builder.insert(0, StringDecoder.decode(""));
            }
            return builder.toString();
        } catch (Exception ex) {

        }
        return "";
    }

    private String describeErrorMessage(MaxError error) {
        // Prefers the SDK message. A null error falls through to describeErrorCode, which treats
        // it as code 0.
        if (error != null)
            return error.getMessage();
        return describeErrorCode(error);
    }

    /**
     * Codes 204 and -1009 get their own text, and every other code, including 0 for a null error,
     * takes the general branch. The code is embedded in all three forms.
     */
    private String describeErrorCode(MaxError error) {
        int errorCode = 0;
        if (error != null)
            errorCode = error.getCode();
        String debugCode = "";
        if (errorCode == 204) {
            debugCode = StringDecoder.decode("") + errorCode + StringDecoder.decode("");
        } else if (errorCode == -1009) {
            debugCode = StringDecoder.decode("") + errorCode + StringDecoder.decode("");
        } else {
            debugCode = StringDecoder.decode("") + errorCode + StringDecoder.decode("");
        }
        return debugCode;
    }

    private String networkNameOf(MaxAd ad) {
        // Null-safe, so callbacks that receive a null ad pass a null name on to events and
        // listeners.
        if (ad != null)
            return ad.getNetworkName();
        return null;
    }

    private Activity getCurrentActivity() {
        // Any failure while finding the top activity yields null instead of an exception.
        try {
            return MPR.getTopActivity((Application) context.getApplicationContext());
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Returns null when no key can be found, which the load methods report as code 1. Otherwise it
     * passes the key and the shared settings to AppLovinSdk.getInstance. It is static so that
     * initSdk can use it without a loader instance.
     */
    private static AppLovinSdk getSdk(Context act) {
        String key = readSdkKey(act);

        Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + key);

        if (TextUtils.isEmpty(key))
            return null;
        if (sdkSettings == null)
            sdkSettings = new AppLovinSdkSettings(act);
        AppLovinSdk sdk = AppLovinSdk.getInstance(key, sdkSettings, act);
        return sdk;
    }

    /**
     * Lookup order: the stored key map, or the default map when that is null; inside it the first
     * named entry, then the second; then the key within that entry. An empty or missing result
     * falls back to manifest meta-data. For example, if neither entry exists, the meta-data value
     * is returned.
     */
    private static String readSdkKey(Context context) {
        String key = null;
        Map<String, Map<String, String>> sdkMap = SettingsStore.getInstance(context).getSdkKeys();
        if (sdkMap == null)
            sdkMap = SettingsStore.getInstance(context).getDefaultSdkKeys();
        if (sdkMap != null) {
            Map<String, String> sids = sdkMap.get(StringDecoder.decode(""));
            if (sids == null)
                sids = sdkMap.get(StringDecoder.decode(""));
            if (sids != null)
                key = sids.get(StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(key))
            key = AppUtils.getMetaDataString(context, StringDecoder.decode(""));
        return key;
    }

    private int layoutForStyle(int style) {
        int layoutId = 0;
        if (style == 1) {
            layoutId = R.layout.cpu_layout_small;
        } else if (style == 2) {
            layoutId = R.layout.cpu_layout_medium;
        } else if (style == 3) {
            layoutId = R.layout.cpu_layout_large;
        }else if (style == 4) {
            layoutId = R.layout.cpu_layout_full;
        }else if (style == 5) {
            layoutId = R.layout.cpu_layout_tiny;
        }
        return layoutId;
    }

    private boolean isConfigEnabled() {
        // Template mode means showNative uses the SDK-delivered view instead of building one;
        // without a config it is off.
        if (loaderConfig != null) {
            return loaderConfig.isTemplateMode();
        }
        return false;
    }

    /**
     * Runs at most once per process. The flag is set before the SDK is looked up, so if the first
     * call finds no key, later calls do not try again. Every exception, including one from setting
     * the mediation provider, is swallowed.
     */
    public static void initSdk(Context context) {
        try {
            if (!initialized.getAndSet(true)) {

                AppLovinSdk sdk = getSdk(context);

                if (sdk != null) {
                    try {
                        sdk.setMediationProvider(StringDecoder.decode(""));// set mediation provider
                    } catch (Exception ex) {
                    }

                    // Test device registration happens only when a stored setting matches a fixed
                    // value and the preference holds a non-empty id.
                    boolean td = TextUtils.equals(SettingsStore.getInstance(context).getString(StringDecoder.decode("")), StringDecoder.decode(""));
                    if (td) {

                        // added test devices:
                        String dev = AppUtils.getStringPref(context, StringDecoder.decode(""));
                        Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + dev);

                        if (!TextUtils.isEmpty(dev))
                            sdk.getSettings().setTestDeviceAdvertisingIds(Arrays.asList(dev));
                    }

                    // initializeSdk is called last, after the provider and test devices are set;
                    // its completion callback only logs.
                    sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                            Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    });
                }
            }
        } catch (Exception ex) {

        }
    }
}
