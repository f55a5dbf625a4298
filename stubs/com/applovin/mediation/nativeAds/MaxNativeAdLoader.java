/* Stand-in for the AppLovin MAX SDK, which is not served here: only the members the app calls; no ad fills. */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setPlacement(String placement) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * Reports no fill at once, inside this call; the SDK's loader requests an ad and answers
     * later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onNativeAdLoadFailed(adUnitId, MaxError.NO_FILL);
        }
    }

    /** No ad is ever loaded here, so none renders. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        return false;
    }
}
