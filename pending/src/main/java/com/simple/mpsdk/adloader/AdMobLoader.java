/*
 * Wraps the Google Mobile Ads SDK for three formats (app open, interstitial and native) behind the
 * BaseLoader contract. Each load method runs the same gate chain before setting the loading flag:
 * disabled, load not allowed, usable cached ad, load already running. It then issues an SDK
 * request whose callback stores the ad, calls markLoaded, reports to eventReporter and notifies
 * the listener. Each show method attaches full-screen or paid-event callbacks to the stored ad,
 * displays it, calls markShown and reports the show. Dismissal or a show failure clears the stored
 * full-screen ad, so a new load is needed before the next show. Paid events from every format go
 * through reportPaidEvent into reportRevenue, and MobileAds itself is initialized at most once per
 * process through a static flag.
 */
package com.simple.mpsdk.adloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.mp.md.simple.MPR;
import com.dravavel.booster.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

import bs.config.AdConfig;
import app.util3.Logger;
import bs.nativead.NativeViewConfig;
import ad.report.AdRevenueReport;
import app.util.AppUtils;

/**
 * Google AdMob 广告加载器实现类
 * <p>
 * 负责加载和展示 AdMob 广告，包括开屏、插屏、原生广告。
 * <p>
 * 特殊设计：
 * <br>- 继承自： {@link BaseLoader}
 * <br>- 全局初始化：MobileAds 仅初始化一次（类级别）
 * </p>
 *
 * @see BaseLoader
 */
public class AdMobLoader extends BaseLoader {
    /**
     * MobileAds 初始化标志（全局单例）
     */
    private static AtomicBoolean mobileAdsInitialized;

    static {
        // The flag is static, so every AdMobLoader instance shares it. initializeAds flips it with
        // getAndSet, so only the first caller runs SDK initialization, even when several loaders
        // initialize on different threads.
        mobileAdsInitialized = new AtomicBoolean(false);
    }

    /**
     * 插屏广告实例
     */
    private InterstitialAd interstitialAd;
    /**
     * 开屏广告实例
     */
    private AppOpenAd appOpenAd;
    /**
     * 原生广告实例
     */
    private NativeAd nativeAd;
    /**
     * 原生广告加载器构建器
     */
    private AdLoader.Builder adLoaderBuilder;
    /**
     * 原生广告配置视图回调
     */
    private NativeViewConfig callback;
    /**
     * 原生广告渲染器
     */
    private NativeAdRenderer nativeRenderer = new NativeAdRenderer();
    /**
     * 曝光跟踪器
     */
    private ImpressionTracker impressionTracker = new ImpressionTracker();

    /**
     * Returns a fixed decoded string rather than reading config. The value appears in logs and
     * event reports, while the SDK requests themselves take their unit from config.getUnitId() or
     * getPlacementId().
     */
    @Override
    public String getAdUnitId() {
        return StringDecoder.decode("");
    }

    /**
     * Builds a message for the four standard SDK error codes plus a fallback, each embedding the
     * numeric code. A null error is treated as code 3, which equals AdRequest.ERROR_CODE_NO_FILL,
     * so it takes the no-fill branch. The result is used only for logs and reportLoadFailed; the
     * listener gets mapLoadErrorCode instead.
     */
    private String describeError(AdError error) {
        int code;
        if (error != null) {
            code = error.getCode();
        } else {
            code = 3;
        }
        if (code == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            return StringDecoder.decode("") + code + StringDecoder.decode("");
        } else if (code == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            return StringDecoder.decode("") + code + StringDecoder.decode("");
        } else if (code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            return StringDecoder.decode("") + code + StringDecoder.decode("");
        } else if (code == AdRequest.ERROR_CODE_NO_FILL) {
            return StringDecoder.decode("") + code + StringDecoder.decode("");
        } else {
            return StringDecoder.decode("") + code + StringDecoder.decode("");
        }
    }

