package bs.analytics;

import android.content.Context;

import ad.report.AdReport;
import ad.report.AdRevenueReport;
import ad.report.SimpleAdReport;

import java.util.Map;

public interface EventReporter {
    void reportProcessEvent(Context context, String param, String data, String time, String window, String process, Map<String, String> extra);

    void reportWindowEvent(Context context, String windowClass, String windowTitle, String screen, String lifecycle, Map<String, String> extra);

    void reportAd(Context context, String action, AdReport report);

    void reportStatus(Context context, String action, String channel, String status, Map<String, String> extra);

    void reportAdRevenue(Context context, String action, AdRevenueReport revenue);

    void reportPlacement(Context context, String action, String channel, String placement, String position, String theme, Map<String, String> extra);

    void reportTiming(Context context, String action, String channel, String time, Map<String, String> extra);

    void reportPosition(Context context, String action, String channel, String position, Map<String, String> extra);

    void reportSimpleAd(Context context, String action, SimpleAdReport report);
}
