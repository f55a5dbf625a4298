/*
 * Parses one placement's JSON array of units into AdConfig objects in array order, skipping any
 * entry that isn't an object. It also keeps the array's JSON text, so two specs are equal when
 * both the placement name and that text match. The parsed unit list itself is never compared.
 */
package ad.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import bs.config.AdConfig;

/**
 * The ad configuration of one placement: its units, tried in order until one fills.
 */
public class AdSpec {

    private final String placement;
    /**
     * The array's JSON text. equals, hashCode and toString all read it.
     */
    private final String source;
    private final List<AdConfig> units = new ArrayList<>();

    public AdSpec(String placement, JSONArray json) {
        this.placement = placement;
        this.source = json.toString();
        for (int i = 0; i < json.length(); i++) {
            JSONObject unit = json.optJSONObject(i);
            if (unit != null) {
                units.add(new AdConfig(unit));
            }
        }
    }

    public String getPlacement() {
        return placement;
    }

    public List<AdConfig> getUnits() {
        return units;
    }

    @Override
    public boolean equals(Object other) {
        // Equal specs always share source, so hashing on source alone stays consistent with this
        // equality.
        return other instanceof AdSpec && placement.equals(((AdSpec) other).placement)
                && source.equals(((AdSpec) other).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public String toString() {
        return source;
    }
}
