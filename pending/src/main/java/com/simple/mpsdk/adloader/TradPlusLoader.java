/*
 * Adapts the TradPlus SDK to the BaseLoader contract for banner, interstitial, native and splash
 * ads. Each load method runs the same gates (disabled, canRequest, already ready, already
 * requesting), sets the request state to in progress, builds an SDK ad object with a listener,
 * reports the request and starts the load. The listener callbacks then clear the request state,
 * mark the ad loaded, forward events to the reporter and the ad listener, and report revenue on
 * each impression. Banner and native objects are kept only after their load succeeds and are
 * dropped once shown. Interstitial and splash objects are kept from the start of the load, so
 * their ready checks also ask the SDK's isReady. initSdk must run before any load, and it
 * initialises the SDK at most once per process through a static flag.
 */
package com.simple.mpsdk.adloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.widget.MBAdChoice;
import com.mp.md.simple.MPR;
import com.mp.md.simple.R;
import com.mp.md.simple.Strings;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPImageLoader;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.ads.open.nativead.TPNativeAdRender;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import bs.config.AdConfig;
import app.util3.Logger;
import ad.report.AdReport;
import app.util.AppUtils;
import bs.view.AdLoaderHelper;
import bs.view.NativeViewConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 丛乐广告聚合平台的加载器
 */
public class TradPlusLoader extends BaseLoader {
    /**
     * Set only in loadBanner's onAdLoaded and cleared by showBanner, so a non-null value means a
     * loaded banner that has not been shown yet.
     */
    private TPBanner banner; // banner广告
    /**
     * Assigned when a load starts, before it finishes, so a non-null value alone does not mean
     * loaded; readiness also asks interstitial.isReady(). Cleared in onAdClosed.
     */
    private TPInterstitial interstitial; // 插屏广告
    /**
     * Gets the TPNative only in its onAdLoaded callback; showNative marks it used and clears it
     * after one show.
     */
    private TPNative nativeAd; // 原生广告
    /**
     * Created at load start and cleared in onAdClosed; isSplashReady and showSplash therefore also
     * check splash.isReady().
     */
    private TPSplash splash; // 开屏广告
    /**
     * Static, so every loader instance shares it; initSdk's getAndSet lets only the first caller
     * with a non-empty app id run TradPlusSdk.initSdk.
     */
    private static AtomicBoolean sdkInitFlag = new AtomicBoolean(false); // sdk是否被初始化的标志（sdk初始化一次即可）
    /**
     * Replaced on each loadNative call that passes the disabled check, null included, and by
     * showNative only when a non-null config is given; renderAdView reads every view id from it.
     */
    private NativeViewConfig nativeConfig; // 原生广告渲染的相关配置参数

    /**
     * 绑定原生视图渲染相关的视图id
     */
    private void bindNativeViewIds() {
        // Calls setters on the config object itself, so the caller's NativeViewConfig keeps these
        // template ids afterwards. Only the template branch of createAdLayoutView calls this,
        // before inflation, so that renderAdView looks up ids that exist in the cpu_layout_*
        // layouts.
        nativeConfig.setTitleId(R.id.cpu_native_title);
        nativeConfig.setSocialId(R.id.cpu_native_social);
        nativeConfig.setDetailId(R.id.cpu_native_detail);
        nativeConfig.setIconId(R.id.cpu_native_icon);
        nativeConfig.setActionButtonId(R.id.cpu_native_action_btn);
        nativeConfig.setImageCoverId(R.id.cpu_native_image_cover);
        nativeConfig.setAdChoicesContainerId(R.id.cpu_native_ad_choices_container);
        nativeConfig.setMediaCoverId(R.id.cpu_native_media_cover);
    }

    /**
     * 根据广告错误对象，获取错误的描述信息
     */
    private String getErrorMessage(TPAdError error) {
        // A null error gives a null message, which callers add to log text and pass unchanged to
        // reportLoadFailed.
        String msg = null;
        if (error != null) {
            msg = error.getErrorMsg();
        }
        return msg;
    }

    /**
     * 获取宿主Activity
     */
    private Activity getHostActivity() {
        // Takes the current activity from MPR.getCurrentActivity with the application context;
        // native and splash ad objects are built with this activity.
        return MPR.getCurrentActivity((Application) context.getApplicationContext());
    }

