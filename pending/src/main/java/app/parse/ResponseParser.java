/*
 * Declares the three parsing entry points for ad item, item-set and nested-map payloads, plus an
 * interface constant computed once by a static helper.
 */
package app.parse;

import java.util.Map;

import bs.data.AdConfig;
import bs.data.AdSpec;

/**
 * Parses string payloads into {@link AdConfig}, {@link AdSpec} and nested string maps.
 */
public interface ResponseParser {

    AdConfig parseItem(String json);

    AdSpec parseItemSetFromJson(String json);

    Map<String, Map<String, String>> parseNestedMap(String json);

    /**
     * Interface fields are implicitly static final; this one is set by calling initialized() when
     * the interface is initialized.
     */
    boolean initialized = initialized();

    /**
     * Makes twenty-two decode calls, discards each result, and then returns true, so the
     * constant's value depends only on these calls completing without an exception.
     */
    static boolean initialized() {
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        com.mp.md.simple.StringDecoder.decode("");
        return true;
    }

}
