/* Stand-in for the AppLovin MAX SDK, which is not served here: only the members the app calls; no ad fills. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        addView(binder.mainView);
    }

    public View getMainView() {
        return binder.mainView;
    }

    public TextView getTitleTextView() {
        return binder.mainView.findViewById(binder.titleId);
    }

    public TextView getBodyTextView() {
        return binder.mainView.findViewById(binder.bodyId);
    }

    public ImageView getIconImageView() {
        return binder.mainView.findViewById(binder.iconId);
    }

    public Button getCallToActionButton() {
        return binder.mainView.findViewById(binder.callToActionId);
    }

    public ViewGroup getOptionsContentViewGroup() {
        return binder.mainView.findViewById(binder.optionsId);
    }
}
