/*
 * Callbacks a network loader makes into AdController. A load failure carries only a code, and
 * clicks and impressions carry the network name.
 */
package ad.listener;

import com.simple.mpsdk.adloader.BaseLoader;

/**
 * The events of one network loader, as the loaders report them.
 */
public interface EventAdListener {

    void onAdLoaded(BaseLoader loader);

    void onAdLoadFailed(int code);

    void onAdShow();

    void onAdShowFailed();

    void onAdClick(String network);

    void onAdImpression(String network);

    void onAdDismiss();
}
