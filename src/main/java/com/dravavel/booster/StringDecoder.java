/*
 * Three static methods that each return their argument unchanged, so every call's result is the
 * very string passed in.
 */
package com.dravavel.booster;

/**
 * The code hides its own strings behind these calls. They are hidden on purpose: nothing is decoded
 * here, each call hands back what it is given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String a(String value) {
        return value;
    }

    public static String getStringFromSo(String value) {
        return value;
    }
}
