/*
 * Describes a revenue event built from a Google Mobile Ads AdValue plus placement, unit, network,
 * format and source, and turns it into JSON with ten putSafely calls. Currency, precision and
 * value are not stored; they are read from the AdValue each time they are asked for. When the
 * AdValue is null, currency and value are null and are left out of the JSON, while precision falls
 * back to a fixed string.
 */
package ad.report;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdValue;
import com.dravavel.booster.StringDecoder;

import org.json.JSONObject;

public class AdRevenueReport extends AdReportBase {
    private final String format;
    private String source;
    private AdValue adValue;
    private String placement;
    private String network;
    private String adUnit;

    public AdRevenueReport(AdValue adValue, String placement, String adUnit, String network, String format, String source) {
        this.adValue = adValue;
        this.placement = placement;
        this.adUnit = adUnit;
        this.network = network;
        this.format = format;
        this.source = source;
    }

    @Nullable
    public String getAdUnit() {
        return adUnit;
    }

    @Nullable
    public String getPlacement() {
        return placement;
    }

    @Nullable
    public String getNetwork() {
        return network;
    }

    @Nullable
    public String getFormat() {
        return format;
    }

    /**
     * Always null, so this key is never written by toJson.
     */
    @Nullable
    public String getCreativeId() {
        return null;
    }

    @Nullable
    public String getCurrency() {
        return adValue != null ? adValue.getCurrencyCode() : null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        putSafely(json, StringDecoder.decode(""), getPlacement());
        putSafely(json, StringDecoder.decode(""), getAdUnit());
        putSafely(json, StringDecoder.decode(""), getNetwork());
        putSafely(json, StringDecoder.decode(""), getFormat());
        putSafely(json, StringDecoder.decode(""), getSource());
        putSafely(json, StringDecoder.decode(""), getCreativeId());
        putSafely(json, StringDecoder.decode(""), getCurrency());
        putSafely(json, StringDecoder.decode(""), getPrecision());
        putSafely(json, StringDecoder.decode(""), getValueMicros());
        putSafely(json, StringDecoder.decode(""), getDefaultValue());
        return json;
    }

    @Nullable
    public String getSource() {
        return source;
    }

    /**
     * Maps the AdValue precision type to a string: 1, 2 and 3 each have their own branch, and any
     * other int, e.g. 0, takes the default branch.
     */
    @Nullable
    public String getPrecision() {
        if (adValue != null) {
            switch (adValue.getPrecisionType()) {
                case 1:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        }
        // Reached only when the AdValue is null, so precision is never null.
        return StringDecoder.decode("");
    }

    /**
     * Keeps the micros unit with no scaling: a long of 1500 becomes 1500.0.
     */
    @Nullable
    public Double getValueMicros() {
        return adValue != null ? Double.valueOf(adValue.getValueMicros()) : null;
    }
}
