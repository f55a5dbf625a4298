/*
 * Parses the ad configuration JSON once. The placements object stays as JSON and becomes a new
 * AdSpec on each getSpec call. The sdk_keys object is copied up front into nested maps of network,
 * then key, then string value. parse returns null for empty or unparsable text, so callers must
 * check the result before using it.
 */
package ad.config;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ad configuration: {"placements": {name: [unit, ...]}, "sdk_keys": {network: {key: value}}}.
 */
public class Settings {

    private final JSONObject placements;
    private final Map<String, Map<String, String>> sdkKeys = new HashMap<>();

    private Settings(JSONObject json) {
        placements = json.optJSONObject("placements");
        JSONObject keys = json.optJSONObject("sdk_keys");
        // A missing sdk_keys object leaves sdkKeys empty. A network whose value isn't an object
        // still gets an entry, holding an empty map.
        for (Iterator<String> networks = keys != null ? keys.keys() : null; networks != null && networks.hasNext(); ) {
            String network = networks.next();
            JSONObject values = keys.optJSONObject(network);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> names = values != null ? values.keys() : null; names != null && names.hasNext(); ) {
                String name = names.next();
                // optString turns non-string values, such as numbers, into their text, so every
                // value ends up as a String.
                map.put(name, values.optString(name));
            }
            sdkKeys.put(network, map);
        }
    }

    /** The configuration written as JSON, or null when there is none or it can't be read. */
    public static Settings parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Settings(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public AdSpec getSpec(String placement) {
        // A placement whose value is missing or isn't an array gives null. Each call builds a
        // fresh AdSpec, so callers compare specs with equals rather than by identity.
        if (placements == null || placement == null || placements.optJSONArray(placement) == null) {
            return null;
        }
        return new AdSpec(placement, placements.optJSONArray(placement));
    }

    public Map<String, Map<String, String>> getSdkKeys() {
        return sdkKeys;
    }
}