    /**
     * 根据广告信息，获取广告单元id
     */
    private String getAdUnitId(TPAdInfo info) {
        // A null info, or any exception while reading it, gives null.
        String unitId = null;
        if (info != null) {
            try {
                // For the one source whose name matches the decoded constant, ignoring case,
                // configBean's unit id is used first, with adSourceId as the fallback when that is
                // null or empty. Any other source uses adSourceId directly.
                if (Strings.decode("").equalsIgnoreCase(info.adSourceName)) { // 广告来源名称匹配时，优先从configBean中获取unitId
                    if (info.configBean != null) {
                        unitId = info.configBean.getUnitId();
                    }
                    if (TextUtils.isEmpty(unitId)) { // 获取失败时使用adSourceId字段
                        unitId = info.adSourceId;
                    }
                } else {
                    unitId = info.adSourceId;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return unitId;
    }

    /**
     * 根据丛乐广告信息，获取广告ecpm值
     */
    private double getEcpmValue(TPAdInfo info) {
        // info is read directly and must not be null; buildAdInfoText checks for null before
        // calling this.
        String ecpm = info.ecpm;
        boolean isBiddingNetwork = info.isBiddingNetwork;
        String ecpmPrecision = info.ecpmPrecision;
        String ecpmExact = info.ecpmExact;
        // ecpmExact replaces ecpm only when all three hold: the network is bidding, ecpmPrecision
        // matches the decoded constant ignoring case, and ecpmExact is non-empty.
        String ecpmValue = (isBiddingNetwork && Strings.decode("").equalsIgnoreCase(ecpmPrecision) && !TextUtils.isEmpty(ecpmExact)) ? ecpmExact : ecpm;
        double ecpmTemp = 0;
        // If the chosen string cannot be parsed (null or not numeric), the plain ecpm is tried
        // next, and the result stays 0 if that fails too. Example: a chosen ecpmExact of "abc"
        // with ecpm "1.5" gives 1.5, and if both are null the result is 0.
        try {
            ecpmTemp = Double.parseDouble(ecpmValue);
        } catch (Exception e1) {
            try {
                ecpmTemp = Double.parseDouble(ecpm);
            } catch (Exception e2) {
                // ignore
            }
        }
        return ecpmTemp;
    }

    /**
     * @param layoutType 布局类型：1-小图布局；2-中图布局；3-大图布局；4-全屏布局；5-极小图布局
     */
    private int getLayoutResId(int layoutType) {
        // Any type outside 1 to 5 returns 0, which createAdLayoutView reads as no layout. Example:
        // a per-network template of 7 maps to 0, so the general template id is used instead.
        int layoutId = 0;
        if (layoutType == 1) {
            layoutId = R.layout.cpu_layout_small;
        } else if (layoutType == 2) {
            layoutId = R.layout.cpu_layout_medium;
        } else if (layoutType == 3) {
            layoutId = R.layout.cpu_layout_large;
        } else if (layoutType == 4) {
            layoutId = R.layout.cpu_layout_full;
        } else if (layoutType == 5) {
            layoutId = R.layout.cpu_layout_tiny;
        }
        return layoutId;
    }

    /**
     * 拼接广告相关的信息文本用于日志展示
     *
     * @param ad 广告对象
     */
    private String buildAdInfoText(TPAdInfo ad) {
        // Each present field is added with a decoded label, and a decoded separator follows each
        // step whenever the text so far is non-empty; a non-empty result gets one more decoded
        // prefix. A null ad gives an empty string. Any exception also gives an empty string, so it
        // only drops the detail from the load log line.
        try {
            String adSource = null;
            String adId = null;
            String ecpm = null;
            if (ad != null) {
                adSource = ad.adSourceName; // 广告平台名称
                adId = ad.adSourceId; // 广告id
                // String.valueOf of a double is never empty, so for a non-null ad the ecpm part
                // (at least "0.0") is always added.
                ecpm = String.valueOf(getEcpmValue(ad));
            }
            StringBuilder description = new StringBuilder();
            if (!TextUtils.isEmpty(adSource)) {
                description.append(Strings.decode("") + adSource);
            }

            if (description.length() > 0) {
                description.append(Strings.decode(""));
            }

            if (!TextUtils.isEmpty(adId)) {
                description.append(Strings.decode("") + adId);
            }

            if (description.length() > 0) {
                description.append(Strings.decode(""));
            }
            if (!TextUtils.isEmpty(ecpm)) {
                description.append(Strings.decode("") + ecpm + Strings.decode(""));
            }
            if (description.length() > 0) {
                return Strings.decode("") + description.toString();
            }
            return description.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 根据广告信息，获取广告平台的名称
     *
     * @param ad 广告对象
     */
    private String getAdSourceName(TPAdInfo ad) {
        // A null ad gives a null name, which the click and impression callbacks pass unchanged to
        // the reporter and the ad listener.
        return ad != null ? ad.adSourceName : null;
    }

    /**
     * 把adChoice标识图标放到指定容器内
     *
     * @param container 存放adChoice标识图标的容器
     */
    private boolean addAdChoicesView(ViewGroup container, TPCustomNativeAd nativeAd) {
        // Succeeds only when the native ad's network object is an mbridge Campaign: an MBAdChoice
        // bound to that campaign is added to the container. Any other object, or an exception,
        // returns false, and renderAdView then falls back to the SDK's AdChoices drawable, URL or
        // an empty placeholder.
        boolean isSuccess = false;
        try {
            Object object = nativeAd.getCustomNetworkObj();
            if (object instanceof Campaign) {
                Campaign campaign = (Campaign) object;
                // 把adChoices图标设置到容器中
                MBAdChoice mbAdChoice = new MBAdChoice(context);
                mbAdChoice.setCampaign(campaign);
                container.addView(mbAdChoice);
                isSuccess = true;
            }
        } catch (Exception e) {
            Logger.error(Strings.decode(""), Strings.decode("") + e);
        }
        return isSuccess;
    }

    /**
     * 上报收益
     */
    private void reportRevenue(TPAdInfo ad) {
        // A null ad reports nothing. The ecpm choice and parsing follow the same rules as
        // getEcpmValue: the exact value on a matching bidding network, plain ecpm if parsing
        // fails, and 0 if both fail.
        if (ad != null) {
            String ecpm = ad.ecpm;
            boolean isBiddingNetwork = ad.isBiddingNetwork;
            String ecpmPrecision = ad.ecpmPrecision;
            String ecpmExact = ad.ecpmExact;

            String ecpmValue = (isBiddingNetwork && Strings.decode("").equalsIgnoreCase(ecpmPrecision) && !TextUtils.isEmpty(ecpmExact)) ? ecpmExact : ecpm;

            Logger.info(Strings.decode(""), getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + isBiddingNetwork + Strings.decode("") + ecpm + Strings.decode("") + ecpmExact + Strings.decode("") + ecpmValue);
            double ecpmTemp = 0;
            try {
                ecpmTemp = Double.parseDouble(ecpmValue);
            } catch (Exception e1) {
                try {
                    ecpmTemp = Double.parseDouble(ecpm);
                } catch (Exception e2) {
                    // ignore
                }
            }
            // The record holds the parsed ecpm, placement, ad type, loader name, app version name,
            // source name, the unit id from getAdUnitId and the precision string. A failure while
            // building or submitting it is only logged, so it does not escape the SDK impression
            // callback that called this.
            try {
                AdReport adReport = new AdReport(ecpmTemp, getPlacementId(), getAdType(), getName(), AppUtils.getVersionName(context), ad.adSourceName, getAdUnitId(ad), ecpmPrecision);
                submitRevenue(getPlacementId(), adReport);
            } catch (Exception e) {
                Logger.error(Strings.decode(""), Strings.decode("") + e);
            }
        }
    }

    /**
     * 根据广告错误对象，获取错误的代码
     */
    private int getErrorCode(TPAdError error) {
        // A null error maps to code 0, which is then passed to onAdLoadFailed.
        int code = 0;
        if (error != null) {
            code = error.getErrorCode();
        }
        return code;
    }

    @Override
    public boolean isBannerReady() {
        // Ready means a banner was loaded (the field is set only in onAdLoaded) and
        // BaseLoader.isAdExpired says it has not expired. Unlike the interstitial and splash
        // checks, this one does not start from the superclass result or ask the SDK's isReady.
        boolean isReady = false;
        if (banner != null) {
            if (!isAdExpired(banner)) {
                isReady = true;
            }
        }
        if (isReady) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + getName() + Strings.decode("") + isReady);
        }
        return isReady;
    }

    @Override
    public void showNative(ViewGroup container, NativeViewConfig nativeConfig) {
        // A disabled loader fires onAdShowFailed and returns, leaving the held native ad
        // untouched.
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return;
        }
        Logger.log(Strings.decode(""), Strings.decode("") + getPlatformName());
        // A null argument keeps the config captured by loadNative.
        if (nativeConfig != null) { // 更新渲染配置
            this.nativeConfig = nativeConfig;
        }
        // With no loaded native ad only an error is logged, and no listener callback fires.
        if (nativeAd != null) {
            TPCustomNativeAd customNativeAd = nativeAd.getNativeAd();
            if (customNativeAd != null) {
                // The scene id is passed to showAd as the last argument, or an empty string when
                // unset.
                final String unitId = getSceneId();
                customNativeAd.showAd(container, new TPNativeAdRender() {

                    @Override
                    public ViewGroup createAdLayoutView() {
                        // Layout order: an xml layout id above 0 wins, replaced by a per-network
                        // layout when one is set for the lowercased network name. Otherwise a
                        // template type above 0 is mapped through getLayoutResId, again preferring
                        // a per-network template. Example: lID 0, tID 3 and a network template of
                        // 9 give networkLayoutId 0 and the large layout.
                        try {
                            StringBuilder layoutMsg = new StringBuilder();
                            int layoutId = 0;
                            // 优先使用xml配置的广告布局
                            int lID = TradPlusLoader.this.nativeConfig.getLayoutId();
                            // 如果未配置，就使用模板布局
                            int tID = TradPlusLoader.this.nativeConfig.getTemplateId(); // 模板id
                            // 获取广告平台名称
                            String flag = null;
                            // The network name is lowercased with the default locale before
                            // lookup. If reading it fails the name stays null, and a null or empty
                            // name skips both per-network lookups.
                            try {
                                flag = customNativeAd.getCustomNetworkName();
                                if (flag != null) {
                                    flag = flag.toLowerCase(Locale.getDefault());
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                            layoutMsg.append(Strings.decode(""));
                            if (lID > 0) { // 优先使用xml布局
                                // 按平台名称单独配置的xml布局优先
                                int networkLayoutId = 0;
                                if (!TextUtils.isEmpty(flag)) {
                                    networkLayoutId = TradPlusLoader.this.nativeConfig.getNetworkLayoutId(flag);
                                }
                                // A per-network id of 0 or below counts as not set, so the general
                                // xml layout is used.
                                layoutId = networkLayoutId <= 0 ? lID : networkLayoutId;
                                layoutMsg.append(Strings.decode("") + getPlatformName() + Strings.decode("") + lID + Strings.decode("") + flag + Strings.decode("") + networkLayoutId + Strings.decode("") + getName() + Strings.decode(""));
                                Logger.info(Strings.decode(""), layoutMsg.toString());
                            } else if (tID > 0) { // 使用模板布局
                                // 按平台名称单独配置的模板优先
                                int networkLayoutId = 0;
                                if (!TextUtils.isEmpty(flag)) {
                                    networkLayoutId = getLayoutResId(TradPlusLoader.this.nativeConfig.getNetworkTemplate(flag));
                                }
                                int templateId = getLayoutResId(tID);
                                // A template type outside 1 to 5 falls back to the small layout,
                                // so the template branch always has a layout to inflate.
                                if (templateId <= 0) {
                                    templateId = R.layout.cpu_layout_small; // 默认使用小图模板
                                }
                                layoutId = networkLayoutId > 0 ? networkLayoutId : templateId;
                                layoutMsg.append(Strings.decode("") + getPlatformName() + Strings.decode("") + templateId + Strings.decode("") + flag + Strings.decode("") + networkLayoutId + Strings.decode("") + getName() + Strings.decode(""));
                                // 绑定视图id
                                bindNativeViewIds();
                                Logger.info(Strings.decode(""), layoutMsg.toString());
                            } else { // 没有配置可用的布局
                                // In this branch layoutId stays 0, so inflate below throws and the
                                // catch returns an empty FrameLayout.
                                Logger.error(Strings.decode(""), Strings.decode(""));
                            }
                            // Inflated with a null root, so no parent layout params are applied at
                            // this point.
                            return (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
                        } catch (Exception e) {
                            Logger.info(Strings.decode(""), Strings.decode("") + e);
                            return new FrameLayout(context);
                        }
                    }

                    @Override
                    public ViewGroup renderAdView(TPNativeAdView nativeAdView) {
                        // Inflates a new layout through createAdLayoutView on each call, then
                        // fills it from the SDK's asset view; any exception returns null in place
                        // of a partly filled view.
                        ViewGroup adView = null;
                        try {
                            adView = createAdLayoutView();
                            if (nativeAdView != null) { // 渲染广告素材
                                // 主图
                                ImageView mainImageView = null;
                                // 获取mediaView
                                View mediaView = nativeAdView.getMediaView();
                                // 获取主图
                                Drawable mainImage = nativeAdView.getMainImage();
                                // 获取主图链接
                                String mainImageUrl = nativeAdView.getMainImageUrl();
                                // Main asset order: a media view goes into the media container;
                                // otherwise a drawable, then a URL loaded through TPImageLoader,
                                // goes into the main image view. When the media view is used
                                // mainImageView stays null, so setImageView later receives null.
                                if (mediaView != null) {
                                    ViewGroup mediaContainer = adView.findViewById(TradPlusLoader.this.nativeConfig.getMediaContainerId()); // 媒体素材覆盖容器
                                    if (mediaContainer != null) {
                                        mediaContainer.addView(mediaView);
                                    }
                                } else if (mainImage != null) {
                                    mainImageView = adView.findViewById(TradPlusLoader.this.nativeConfig.getMainImageId()); // 主图
                                    if (mainImageView != null) {
                                        mainImageView.setImageDrawable(mainImage);
                                    }
                                } else if (mainImageUrl != null) {
                                    mainImageView = adView.findViewById(TradPlusLoader.this.nativeConfig.getMainImageId()); // 主图
                                    if (mainImageView != null) {
                                        TPImageLoader.getInstance().loadImage(mainImageView, mainImageUrl);
                                    }
                                }

                                // icon
                                ImageView iconImageView = null;
                                // 获取icon图
                                Drawable iconImage = nativeAdView.getIconImage();
                                // 获取icon图链接
                                String iconImageUrl = nativeAdView.getIconImageUrl();
                                View iconContainer = adView.findViewById(TradPlusLoader.this.nativeConfig.getIconContainerId()); // 图标覆盖容器
                                // The icon slot may be a ViewGroup, which gets a new ImageView
                                // appended, or an ImageView that is used directly. In both cases a
                                // drawable is preferred to a URL. Any other view type, or a
                                // missing id, leaves iconImageView null.
                                if (iconContainer instanceof ViewGroup) { // 容器是ViewGroup时，新建ImageView放入
                                    if (iconImage != null) {
                                        iconImageView = new ImageView(context);
                                        iconImageView.setImageDrawable(iconImage);
                                        ((ViewGroup) iconContainer).addView(iconImageView);
                                    } else if (iconImageUrl != null) {
                                        iconImageView = new ImageView(context);
                                        TPImageLoader.getInstance().loadImage(iconImageView, iconImageUrl);
                                        ((ViewGroup) iconContainer).addView(iconImageView);
                                    }
                                } else if (iconContainer instanceof ImageView) { // 容器本身是ImageView时直接使用
                                    iconImageView = (ImageView) iconContainer;
                                    if (iconImage != null) {
                                        iconImageView.setImageDrawable(iconImage);
                                    } else if (iconImageUrl != null) {
                                        TPImageLoader.getInstance().loadImage(iconImageView, iconImageUrl);
                                    }
                                }

                                // title
                                TextView titleView = adView.findViewById(TradPlusLoader.this.nativeConfig.getTitleId()); // 主标题
                                // Each text view is filled only when the layout has it and the SDK
                                // supplies text, so a layout may leave out any of these views.
                                if (titleView != null && nativeAdView.getTitle() != null) {
                                    titleView.setText(nativeAdView.getTitle());
                                }

                                // description(Sub titles)
                                TextView descriptionView = adView.findViewById(TradPlusLoader.this.nativeConfig.getSubTitleId()); // 副标题
                                if (descriptionView != null && nativeAdView.getSubTitle() != null) {
                                    descriptionView.setText(nativeAdView.getSubTitle());
                                }

                                // call to action
                                TextView callToActionView = adView.findViewById(TradPlusLoader.this.nativeConfig.getCallToActionId()); // 操作提示按钮
                                if (callToActionView != null && nativeAdView.getCallToAction() != null) {
                                    callToActionView.setText(nativeAdView.getCallToAction());
                                }

                                // AdChoices
                                ViewGroup adChoicesContainer = adView.findViewById(TradPlusLoader.this.nativeConfig.getAdChoicesContainerId()); // 广告标识视图的容器
                                // AdChoices order: the mbridge MBAdChoice first, then the SDK's
                                // drawable, then its URL, and last an empty FrameLayout passed to
                                // setAdChoicesContainer with false. Nothing is added when the
                                // layout has no AdChoices container.
                                if (adChoicesContainer != null) { // 渲染
                                    if (!addAdChoicesView(adChoicesContainer, customNativeAd)) {
                                        Drawable adChoiceImage = nativeAdView.getAdChoiceImage();
                                        String adChoiceUrl = nativeAdView.getAdChoiceUrl();
                                        Logger.info(Strings.decode(""), Strings.decode("") + adChoiceImage);
                                        Logger.info(Strings.decode(""), Strings.decode("") + adChoiceUrl);
                                        if (adChoiceImage != null) {
                                            ImageView adImageView = new ImageView(context);
                                            adImageView.setImageDrawable(adChoiceImage);
                                            adChoicesContainer.addView(adImageView);
                                        } else if (adChoiceUrl != null) {
                                            ImageView adImageView = new ImageView(context);
                                            TPImageLoader.getInstance().loadImage(adImageView, adChoiceUrl);
                                            adChoicesContainer.addView(adImageView);
                                        } else { // 没有adChoice素材，使用占位
                                            FrameLayout adLogo = new FrameLayout(context);
                                            adChoicesContainer.addView(adLogo);
                                            // 设置空白占位
                                            setAdChoicesContainer(adLogo, false);
                                        }
                                    }
                                }

                                // 设置广告元素及其是否可点击
                                setImageView(mainImageView, isSourceAllowed(Strings.decode(""), adConfig)); // 主图
                                setIconView(iconImageView, isSourceAllowed(Strings.decode(""), adConfig)); // 图标
                                setTitleView(titleView, isSourceAllowed(Strings.decode(""), adConfig)); // 标题
                                setSubTitleView(descriptionView, isSourceAllowed(Strings.decode(""), adConfig)); // 副标题
                                setCallToActionView(callToActionView, isSourceAllowed(Strings.decode(""), adConfig)); // 广告提示按钮
                            }
                        } catch (Exception e) {
                            Logger.error(Strings.decode(""), Strings.decode("") + e);
                            return null;
                        }
                        return adView;
                    }
                }, TextUtils.isEmpty(unitId) ? "" : unitId);
                // The container is made visible after showAd, so one hidden earlier shows the ad.
                if (container != null) {
                    if (container.getVisibility() != View.VISIBLE) {
                        container.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Logger.error(Strings.decode(""), Strings.decode(""));
            }
            // Runs even when getNativeAd() returned null: the held ad is still marked used and
            // dropped, the show is reported and onAdShow fires, so a new loadNative is needed for
            // the next show.
            markUsed(nativeAd);
            nativeAd = null;
            if (reporter != null) {
                reporter.reportShow(context, getName(), getPlatformName(), getAdType(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
        } else {
            Logger.error(Strings.decode(""), Strings.decode(""));
        }
    }

    @Override
    public boolean showSplash(ViewGroup parent) {
        // A disabled loader fires onAdShowFailed and returns false.
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return false;
        }
        Logger.info(Strings.decode(""), getPlatformName() + Strings.decode(""));
        // Only a created splash whose SDK reports isReady is shown; otherwise this returns false
        // and no callback fires.
        if (splash != null && splash.isReady()) {
            // 更新丛乐全局变量里的context引用
            try {
                // Points the SDK's global context at the helper's current context before showing;
                // a failure here is ignored and the show goes ahead.
                GlobalTradPlus.getInstance().refreshContext(AdLoaderHelper.getInstance(context).getCurrentContext());
            } catch (Exception e) {
                // ignore
            }
            splash.showAd(parent);
            // The splash field is not cleared here; onAdClosed does that.
            markUsed(splash);
            if (reporter != null) {
                reporter.reportShow(context, getName(), getPlatformName(), getAdType(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadNative(final NativeViewConfig nativeConfig) {
        // Gates in order, the same in every load method: disabled gives code 17, canRequest false
        // gives code 1, an ad already ready is reported as loaded with no new request, and a
        // request in flight gives code 3. Only after all four gates does the request state become
        // in progress.
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(17);
            }
            return;
        }
        // Stored after the disabled check but before the other gates, so even a request refused by
        // canRequest or isRequesting replaces the render config, null included.
        this.nativeConfig = nativeConfig; // 配置统一传入
        if (!canRequest()) {
            Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(1);
            }
            return;
        }
        if (isNativeReady()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            // Passes true here and false from onAdLoaded, which tells an already-held ad apart
            // from a new load.
            notifyAdLoaded(true);
            return;
        }
        if (isRequesting()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(3);
            }
            return;
        }
        setRequestState(true, 1); // 进行中
        // The local mNative reaches the nativeAd field only in onAdLoaded, so a pending or failed
        // request never makes isNativeReady true.
        final TPNative mNative = new TPNative(getHostActivity(), getPlacementId());
        mNative.setAdListener(new NativeAdListener() {

            @Override
            public void onAdClicked(TPAdInfo ad) {
                String adSourceName = getAdSourceName(ad);
                Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + adSourceName + Strings.decode("") + getAdType());
                if (reporter != null) {
                    reporter.reportClick(context, getName(), getPlatformName(), getAdType(), getPlacementId(), adSourceName, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adSourceName);
                }
            }

            @Override
            public void onAdClosed(TPAdInfo adInfo) {
                Logger.log(Strings.decode(""), "");
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
            }

            @Override
            public void onAdImpression(TPAdInfo ad) {
                String adSourceName = getAdSourceName(ad);
                Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + adSourceName + Strings.decode("") + getAdType());
                if (reporter != null) {
                    // Only native impressions pass a params map, holding the source name under a
                    // decoded key; the other formats pass null.
                    Map<String, String> params = new HashMap<>();
                    params.put(Strings.decode(""), adSourceName);
                    reporter.reportImpression(context, getName(), getPlatformName(), getAdType(), getPlacementId(), adSourceName, params);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdImpression(adSourceName);
                }
                // For every format, revenue is reported on impression, not on load or show.
                reportRevenue(ad);
            }

            @Override
            public void onAdLoadFailed(TPAdError error) {
                String errorMsg = getErrorMessage(error);
                Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + errorMsg + Strings.decode("") + getPlacementId());
                // Clearing the in-progress state with status 3 lets a later load pass the
                // isRequesting gate again.
                setRequestState(false, 3); // 失败
                // 记录加载失败的信息
                if (reporter != null) {
                    reporter.reportLoadFailed(context, getName(), getPlatformName(), getAdType(), errorMsg, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoadFailed(getErrorCode(error));
                }
            }

            @Override
            public void onAdLoaded(TPAdInfo ad, TPBaseAd baseAd) {
                Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + buildAdInfoText(ad));
                setRequestState(false, 2); // 成功
                // Published only now, before markLoaded, so the expiry tracking starts from this
                // moment.
                nativeAd = mNative;
                markLoaded(nativeAd);
                if (reporter != null) {
                    reporter.reportLoaded(context, getName(), getPlatformName(), getAdType(), null);
                }
                // Reports a new load; it is not the cached case, which passes true.
                notifyAdLoaded(false);
            }

            @Override
            public void onAdShowFailed(TPAdError error, TPAdInfo ad) {
                Logger.log(Strings.decode(""), Strings.decode("") + getErrorMessage(error));
                if (getAdListener() != null) {
                    getAdListener().onAdShowFailed();
                }
            }
        });
        if (reporter != null) {
            reporter.reportRequest(context, getName(), getPlatformName(), getAdType(), null);
        }
        Logger.log(Strings.decode(""), "");
        // The listener and the request report are set up before loadAd, so no callback can arrive
        // before they exist.
        mNative.loadAd();
    }

    @Override
    public void loadSplash() {
        // Same gates as loadNative, except that a ready splash is reported through
        // onAdLoaded(this) instead of notifyAdLoaded.
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(17);
            }
            return;
        }
        if (!canRequest()) {
            Logger.log(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(1);
            }
            return;
        }
        if (isSplashReady()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoaded(this);
            }
            return;
        }
        if (isRequesting()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(3);
            }
            return;
        }
        setRequestState(true, 1); // 进行中
        // Stored before the load finishes; isSplashReady and showSplash rely on splash.isReady()
        // to tell a pending object from a loaded one.
        splash = new TPSplash(getHostActivity(), getPlacementId());
        splash.setAdListener(new SplashAdListener() {
            @Override
            public void onAdClicked(TPAdInfo ad) {
                Logger.info(Strings.decode(""), formatLog(Strings.decode("")));
                if (reporter != null) {
                    reporter.reportClick(context, getName(), getPlatformName(), getAdType(), getPlacementId(), null, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(null);
                }
            }

            @Override
            public void onAdClosed(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                if (splash != null) {
                    // Dropping the reference makes isSplashReady fall back to the superclass
                    // result and makes the next loadSplash build a new TPSplash.
                    splash = null; // 广告被关闭后清空引用
                }
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
            }

            @Override
            public void onAdImpression(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                if (reporter != null) {
                    reporter.reportImpression(context, getName(), getPlatformName(), getAdType(), getPlacementId(), null, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdImpression(null);
                }
                // The TPAdInfo from this callback carries the ecpm fields; splash reports pass
                // null as the source name.
                reportRevenue(ad);
            }

            @Override
            public void onAdLoadFailed(TPAdError adError) {
                String errorMsg = getErrorMessage(adError);
                Logger.log(Strings.decode(""), Strings.decode("") + errorMsg + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + getPlacementId());
                setRequestState(false, 3); // 失败
                // 记录加载失败的信息
                if (reporter != null) {
                    reporter.reportLoadFailed(context, getName(), getPlatformName(), getAdType(), errorMsg, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoadFailed(getErrorCode(adError));
                }
            }

            @Override
            public void onAdLoaded(TPAdInfo ad, TPBaseAd baseAd) {
                Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + buildAdInfoText(ad));
                setRequestState(false, 2); // 成功
                // splash already points at this object, so there is no separate publish step as in
                // native and banner.
                markLoaded(splash);
                if (reporter != null) {
                    reporter.reportLoaded(context, getName(), getPlatformName(), getAdType(), null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoaded(TradPlusLoader.this);
                }
            }

            @Override
            public void onAdShowFailed(TPAdInfo ad, TPAdError error) {
                Logger.log(Strings.decode(""), Strings.decode("") + getErrorMessage(error) + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + getPlacementId());
                if (getAdListener() != null) {
                    getAdListener().onAdShowFailed();
                }
            }
        });
        if (reporter != null) {
            reporter.reportRequest(context, getName(), getPlatformName(), getAdType(), null);
        }
        AdConfig config = adConfig;
        // When the config enables it and an app icon resource id above 0 is found, that id is
        // passed as a custom parameter under a decoded key; any lookup failure leaves the splash
        // without it.
        if (config != null && config.isSplashIconEnabled()) {
            try {
                // 传入应用图标资源id
                int appIconId = AppUtils.getAppIconResId(context);
                if (appIconId > 0) {
                    Map<String, Object> extrasSplash = new HashMap<>();
                    extrasSplash.put(Strings.decode(""), appIconId);
                    splash.setCustomParams(extrasSplash);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        Logger.log(Strings.decode(""), "");
        // Custom params must be set before this call for the load to carry them; loadAd is called
        // with null.
        splash.loadAd(null);
    }

    @Override
    public String getName() {
        // A null config gives a null name, which then appears in logs and reports as it is.
        return adConfig != null ? adConfig.getName() : null;
    }

    @Override
    public String getPlatformName() {
        // Returns a fixed decoded constant, used in every log line and report call.
        return Strings.decode("");
    }

    @Override
    public void loadInterstitial() {
        // Same gates as loadNative, with a ready interstitial reported through onAdLoaded(this).
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(17);
            }
            return;
        }
        if (!canRequest()) {
            Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(1);
            }
            return;
        }
        if (isInterstitialReady()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoaded(this);
            }
            return;
        }
        if (isRequesting()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(3);
            }
            return;
        }
        setRequestState(true, 1); // 进行中
        Activity activity = MPR.getCurrentActivity((Application) context.getApplicationContext());
        // Stored at once with BaseLoader's isAutoLoad flag, so isInterstitialReady must also check
        // interstitial.isReady() while the load is still pending.
        interstitial = new TPInterstitial(activity, getPlacementId(), isAutoLoad());
        interstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                String adSourceName = getAdSourceName(ad);
                if (reporter != null) {
                    reporter.reportClick(context, getName(), getPlatformName(), getAdType(), getPlacementId(), adSourceName, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adSourceName);
                }
            }

            @Override
            public void onAdClosed(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                // The ad is marked used here as well as in showInterstitial, then dropped so the
                // next load builds a new TPInterstitial.
                if (interstitial != null) {
                    markUsed(interstitial);
                    interstitial = null;
                }
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(TPAdError error) {
                String errorMsg = getErrorMessage(error);
                Logger.log(Strings.decode(""), Strings.decode("") + errorMsg + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
                // This listener reports load errors through onAdFailed; the state, report and
                // listener steps match the other formats' onAdLoadFailed.
                setRequestState(false, 3); // 失败
                // 记录加载失败的信息
                if (reporter != null) {
                    reporter.reportLoadFailed(context, getName(), getPlatformName(), getAdType(), errorMsg, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoadFailed(getErrorCode(error));
                }
            }

            @Override
            public void onAdImpression(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                String adSourceName = getAdSourceName(ad);
                if (reporter != null) {
                    reporter.reportImpression(context, getName(), getPlatformName(), getAdType(), getPlacementId(), adSourceName, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdImpression(adSourceName);
                }
                reportRevenue(ad);
            }

            @Override
            public void onAdLoaded(TPAdInfo ad) {
                Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + buildAdInfoText(ad));
                setRequestState(false, 2); // 成功
                markLoaded(interstitial);
                if (reporter != null) {
                    reporter.reportLoaded(context, getName(), getPlatformName(), getAdType(), null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoaded(TradPlusLoader.this);
                }
            }

            // Video errors become show failures, not load failures, and leave the request state
            // unchanged.
            @Override
            public void onAdVideoError(TPAdInfo ad, TPAdError error) {
                Logger.log(Strings.decode(""), "");
                if (getAdListener() != null) {
                    getAdListener().onAdShowFailed();
                }
            }
        });
        if (reporter != null) {
            reporter.reportRequest(context, getName(), getPlatformName(), getAdType(), null);
        }
        Logger.log(Strings.decode(""), "");
        interstitial.loadAd();
    }

    @Override
    public boolean isNativeReady() {
        // Ready only when a loaded native ad is held and has not expired; this check ignores the
        // superclass result.
        boolean isReady = false;
        if (nativeAd != null) {
            isReady = !isAdExpired(nativeAd);
        }
        if (isReady) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + getName() + Strings.decode("") + isReady);
        }
        return isReady;
    }

    @Override
    public boolean isInterstitialReady() {
        // The superclass result counts only while no interstitial object exists. A held one must
        // be both SDK-ready and unexpired. Example: an object still loading has isReady() false,
        // so the result is false even if the superclass said true.
        boolean isReady = super.isInterstitialReady();
        if (interstitial != null) {
            if (interstitial.isReady() && !isAdExpired(interstitial)) {
                isReady = true;
            } else {
                isReady = false;
            }
        }
        if (isReady) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + getName() + Strings.decode("") + isReady);
        }
        return isReady;
    }

    @Override
    public void showBanner(final ViewGroup bannerContainer) {
        // A disabled loader fires onAdShowFailed and returns without using the banner.
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return;
        }
        Logger.log(Strings.decode(""), getPlatformName() + Strings.decode(""));
        // Order: mark used, empty the target container, detach the banner from any earlier parent
        // (addView throws for a view that still has a parent), attach it, then call showAd, since
        // loadBanner turned automatic showing off.
        try {
            markUsed(banner);
            bannerContainer.removeAllViews();
            ViewParent parent = banner.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(banner);
            }
            bannerContainer.addView(banner);
            banner.showAd();
            if (bannerContainer.getVisibility() != View.VISIBLE) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            // Released after showing, so isBannerReady stays false until another load succeeds.
            banner = null;
            if (reporter != null) {
                reporter.reportShow(context, getName(), getPlatformName(), getAdType(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
        } catch (Exception e) {
            // Any exception in the steps above skips the show report and the onAdShow callback; it
            // is only logged.
            Logger.error(Strings.decode(""), getPlatformName() + Strings.decode("") + e);
        }
    }

    @Override
    public void loadBanner(int bannerSize) {
        // Same gates as loadNative, with a ready banner reported through notifyAdLoaded(true).
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(17);
            }
            return;
        }
        if (!canRequest()) {
            Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(1);
            }
            return;
        }
        if (isBannerReady()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            notifyAdLoaded(true);
            return;
        }
        if (isRequesting()) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
            if (getAdListener() != null) {
                getAdListener().onAdLoadFailed(3);
            }
            return;
        }
        setRequestState(true, 1); // 进行中
        Activity activity = MPR.getCurrentActivity((Application) context.getApplicationContext());
        // The local mBanner reaches the banner field only in onAdLoaded, so a pending request
        // never counts as ready.
        final TPBanner mBanner = new TPBanner(activity);
        // With automatic showing off, a loaded banner stays hidden until showBanner attaches it
        // and calls showAd.
        mBanner.closeAutoShow(); // 设置主动播放模式
        mBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdClicked(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                String adSourceName = getAdSourceName(ad);
                if (reporter != null) {
                    reporter.reportClick(context, getName(), getPlatformName(), getAdType(), getPlacementId(), adSourceName, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adSourceName);
                }
            }

            @Override
            public void onAdClosed(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
            }

            @Override
            public void onAdImpression(TPAdInfo ad) {
                Logger.log(Strings.decode(""), "");
                String adSourceName = getAdSourceName(ad);
                if (reporter != null) {
                    reporter.reportImpression(context, getName(), getPlatformName(), getAdType(), getPlacementId(), adSourceName, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdImpression(adSourceName);
                }
                reportRevenue(ad);
            }

            @Override
            public void onAdLoadFailed(TPAdError error) {
                String errorMsg = getErrorMessage(error);
                Logger.log(Strings.decode(""), Strings.decode("") + errorMsg + Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType());
                setRequestState(false, 3); // 失败
                // 记录加载失败的信息
                if (reporter != null) {
                    reporter.reportLoadFailed(context, getName(), getPlatformName(), getAdType(), errorMsg, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoadFailed(getErrorCode(error));
                }
            }

            @Override
            public void onAdLoaded(TPAdInfo ad) {
                Logger.log(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + buildAdInfoText(ad));
                setRequestState(false, 2); // 成功
                // Published before markLoaded so the expiry tracking refers to this banner.
                banner = mBanner;
                markLoaded(banner);
                if (reporter != null) {
                    reporter.reportLoaded(context, getName(), getPlatformName(), getAdType(), null);
                }
                notifyAdLoaded(false);
            }

            @Override
            public void onAdShowFailed(TPAdError error, TPAdInfo ad) {
                Logger.log(Strings.decode(""), Strings.decode("") + getErrorMessage(error));
                if (getAdListener() != null) {
                    getAdListener().onAdShowFailed();
                }
            }

            @Override
            public void onBannerRefreshed() {
                // Refreshes are only logged; they do not change the request state or send reports.
                Logger.log(Strings.decode(""), "");
            }
        });
        if (reporter != null) {
            reporter.reportRequest(context, getName(), getPlatformName(), getAdType(), null);
        }
        Logger.log(Strings.decode(""), "");
        String unitId = getSceneId();
        // The placement and scene id (empty when unset) are given at load time here, while the
        // other formats pass the placement to their constructors.
        mBanner.loadAd(getPlacementId(), !TextUtils.isEmpty(unitId) ? unitId : "");
    }

    @Override
    public boolean isSplashReady() {
        // Same rule as isInterstitialReady: the superclass result counts only while no splash
        // exists, and a held splash must be SDK-ready and unexpired.
        boolean isReady = super.isSplashReady();
        if (splash != null) {
            if (splash.isReady() && !isAdExpired(splash)) {
                isReady = true;
            } else {
                isReady = false;
            }
        }
        if (isReady) {
            Logger.debug(Strings.decode(""), getPlatformName() + Strings.decode("") + getAdType() + Strings.decode("") + getName() + Strings.decode("") + isReady);
        }
        return isReady;
    }

    @Override
    public void initSdk(Context context, AdConfig config) {
        // The superclass setup always runs first. The config's app id is the SDK token; a missing
        // or empty one logs an error and leaves the flag unset, so a later call with a valid id
        // can still initialise.
        super.initSdk(context, config);
        String token = config != null ? config.getAppId() : null;
        if (!TextUtils.isEmpty(token)) {
            // getAndSet is atomic, so even with several loader instances or threads only one call
            // reaches TradPlusSdk.initSdk; later calls only log.
            if (!sdkInitFlag.getAndSet(true)) {
                Logger.info(Strings.decode(""), Strings.decode("") + token);
                TradPlusSdk.initSdk(context, token);
            } else {
                Logger.info(Strings.decode(""), Strings.decode(""));
            }
        } else {
            Logger.error(Strings.decode(""), Strings.decode(""));
        }
    }

    @Override
    public boolean showInterstitial() {
        // A disabled loader fires onAdShowFailed and returns false.
        if (isDisabled()) {
            Logger.error(Strings.decode(""), Strings.decode("") + getName() + Strings.decode("") + getPlatformName() + Strings.decode("") + getAdType() + Strings.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return false;
        }
        Logger.info(Strings.decode(""), getPlatformName() + Strings.decode(""));
        // Only the SDK's isReady is checked here. After showing, the interstitial stays referenced
        // until onAdClosed clears it.
        if (interstitial != null && interstitial.isReady()) {
            Activity activity = MPR.getCurrentActivity((Application) context.getApplicationContext());
            // The scene id is passed to showAd, or an empty string when unset, with the current
            // activity as host.
            final String unitId = getSceneId();
            interstitial.showAd(activity, TextUtils.isEmpty(unitId) ? "" : unitId);
            markUsed(interstitial);
            if (reporter != null) {
                reporter.reportShow(context, getName(), getPlatformName(), getAdType(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
            return true;
        }
        return false;
    }

    /**
     * 配置为空时不允许；允许列表为空时全部允许，否则只允许列表中的来源
     */
    protected boolean isSourceAllowed(String source, AdConfig config) {
        if (config == null) {
            return false;
        }
        List<String> allows = config.getAllowedSources();
        boolean isAllowed = true;
        // Example: an allow-list of [a, b] with source c gives false, and a null or empty list
        // gives true for any source.
        if (allows != null && !allows.isEmpty()) {
            isAllowed = allows.contains(source);
        }
        return isAllowed;
    }
}
