/*
 * Reads one ad unit from a JSON object once, at construction, and serves the values through
 * getters.
 */
package bs.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad unit of a placement, as the ad configuration gives it: the network that serves it, its
 * format and unit id, and which parts of a native ad take clicks.
 */
public class AdConfig {

    private final String platform;
    private final String type;
    private final String name;
    private final String unitId;
    private final boolean templateMode;
    private final List<String> clickableViews = new ArrayList<>();

    public AdConfig(JSONObject json) {
        // optString and optBoolean never throw; a missing key gives an empty string or false.
        platform = json.optString("platform");
        type = json.optString("type");
        name = json.optString("name");
        unitId = json.optString("unit_id");
        templateMode = json.optBoolean("template_mode");
        JSONArray views = json.optJSONArray("clickable_views");
        // A missing clickable_views array leaves the list empty, and optString turns non-string
        // entries into text.
        for (int i = 0; views != null && i < views.length(); i++) {
            clickableViews.add(views.optString(i));
        }
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isTemplateMode() {
        return templateMode;
    }

    /**
     * Returns the live list, so a caller's changes alter this config.
     */
    public List<String> getClickableViews() {
        return clickableViews;
    }
}
