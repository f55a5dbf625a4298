/*
 * Turns ad-network and ad-format names from mediation reports into the Network enum and integer
 * format codes, and builds a LineItem from a SimpleAdReport. generateSecondaryLineItem resolves
 * its network through toNetwork, so both use the same name table. Every method is static and the
 * class keeps no fields.
 */
package ad.network;

import ad.report.SimpleAdReport;
import android.text.TextUtils;
import android.util.Log;

import com.ad.report.common.Network;
import com.ad.report.common.LineItem;

public class LineItemHelper {


    public static Network toNetwork(String networkName) {
        // A null or empty name returns UNKNOWN here, before toLowerCase would be called on it.
        if (TextUtils.isEmpty(networkName)) return Network.UNKNOWN;
        // Matching ignores case, and several spellings map to one value: for example "Unity Ads"
        // becomes "unity ads" and returns UNITY, the same as "unityads". Any name not listed falls
        // to UNKNOWN.
        switch (networkName.toLowerCase()) {
            case "admob":
            case "google admob":
            case "com.google.ads.mediation.admob.admobadapter":
                return Network.ADMOB;
            case "audience-network":
            case "facebook":
                return Network.FACEBOOK;
            case "chartboost":
                return Network.CHARTBOOST;
            case "vungle":
                return Network.VUNGLE;
            case "inmobi":
                return Network.INMOBI;
            case "mopub":
                return Network.MOPUB;
            case "unity ads":
            case "unityads":
                return Network.UNITY;
            case "fyber":
                return Network.FYBER;
            case "nend":
                return Network.NEND;
            case "maio":
                return Network.MAIO;
            case "applovin":
                return Network.APPLOVIN;
            // The "google ad manager" spelling maps to DFP, not to ADMOB.
            case "google ad manager":
                return Network.DFP;
            case "applovin_exchange":
                return Network.APPLOVIN_EXCHANGE;
            case "pangle":
                return Network.PANGLE;
            case "mintegral":
                return Network.MINTEGRAL;
            case "tapjoy":
                return Network.TAPJOY;
            case "ironsource":
                return Network.IRON_SOURCE;
            case "adcolony":
                return Network.ADCOLONY;
            default:
                return Network.UNKNOWN;
        }
    }


    /**
     * networkName is only the Log tag here; the network itself comes from the report's source
     * through toNetwork.
     */
    public static LineItem generateSecondaryLineItem(String networkName, SimpleAdReport adReport) {

        Network network = LineItemHelper.toNetwork(adReport.getSource());
        String placementId = (network == Network.APPLOVIN || network == Network.APPLOVIN_EXCHANGE) ? adReport.getPlacement() : adReport.getCurrencyCode();
        // The report value is multiplied by 1000 when positive, and zero or negative values become
        // 0: a value of 0.0025 gives a price of 2.5, and -1 gives 0.
        double price = adReport.getValue().doubleValue() > 0 ? adReport.getValue().doubleValue() * 1000 : 0;

        LineItem.Builder lineItem = LineItem.newBuilder();
        lineItem.setNetwork(network);
        lineItem.setPlacementId(placementId);
        lineItem.setPrice(price);


        // The built LineItem is logged before it is returned, under the caller's networkName tag.
        LineItem lineItem1 = lineItem.build();
        Log.d(networkName, "generateSecondaryLineItem: " + lineItem1);
        return lineItem1;

    }


    /**
     * Codes: 1 for banner-type formats, 2 interstitial, 3 native, 4 rewarded, 7 splash; -1 means
     * unknown.
     */
    public static int toAdFormat(String adFormat) {
        // Null or empty input gets the same -1 as an unrecognised name.
        if (TextUtils.isEmpty(adFormat)) return -1;
        switch (adFormat.toLowerCase()) {
            case "banner":
            // "banner", "mrec" and "leader" all share code 1, so callers cannot tell these sizes
            // apart from the result.
            case "mrec":
            case "leader":
                return 1;
            case "interstitial":
            case "inter":
                return 2;
            case "native":
                return 3;
            // "rewarded_inter" counts as rewarded (4), not as interstitial (2).
            case "rewarded":
            case "rewarded_inter":
                return 4;
            case "splash":
                return 7;
            default:
                return -1;
        }
    }
}
