package com.dravavel.booster.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.booster.powerful.tool.R;

import java.util.Locale;

import app.analytics.AppLogHelper;

/** What the home-screen widgets share: their analytics, the ring drawn into a bitmap (as ViewBitmapUtils does) and the storage figures. */
public final class WidgetHelper {

    private static final int[] UNITS = {R.string.fb, R.string.jj, R.string.kv, R.string.io, R.string.tn};

    private WidgetHelper() {
    }

    /** The first widget of its kind was added to the home screen. */
    public static void onWidgetEnabled(Context context) {
        AppLogHelper.sendEventKey(context, "widget_enabled");
    }

    /** The last widget of its kind was removed. */
    public static void onWidgetDisabled(Context context) {
        AppLogHelper.sendEventKey(context, "widget_disabled");
    }

    public static Bitmap viewToBitmap(View view) {
        return ViewBitmapUtils.viewToBitmap(view);
    }

    /**
     * The used and the total size of the device's storage, in the unit of the total:
     * {used, unit, "/" + total, unit}, the numbers with one decimal.
     */
    public static String[] getStorageSizes(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        long used = total - stat.getAvailableBytes();
        int unit = 0;
        double scale = 1;
        while (unit < UNITS.length - 1 && total / scale >= 1000) {
            scale *= 1024;
            unit++;
        }
        String unitName = context.getString(UNITS[unit]);
        return new String[]{format(used / scale), unitName, "/" + format(total / scale), unitName};
    }

    private static String format(double size) {
        return String.format(Locale.US, "%.1f", size);
    }
}
