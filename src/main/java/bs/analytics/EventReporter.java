/*
 * Declares reporting callbacks that take an Android Context plus descriptive strings and either a
 * map of extra string pairs or one of three ad report types (AdReport, AdRevenueReport,
 * SimpleAdReport). Implementations decide what each callback sends. The only member with a body is
 * a static helper that forwards one event key to AppLogHelper.sendEventKey.
 */
package bs.analytics;

import android.content.Context;

import ad.report.AdReport;
import ad.report.AdRevenueReport;
import ad.report.SimpleAdReport;
import app.analytics.AppLogHelper;

import java.util.Map;

public interface EventReporter {
    void reportEventWithParams(Context context, String param, String data, String time, String window, String process, Map<String, String> extra);

    void reportSimpleEvent(Context context, String windowClass, String windowTitle, String screen, String lifecycle, Map<String, String> extra);

    void handleCallback(Context context, String action, AdReport report);

    void reportMapEvent(Context context, String action, String channel, String status, Map<String, String> extra);

    void handleResult(Context context, String action, AdRevenueReport revenue);

    void reportFullEvent(Context context, String action, String channel, String placement, String position, String theme, Map<String, String> extra);

    void reportLegacyEvent(Context context, String action, String channel, String time, Map<String, String> extra);

    void reportWithExtras(Context context, String action, String channel, String position, Map<String, String> extra);

    void handleDataEvent(Context context, String action, SimpleAdReport report);

    /** Sends one analytics event under the given key. */
    static void report(Context context, String event) {
        // Being static, it needs no implementing instance, so a caller can send a bare event key
        // without holding any EventReporter.
        AppLogHelper.sendEventKey(context, event);
    }
}