    /**
     * Packs an SDK paid event into an AdRevenueReport and hands it to reportRevenue. The report
     * carries placement, slot, network name, app version and the mediation adapter class.
     * adapterName may be null when the callers could not read the response info.
     */
    private void reportPaidEvent(AdValue value, String adapterName) {
        try {
            AdRevenueReport report = new AdRevenueReport(value, getPlacementId(), getSlotLabel(), getName(), AppUtils.getVersionName(this.context), adapterName);
            // The log step has its own try, so a failure while turning the report into JSON is
            // swallowed and reportRevenue still runs.
            try {
                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + getPlacementId() + StringDecoder.decode("") + report.toJson().toString(2));
            } catch (Exception ignored) {
            }
            reportRevenue(getPlacementId(), report);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    /**
     * 展示 AdMob 原生广告
     * <p>
     * 使用公共 NativeAdRenderer 将 AdMob NativeAd 渲染到 ViewGroup 容器中。
     * </p>
     *
     * @param adContainer  广告容器
     * @param viewCallback 视图回调
     */
    @Override
    public void showNativeAd(ViewGroup adContainer, NativeViewConfig viewCallback) {
        // A disabled loader reports a show failure and returns without touching the stored native
        // ad or reporting a show.
        if (isDisabled()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode(""));
            if (getListener() != null) {
                getListener().onAdShowFailed();
            }
            return;
        }
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.getAdUnitId());
        // A null viewCallback keeps the config stored by the last loadNativeAd call, so callers
        // may pass null when the ad was loaded with a view config.
        if (viewCallback != null) {
            callback = viewCallback;
        }
        // The paid-event listener is attached at show time, so revenue is reported only for native
        // ads shown through this method. The adapter name is read inside the callback and stays
        // null if reading the response info throws.
        if (nativeAd != null) {
            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    String adapterName = null;
                    try {
                        adapterName = nativeAd.getResponseInfo().getMediationAdapterClassName();
                    } catch (Exception ignored) {
                    }
                    reportPaidEvent(adValue, adapterName);
                }
            });
        }
        // Rendering, markShown, the show report and onAdShow all run in this order within this
        // call. The SDK's own impression callback, set up in loadNativeAd, fires separately and
        // later.
        nativeRenderer.render(callback, adContainer, nativeAd, config);
        markShown(nativeAd);

        if (eventReporter != null) {
            eventReporter.reportShow(context, this.getName(), this.getAdUnitId(), getSlotLabel(), null);
        }
        if (getListener() != null) {
            getListener().onAdShow();
        }
    }

    /**
     * 展示 AdMob 开屏广告
     *
     * @return true 广告已展示，false 未展示
     */
    @Override
    public boolean showAppOpenAd(ViewGroup adContainer) {
        // Same disabled gate as the other show methods: onAdShowFailed, then false, with no SDK
        // call.
        if (isDisabled()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode(""));
            if (getListener() != null) {
                getListener().onAdShowFailed();
            }
            return false;
        }
        Logger.info(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode(""));
        boolean state = false;
        // With no loaded app open ad, the method returns false without calling the listener, so
        // callers must load first.
        if (appOpenAd != null) {
            // The ad is shown on the activity MPR reports as current for the application;
            // adContainer is not used for this format.
            Activity activity = MPR.getCurrentActivity((Application) context.getApplicationContext());
            // These callbacks fire after show() returns. Dismissal and show failure both null out
            // appOpenAd, so isAppOpenAdExpired falls back to the BaseLoader result and the next
            // load fetches a fresh ad.
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    Logger.info(StringDecoder.decode(""), AdMobLoader.this.formatLog(StringDecoder.decode("")));
                    if (eventReporter != null) {
                        eventReporter.reportClick(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), AdMobLoader.this.getSlotLabel(), AdMobLoader.this.getPlacementId(), null, null);
                    }
                    if (getListener() != null) {
                        getListener().onAdClick(null);
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Logger.debug(StringDecoder.decode(""), "");
                    if (appOpenAd != null) {
                        appOpenAd = null;
                    }
                    if (getListener() != null) {
                        getListener().onAdDismiss();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Logger.debug(StringDecoder.decode(""), "");
                    appOpenAd = null;
                    if (getListener() != null) {
                        getListener().onAdShowFailed();
                    }
                }

                // For app open ads, impressions are reported from onAdShowedFullScreenContent,
                // whereas the interstitial path uses onAdImpression.
                @Override
                public void onAdShowedFullScreenContent() {
                    Logger.debug(StringDecoder.decode(""), "");
                    if (eventReporter != null) {
                        eventReporter.reportImpression(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), AdMobLoader.this.getSlotLabel(), AdMobLoader.this.getPlacementId(), null, null);
                    }
                    if (getListener() != null) {
                        getListener().onAdImpression(null);
                    }
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    String adapterName = null;
                    try {
                        adapterName = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                    } catch (Exception ignored) {
                    }
                    reportPaidEvent(adValue, adapterName);
                }
            });
            // show() does not wait for display, so markShown, state = true, reportShow and
            // onAdShow happen right after the call. A later display failure arrives through
            // onAdFailedToShowFullScreenContent as onAdShowFailed.
            appOpenAd.show(activity);
            markShown(appOpenAd);
            state = true;
            if (eventReporter != null) {
                eventReporter.reportShow(context, this.getName(), this.getAdUnitId(), getSlotLabel(), null);
            }
            if (getListener() != null) {
                getListener().onAdShow();
            }
        }
        return state;
    }

    /**
     * 加载 AdMob 原生广告
     * <p>
     * 使用 AdLoader.Builder 构建并加载原生广告，支持缓存检查。
     * </p>
     *
     * @param viewCallback 原生广告视图配置
     */
    @Override
    public void loadNativeAd(NativeViewConfig viewCallback) {
        // Gate order: disabled gives code 17, isLoadAllowed false gives code 1, a usable cached ad
        // short-circuits, and a running load gives code 3. Only past all four does a new request
        // start.
        if (isDisabled()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode(""));
            if (getListener() != null) {
                getListener().onAdLoadFailed(17);
            }
            return;
        }
        // The view config is saved before the gates, so even a rejected load call replaces the
        // config that showNativeAd will use.
        this.callback = viewCallback;
        if (!isLoadAllowed()) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoadFailed(1);
            }
            return;
        }
        // isNativeAdExpired returns true when a native ad is held and still valid. This branch
        // therefore reuses that ad through notifyNativeLoaded(true) instead of sending another
        // request.
        if (isNativeAdExpired()) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            notifyNativeLoaded(true);
            return;
        }
        if (isLoading()) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoadFailed(3);
            }
            return;
        }
        // The loading flag set here is what isLoading() checks to block concurrent loads. It is
        // cleared with stage 2 on success and stage 3 on failure inside the callbacks below, so
        // both paths must keep calling setLoading(false, ...).
        setLoading(true, 1);
        // Each request gets a new builder that replaces the previous one in adLoaderBuilder; the
        // unit comes from config.getUnitId().
        adLoaderBuilder = new AdLoader.Builder(context, config.getUnitId());
        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativead) {
                Logger.info(StringDecoder.decode(""), formatLog(StringDecoder.decode("")));
                setLoading(false, 2);
                // The new ad overwrites nativeAd before markLoaded, so isNativeAdExpired and
                // showNativeAd see it from here on. notifyNativeLoaded(false) marks a fresh load,
                // as opposed to the true passed for a reused ad.
                nativeAd = nativead;
                markLoaded(nativeAd);
                if (eventReporter != null) {
                    eventReporter.reportLoaded(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), null);
                }
                AdMobLoader.this.notifyNativeLoaded(false);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Logger.info(StringDecoder.decode(""), AdMobLoader.this.formatLog(StringDecoder.decode("")));
                if (eventReporter != null) {
                    eventReporter.reportClick(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), getPlacementId(), null, null);
                }
                if (getListener() != null) {
                    getListener().onAdClick(null);
                }
            }

            @Override
            public void onAdClosed() {
                Logger.info(StringDecoder.decode(""), AdMobLoader.this.formatLog(StringDecoder.decode("")));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.info(StringDecoder.decode(""), AdMobLoader.this.formatLog(StringDecoder.decode("") + (loadAdError != null ? loadAdError.getMessage() : "")));
                // Failure leaves any previously stored nativeAd in place, whereas the interstitial
                // path clears its ad on failure.
                setLoading(false, 3);
                if (eventReporter != null) {
                    eventReporter.reportLoadFailed(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), AdMobLoader.this.getSlotLabel(), AdMobLoader.this.describeError(loadAdError), null);
                }
                if (getListener() != null) {
                    // The listener gets the code from mapLoadErrorCode, while the event report
                    // gets the text from describeError.
                    getListener().onAdLoadFailed(mapLoadErrorCode(loadAdError));
                }
            }

            @Override
            public void onAdImpression() {
                Logger.info(StringDecoder.decode(""), AdMobLoader.this.formatLog(StringDecoder.decode("")));
                if (eventReporter != null) {
                    eventReporter.reportImpression(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), getPlacementId(), null, null);
                }
                if (getListener() != null) {
                    getListener().onAdImpression(null);
                }
                // The tracker is handed whatever nativeAd currently holds plus the config name,
                // and is skipped when config is null.
                if (impressionTracker != null && config != null) {
                    impressionTracker.track(nativeAd, config.getName(), StringDecoder.decode(""));
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // Default VideoOptions are wrapped in NativeAdOptions, so video native creatives use the
        // SDK's default video settings.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        adLoaderBuilder.withNativeAdOptions(adOptions);
        AdLoader loader = adLoaderBuilder.build();
        // The request is reported once the loader is built and before loadAd is called.
        if (eventReporter != null) {
            eventReporter.reportRequest(context, this.getName(), this.getAdUnitId(), getSlotLabel(), null);
        }
        Logger.debug(StringDecoder.decode(""), "");
        if (loader != null) {
            loader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 加载 AdMob 开屏广告
     * <p>
     * 使用 AppOpenAd.load() 加载开屏广告，根据 orientation 配置选择横竖屏。
     * </p>
     */
    @Override
    public void loadAppOpenAd() {
        // Same four-gate chain as loadNativeAd, with the same codes 17, 1 and 3.
        if (isDisabled()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode(""));
            if (getListener() != null) {
                getListener().onAdLoadFailed(17);
            }
            return;
        }
        if (!isLoadAllowed()) {
            Logger.debug(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoadFailed(1);
            }
            return;
        }
        // A true result means a usable app open ad is held, so the listener gets onAdLoaded at
        // once and no request is made.
        if (isAppOpenAdExpired()) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoaded(this);
            }
            return;
        }
        if (isLoading()) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoadFailed(3);
            }
            return;
        }
        // As with the other formats, the setLoading(false, ...) calls in both callbacks are what
        // let the next load through.
        setLoading(true, 1);
        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + describeError(loadAdError) + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode("") + getPlacementId());
                setLoading(false, 3);
                if (eventReporter != null) {
                    eventReporter.reportLoadFailed(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), AdMobLoader.this.describeError(loadAdError), null);
                }
                if (getListener() != null) {
                    getListener().onAdLoadFailed(mapLoadErrorCode(loadAdError));
                }
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + AdMobLoader.this.getName() + StringDecoder.decode("") + AdMobLoader.this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
                setLoading(false, 2);
                // Storing the ad here is what makes showAppOpenAd return true later.
                appOpenAd = ad;
                markLoaded(appOpenAd);
                if (eventReporter != null) {
                    eventReporter.reportLoaded(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), null);
                }
                if (getListener() != null) {
                    getListener().onAdLoaded(AdMobLoader.this);
                }
            }
        };
        if (eventReporter != null) {
            eventReporter.reportRequest(context, this.getName(), this.getAdUnitId(), getSlotLabel(), null);
        }
        Logger.debug(StringDecoder.decode(""), "");
        // The config orientation goes straight to AppOpenAd.load. The unit here is
        // getPlacementId(), not config.getUnitId() as in the native and interstitial loads.
        int orientation = config.getOrientation();
        AppOpenAd.load(context, getPlacementId(), new AdRequest.Builder().build(), orientation, appOpenAdLoadCallback);
    }

    /**
     * Maps an SDK load error to listener codes: internal error to 11, invalid request to 10,
     * network error to 9, no fill to 12, and anything else to 0. For example, a network failure
     * with SDK code 2 becomes 9. A null error is treated as code 3, AdRequest.ERROR_CODE_NO_FILL,
     * so it yields 12.
     */
    protected int mapLoadErrorCode(LoadAdError error) {
        int code;
        if (error != null) {
            code = error.getCode();
        } else {
            code = 3;
        }
        if (code == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            return 11;
        } else if (code == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            return 10;
        } else if (code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            return 9;
        } else if (code == AdRequest.ERROR_CODE_NO_FILL) {
            return 12;
        } else {
            return 0;
        }
    }

    /**
     * Returns null when config is not set, so logs and reports made before initializeAds carry a
     * null name.
     */
    @Override
    public String getName() {
        return config != null ? config.getName() : null;
    }

    /**
     * 加载 AdMob 插屏广告
     * <p>
     * 使用 InterstitialAd.load() 加载插屏广告。
     * </p>
     */
    @Override
    public void loadInterstitialAd() {
        // Same gate chain and failure codes as the other load methods.
        if (isDisabled()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getName() + StringDecoder.decode("") + getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode(""));
            if (getListener() != null) {
                getListener().onAdLoadFailed(17);
            }
            return;
        }
        if (!isLoadAllowed()) {
            Logger.debug(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoadFailed(1);
            }
            return;
        }
        // A true result means a held interstitial is still valid, so onAdLoaded is sent
        // immediately and no request is made.
        if (isInterstitialAdExpired()) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoaded(this);
            }
            return;
        }
        if (isLoading()) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
            if (getListener() != null) {
                getListener().onAdLoadFailed(3);
            }
            return;
        }
        setLoading(true, 1);

        InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + describeError(loadAdError) + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode("") + getPlacementId());
                setLoading(false, 3);
                // Failure clears interstitialAd, so any earlier interstitial is dropped and
                // isInterstitialAdExpired reports false until the next successful load.
                interstitialAd = null;
                if (eventReporter != null) {
                    eventReporter.reportLoadFailed(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), AdMobLoader.this.describeError(loadAdError), null);
                }
                if (getListener() != null) {
                    getListener().onAdLoadFailed(mapLoadErrorCode(loadAdError));
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + AdMobLoader.this.getName() + StringDecoder.decode("") + AdMobLoader.this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel());
                setLoading(false, 2);
                interstitialAd = ad;
                markLoaded(ad);
                if (eventReporter != null) {
                    eventReporter.reportLoaded(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), null);
                }
                if (getListener() != null) {
                    getListener().onAdLoaded(AdMobLoader.this);
                }
            }
        };
        if (eventReporter != null) {
            eventReporter.reportRequest(context, this.getName(), this.getAdUnitId(), getSlotLabel(), null);
        }
        Logger.debug(StringDecoder.decode(""), "");
        // The interstitial unit comes from config.getUnitId(); the result arrives later through
        // the callback above.
        InterstitialAd.load(context, config.getUnitId(), new AdRequest.Builder().build(), interstitialAdLoadCallback);
    }

    /**
     * 检查原生广告缓存
     *
     * @return true 表示原生广告已缓存且未过期
     */
    @Override
    public boolean isNativeAdExpired() {
        // Returns true only when a native ad is held and isAdExpired reports it as not expired, so
        // true means the cached ad can be reused; a null nativeAd gives false.
        boolean expired = false;
        if (nativeAd != null) {
            expired = !isAdExpired(nativeAd);
        }
        if (expired) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + expired);
        }
        return expired;
    }

    /**
     * 检查插屏广告缓存
     *
     * @return true 表示插屏广告已缓存且未过期
     */
    @Override
    public boolean isInterstitialAdExpired() {
        // Same sense as isNativeAdExpired: true means an interstitial is held and isAdExpired
        // reports it as not expired.
        boolean expired = false;
        if (interstitialAd != null) {
            expired = !isAdExpired(interstitialAd);
        }
        if (expired) {
            Logger.info(StringDecoder.decode(""), formatLog(StringDecoder.decode("") + expired));
        }
        return expired;
    }

    /**
     * 通知广告失败
     *
     * @param reason 失败原因码
     */
    @Override
    public void notifyDisplayFailure(int reason) {
        // The listener always receives load-failure code 7; the reason argument is not forwarded.
        if (getListener() != null) {
            getListener().onAdLoadFailed(7);
        }
    }

    /**
     * 检查开屏广告缓存
     * <p>
     * 已有开屏广告实例时按其过期状态判断，否则沿用 BaseLoader 的结果。
     * </p>
     *
     * @return true 表示开屏广告可用
     */
    @Override
    public boolean isAppOpenAdExpired() {
        // With no app open ad held, the BaseLoader answer stands. Once an ad is held, its own
        // isAdExpired check replaces that answer entirely.
        boolean expired = super.isAppOpenAdExpired();
        if (appOpenAd != null) {
            expired = !isAdExpired(appOpenAd);
        }
        if (expired) {
            Logger.verbose(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + expired);
        }
        return expired;
    }

    /**
     * 重写初始化方法，之后初始化 MobileAds
     * <p>
     * MobileAds 仅初始化一次（单例）。
     * </p>
     *
     * @param context 应用上下文
     * @param config  广告配置
     */
    @Override
    public void initializeAds(Context context, AdConfig config) {
        // super runs first so this.context and config are set before the SDK calls below read
        // this.context.
        super.initializeAds(context, config);
        // Adapter initialization is disabled before MobileAds.initialize runs. Any exception is
        // swallowed while the flag stays true, so initialization is not retried by later loaders.
        if (!mobileAdsInitialized.getAndSet(true)) {
            try {
                MobileAds.disableMediationAdapterInitialization(this.context);
                MobileAds.initialize(MPR.getCurrentActivity((Application) this.context.getApplicationContext()));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 展示 AdMob 插屏广告
     *
     * @return true 广告已展示，false 未展示
     */
    @Override
    public boolean showInterstitial() {
        // Same disabled gate as the other show methods.
        if (isDisabled()) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getAdUnitId() + StringDecoder.decode("") + getSlotLabel() + StringDecoder.decode(""));
            if (getListener() != null) {
                getListener().onAdShowFailed();
            }
            return false;
        }
        Logger.info(StringDecoder.decode(""), getAdUnitId() + StringDecoder.decode(""));
        boolean state = false;
        // With no loaded interstitial, the method returns false and notifies nothing.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    Logger.info(StringDecoder.decode(""), formatLog(StringDecoder.decode("")));
                    if (eventReporter != null) {
                        eventReporter.reportClick(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), getPlacementId(), null, null);
                    }
                    if (getListener() != null) {
                        getListener().onAdClick(null);
                    }
                }

                // Dismissal calls markShown a second time and clears the ad, so the next show
                // needs a new load.
                @Override
                public void onAdDismissedFullScreenContent() {
                    Logger.info(StringDecoder.decode(""), formatLog(StringDecoder.decode("")));
                    if (interstitialAd != null) {
                        markShown(interstitialAd);
                        interstitialAd = null;
                    }
                    if (getListener() != null) {
                        getListener().onAdDismiss();
                    }
                }

                // A show failure clears the ad and reports onAdShowFailed; describeError is used
                // here only for the log.
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Logger.info(StringDecoder.decode(""), formatLog(StringDecoder.decode("") + describeError(adError)));
                    interstitialAd = null;
                    if (getListener() != null) {
                        getListener().onAdShowFailed();
                    }
                }

                @Override
                public void onAdImpression() {
                    Logger.info(StringDecoder.decode(""), formatLog(StringDecoder.decode("")));
                    if (eventReporter != null) {
                        eventReporter.reportImpression(context, AdMobLoader.this.getName(), AdMobLoader.this.getAdUnitId(), getSlotLabel(), getPlacementId(), null, null);
                    }
                    if (getListener() != null) {
                        getListener().onAdImpression(null);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Logger.info(StringDecoder.decode(""), formatLog(StringDecoder.decode("")));
                }
            });
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    String adapterName = null;
                    try {
                        adapterName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                    } catch (Exception ignored) {
                    }
                    reportPaidEvent(adValue, adapterName);
                }
            });
            // The interstitial is shown on the activity MPR reports as current. As with app open
            // ads, the show report and onAdShow fire right after show() returns, not when the SDK
            // confirms display.
            Activity activity = MPR.getCurrentActivity((Application) context.getApplicationContext());
            interstitialAd.show(activity);
            markShown(interstitialAd);
            state = true;
            if (eventReporter != null) {
                eventReporter.reportShow(context, this.getName(), this.getAdUnitId(), getSlotLabel(), null);
            }
            if (getListener() != null) {
                getListener().onAdShow();
            }
        }
        return state;
    }
}
