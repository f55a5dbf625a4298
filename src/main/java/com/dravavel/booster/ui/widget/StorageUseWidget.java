/*
 * Widget showing storage usage: four strings from WidgetHelper.getStorageSizes fill four text
 * views, and a progress bar is derived by parsing two of them. Tapping the a fa view opens
 * SplashActivity with extras under request code 0x14. onUpdate rebuilds each widget id through the
 * static updateWidget, and onEnabled and onDisabled hand off to WidgetHelper.
 */
package com.dravavel.booster.ui.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.splash.SplashActivity;
import com.booster.powerful.tool.R;

public class StorageUseWidget extends AppWidgetProvider {

    private static void bindClickIntent(RemoteViews remoteViews, Context context) {
        Intent clickIntent = new Intent(context, SplashActivity.class);
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0x14, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fa, clickPendingIntent);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final int layoutRes = R.layout.hw;
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutRes);
        views.setTextViewText(R.id.a2k, context.getString(R.string.qv));
        views.setTextViewText(R.id.fa, context.getString(R.string.hf));

        // Indices 0 to 3 are read below, so the array must hold at least four entries.
        String[] sizes = WidgetHelper.getStorageSizes(context);

        views.setTextViewText(R.id.a2b, sizes[0]);
        views.setTextViewText(R.id.a2c, sizes[1]);
        views.setTextViewText(R.id.a2d, sizes[2]);
        views.setTextViewText(R.id.a2e, sizes[3]);

        bindClickIntent(views, context);

        try {
            // The maximum is parsed from sizes[2] with its first character dropped, and the
            // progress from sizes[0]; both are truncated. Example: if the text after the first
            // character is 64.5 and sizes[0] is 23.9, the bar gets max 64 and progress 23. On any
            // parse or index failure the bar keeps the layout default, and the update is still
            // sent.
            views.setProgressBar(R.id.dw, (int) Float.parseFloat(sizes[2].substring(1)), (int) Float.parseFloat(sizes[0]), false);
        }catch (Exception ignore){

        }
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
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
