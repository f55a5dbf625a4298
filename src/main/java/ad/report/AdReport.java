/*
 * Holds one revenue event given as a plain double value, together with its placement, unit,
 * network, format, source, currency and precision, and turns it into JSON. toJson makes ten
 * putSafely calls whose keys come from StringDecoder.decode, adding the fixed default currency and
 * default value strings. Android's JSONObject.put removes the key when the value is null, so
 * getters that return null leave their entries out.
 */
package ad.report;

import androidx.annotation.Nullable;

import com.dravavel.booster.StringDecoder;

import org.json.JSONObject;

public class AdReport extends AdReportBase {
    private double value;
    private final String format;
    private String source;
    private String currencyCode;
    private String precision;
    private String placement;
    private String network;
    private String adUnit;

    /**
     * Values are stored as given without checks, so every field except value may be null.
     */
    public AdReport(double value, String placement, String adUnit, String network, String format, String source, String currencyCode, String precision) {
        this.value = value;
        this.placement = placement;
        this.adUnit = adUnit;
        this.network = network;
        this.format = format;
        this.source = source;
        this.currencyCode = currencyCode;
        this.precision = precision;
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

    @Nullable
    public String getDefaultCurrency() {
        return StringDecoder.decode("");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        putSafely(json, StringDecoder.decode(""), getPlacement());
        putSafely(json, StringDecoder.decode(""), getAdUnit());
        putSafely(json, StringDecoder.decode(""), getNetwork());
        putSafely(json, StringDecoder.decode(""), getFormat());
        putSafely(json, StringDecoder.decode(""), getSource());
        putSafely(json, StringDecoder.decode(""), getCurrencyCode());
        putSafely(json, StringDecoder.decode(""), getDefaultCurrency());
        putSafely(json, StringDecoder.decode(""), getPrecision());
        // getValue boxes the double, so this entry is present even for 0.0. A NaN or infinite
        // value makes JSONObject throw, putSafely swallows that, and the entry is left out.
        putSafely(json, StringDecoder.decode(""), getValue());
        putSafely(json, StringDecoder.decode(""), getDefaultValue());
        return json;
    }

    @Nullable
    public String getSource() {
        return source;
    }

    @Nullable
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Nullable
    public String getPrecision() {
        return precision;
    }

    @Nullable
    public Double getValue() {
        return value;
    }
}
