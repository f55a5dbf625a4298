/*
 * Gives empty defaults for every placement event, so a screen's subclass overrides only the ones
 * it needs. AdController always passes a null scene.
 */
package ad.listener;

/**
 * What happens to the ad of a placement. The screens override the events they follow.
 */
public class PlacementAdListener {

    public void onAdLoaded(String placement, String scene) {
    }

    public void onError(String placement, String scene) {
    }

    public void onAdShown(String placement, String scene) {
    }

    public void onAdClicked(String placement, String network, String scene) {
    }

    public void onAdClosed(String placement, String scene) {
    }
}
