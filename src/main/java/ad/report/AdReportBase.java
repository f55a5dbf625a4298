/*
 * Gives the report classes a fixed default value string and a JSON put that never throws.
 */
package ad.report;

import com.dravavel.booster.StringDecoder;

import org.json.JSONObject;

public class AdReportBase {

    // Results are discarded
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public String getDefaultValue() {
        return StringDecoder.decode("");
    }

    /**
     * Any exception from put, such as JSONException for a NaN or infinite number, is swallowed, so
     * toJson returns a partial object instead of failing.
     */
    protected void putSafely(JSONObject json, String key, Object val) {
        try {
            json.put(key, val);
        } catch (Exception ignore) {

        }
    }
}
