/*
 * Callbacks for ad events, each receiving the ad format as a plain string.
 */
package ad.callback;

public interface EventSender {
    void onShowFailed(String adFormat);

    void onClickAd(String adFormat);

    void onRewarded(String adFormat);
}
