/*
 * Turns server payloads, given as plain JSON or as an encrypted string, into AdConfig, AdSpec and
 * nested string maps. Each public entry first calls unwrapJson, which returns normalized JSON text
 * when the input parses as an object or array and otherwise decrypts it with AesDecryptor. Item
 * sets go from parseItemSet to parseItemList and then to parseItem for each element, while
 * mediation sections go through parseNestedMap to parseStringMap. Each step catches and logs its
 * own exceptions, so callers receive null or a partly filled result rather than an exception.
 */
package app.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AesDecryptor;
import app.util.AppUtils;
import bs.data.AdConfig;
import bs.data.AdSpec;
import bs.log.LogHelper;

/**
 * Implementation based on org.json. Parse failures are logged
 * via {@link LogHelper} instead of being thrown.
 */
public class JsonResponseParser implements ResponseParser {

    /**
     * The AdConfig is created before any field is read, so a failure partway through returns the
     * fields set so far; only a failure in unwrapping or in the first parse gives null.
     */
    @Override
    public AdConfig parseItem(String itemSet) {
        AdConfig item = null;

        try {
            // Try to parse the JSON string
            String output = unwrapJson(itemSet);
            JSONObject jsonObject = new JSONObject(output);

            // Parse adItem data
            item = new AdConfig();

            // Each key is checked with has before its typed getter, so absent keys leave AdConfig
            // defaults, but a present value of the wrong type throws and skips all later fields.
            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setId(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setType(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setName(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setPlatform(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setAdUnitId(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setStartTime(jsonObject.getLong(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setEndTime(jsonObject.getLong(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setAppId(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setAppKey(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            // These lookups feed setAppId and setAppKey a second time; when both lookups succeed,
            // the later value replaces the earlier one.
            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setAppId(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setAppKey(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            // The list value is read as text and parsed again as a JSON array by parseStringList.
            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setIncludeList(parseStringList(jsonObject.getString(com.mp.md.simple.StringDecoder.decode(""))));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setExcludeList(parseStringList(jsonObject.getString(com.mp.md.simple.StringDecoder.decode(""))));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setPriority(jsonObject.getInt(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setEnabled(jsonObject.getBoolean(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setExtra(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            // Only an integer 1 sets the flag; 0 or any other number clears it.
            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setPreload(jsonObject.getInt(com.mp.md.simple.StringDecoder.decode("")) == 1);

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                item.setAutoShow(jsonObject.getInt(com.mp.md.simple.StringDecoder.decode("")) == 1);

            // The hash covers the trimmed unwrapped text, which for JSON input is the
            // re-serialized form rather than the raw string.
            String jsonKey = output.trim();
            item.setContentHash(AppUtils.hashString(jsonKey));

        } catch (Exception e) {
            LogHelper.warn(com.mp.md.simple.StringDecoder.decode(""), com.mp.md.simple.StringDecoder.decode("") + e);
        }
        return item;
    }

    /**
     * Returns null when the unwrapped text has no item list or cannot be parsed.
     */
    @Override
    public AdSpec parseItemSetFromJson(String jsonString) {
        // First unwrap the JSON to get the actual AdSpec content
        String unwrappedJson = unwrapJson(jsonString);
        return parseItemSet(unwrappedJson);
    }

    /**
     * Returns null for an empty object or a parse failure; otherwise each top-level value is
     * parsed as a flat string map, and a value that fails to parse becomes a null entry.
     */
    @Override
    public Map<String, Map<String, String>> parseNestedMap(String string) {
        // First unwrap the JSON to get the actual content
        String unwrappedJson = unwrapJson(string);
        Map<String, Map<String, String>> parsedMap = null;

        try {
            // Convert the unwrapped JSON string to a JSONObject
            JSONObject jsonObject = new JSONObject(unwrappedJson);

            if (jsonObject.length() > 0) {
                parsedMap = new HashMap<>();

                // Iterate through the keys of the JSONObject
                Iterator<String> keysIterator = jsonObject.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // Parse the nested map for each key
                    Map<String, String> innerMap = parseStringMap(jsonObject.getString(key));
                    parsedMap.put(key, innerMap);
                }
            }
        } catch (Exception e) {
            LogHelper.warn(com.mp.md.simple.StringDecoder.decode(""),
                    com.mp.md.simple.StringDecoder.decode("") + e);
        }

        return parsedMap;
    }

    /**
     * Unwraps JSON by trying to convert the input string to either a JSONObject or
     * JSONArray.
     * If successful, returns the normalized content. Otherwise, returns the
     * string decrypted with the stored key.
     *
     * @param jsonString The JSON string to unwrap
     * @return The unwrapped JSON content or the decrypted string
     */
    private String unwrapJson(String jsonString) {
        // Try to parse as JSONObject first
        JSONObject jsonObject = null;
        // Tried in order: JSON object, JSON array, then decryption. For the input [1,2], the
        // object attempt fails and logs a warning, and the array attempt returns [1,2]; only text
        // that is neither reaches the decryptor.
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (Exception e) {
            LogHelper.warn(com.mp.md.simple.StringDecoder.decode(""),
                    com.mp.md.simple.StringDecoder.decode(""));
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        }

        // If not a JSONObject, try as JSONArray
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (Exception e) {
            LogHelper.warn(com.mp.md.simple.StringDecoder.decode(""),
                    com.mp.md.simple.StringDecoder.decode(""));
        }
        if (jsonArray != null) {
            return jsonArray.toString();
        }

        String k = com.mp.md.simple.StringDecoder.decode("");
        return AesDecryptor.decrypt(k, jsonString);
    }

    /**
     * Unlike the public methods, this does not unwrap its input; a failure returns null if it
     * happens before the map exists, or the entries read so far if it happens after.
     */
    private Map<String, String> parseStringMap(String stringMapJson) {
        Map<String, String> map = null;
        try {
            JSONObject jsonObject = new JSONObject(stringMapJson);
            map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            LogHelper.warn(com.mp.md.simple.StringDecoder.decode(""), com.mp.md.simple.StringDecoder.decode("") + e);
        }
        return map;
    }

    /**
     * An AdSpec exists only when the item list parsed to a non-empty list, and the mediation maps
     * are attached only to such a result.
     */
    private AdSpec parseItemSet(String jsonString) {
        AdSpec result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            List<AdConfig> itemList = null;
            Map<String, Map<String, String>> mediationAdapters = null;
            Map<String, Map<String, String>> mediationServices = null;
            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                itemList = parseItemList(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            // The extracted section passes through parseNestedMap, which runs unwrapJson on it
            // again.
            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                mediationAdapters = parseNestedMap(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                mediationServices = parseNestedMap(jsonObject.getString(com.mp.md.simple.StringDecoder.decode("")));

            if (itemList != null) {
                result = new AdSpec();
                result.setItems(itemList);
            }

            if (result != null && mediationAdapters != null) {
                result.setMediationAdapters(mediationAdapters);
            }

            if (result != null && mediationServices != null) {
                result.setMediationServices(mediationServices);
            }

            // Reached with result still null when no items were parsed; the call then throws, the
            // catch logs it, and null is returned.
            if (jsonObject.has(com.mp.md.simple.StringDecoder.decode("")))
                result.setVersion((jsonObject.getString(com.mp.md.simple.StringDecoder.decode(""))));

        } catch (Exception e) {
            LogHelper.warn(com.mp.md.simple.StringDecoder.decode(""),
                    com.mp.md.simple.StringDecoder.decode("") + e);
        }
        return result;
    }

    /**
     * Returns null for an empty array or a failure. Each element is read as a string and handed to
     * parseItem, so an element that fails to parse can add a null or partly filled AdConfig to the
     * list.
     */
    private List<AdConfig> parseItemList(String itemSetList) {
        List<AdConfig> list = null;
        try {
            JSONArray jsonArray = new JSONArray(itemSetList);
            int arrayLength = jsonArray.length();
            if (arrayLength > 0) {
                list = new ArrayList<>(arrayLength);
                for (int index = 0; index < arrayLength; ++index) {
                    list.add(this.parseItem(jsonArray.getString(index)));
                }
            }

        } catch (Exception e) {
            // Logged at error level, unlike the warnings elsewhere in this class.
            LogHelper.error(com.mp.md.simple.StringDecoder.decode(""), com.mp.md.simple.StringDecoder.decode("") + e);
        }
        return list;
    }

    /**
     * Drops empty strings, so ["a", "", "b"] yields [a, b], while [""] yields an empty list rather
     * than null. An empty array or an early failure gives null, a later failure leaves the items
     * read so far, and failures are not logged.
     */
    private List<String> parseStringList(String stringListJson) {
        List<String> result = null;
        try {
            JSONArray jsonArray = new JSONArray(stringListJson);
            if (jsonArray.length() > 0) {
                result = new ArrayList<>(jsonArray.length());
                for (int index = 0; index < jsonArray.length(); index++) {
                    String item = jsonArray.getString(index);
                    if (!TextUtils.isEmpty(item)) {
                        result.add(item);
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
