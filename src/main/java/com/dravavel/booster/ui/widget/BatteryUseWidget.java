/*
 * Home-screen widget provider that shows the battery percentage as text and as a progress bar;
 * tapping the widget opens SplashActivity with extras. onUpdate rebuilds the RemoteViews for each
 * widget id through updateWidget. updateWidget is static, so it needs no provider instance.
 * onEnabled and onDisabled hand off to WidgetHelper.
 */
package com.dravavel.booster.ui.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.splash.SplashActivity;
import com.booster.powerful.tool.R;

public class BatteryUseWidget extends AppWidgetProvider {

    private static void bindClickIntent(RemoteViews remoteViews, Context context) {
        Intent clickIntent = new Intent(context, SplashActivity.class);
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Request code 0x13 differs from the codes the other widgets use (0x10–0x12, 0x14–0x16).
        // Because extras do not count when pending intents are matched, a shared code would let
        // FLAG_UPDATE_CURRENT overwrite one widget's extras with another's.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0x13, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fh, clickPendingIntent);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A new RemoteViews is built from the layout on every update, so nothing from earlier
        // updates carries over.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.hu);
        views.setTextViewText(R.id.a2k, context.getString(R.string.cz));
        views.setTextViewText(R.id.fh, context.getString(R.string.mn));
        bindClickIntent(views, context);
        int percent = AioApp.getBatteryLevel();
        views.setTextViewText(R.id.a1r, percent + StringDecoder.decode(""));
        // The maximum is fixed at 100, so percent is drawn on a 0–100 scale.
        views.setProgressBar(R.id.dw, 100, percent, false);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEnabled(Context context) {
        WidgetHelper.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetHelper.onWidgetDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id in appWidgetIds is refreshed on its own, so every placed copy of this widget
        // gets the same content.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
