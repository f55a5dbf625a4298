package com.dravavel.booster.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class RomUtils {

    /** Makers whose systems turn an app's notifications off or hold them back by default. */
    private static final List<String> VENDORS = Arrays.asList(
            "xiaomi", "redmi", "huawei", "honor", "oppo", "realme", "vivo", "meizu", "oneplus");

    private RomUtils() {
    }

    public static boolean isVendorRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return VENDORS.contains(maker);
    }
}
