/*
 * Widget showing the current time, the weekday and three gauges: memory used percent, temperature
 * and battery level. Each gauge is drawn by inflating a SmartCleanWidgetView off screen, setting
 * its value and type, and turning it into a bitmap with WidgetHelper.viewToBitmap. The bitmap goes
 * into an ImageView, and the raw number goes into a text view. Five tap targets launch
 * SplashActivity through pending intents that differ by request code and extras. onUpdate repeats
 * all of this for each widget id.
 */
package com.dravavel.booster.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.ui.cool.CoolManager;
import com.dravavel.booster.ui.splash.SplashActivity;
import com.dravavel.booster.utils.SizeFormatter;
import com.booster.powerful.tool.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SmartCleanWidget extends AppWidgetProvider {

    private static void bindClickIntents(RemoteViews remoteViews, Context context) {
        // One intent is reused; each pending intent takes the extras present when it is created
        Intent clickIntent = new Intent(context, SplashActivity.class);
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Request codes 0x10, 0x11 and 0x12 keep these as separate pending intents. With one
        // shared code they would match, since extras are ignored when matching, and
        // FLAG_UPDATE_CURRENT would give all of them the last extras.
        PendingIntent clickPendingIntent1 = PendingIntent.getActivity(context, 0x10, clickIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.mq, clickPendingIntent1);


        // putExtra on a key that already exists replaces its value on the shared intent; the
        // pending intent created just above is not affected.
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        PendingIntent clickPendingIntent2 = PendingIntent.getActivity(context, 0x11, clickIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.mp, clickPendingIntent2);

        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        clickIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        PendingIntent clickPendingIntent3 = PendingIntent.getActivity(context, 0x12, clickIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.mk, clickPendingIntent3);

        // The time and weekday texts both use the intent as it stands after the third set of
        // extras; codes 0x15 and 0x16 keep them apart from the gauge targets.
        remoteViews.setOnClickPendingIntent(R.id.a2h, PendingIntent.getActivity(context, 0x15, clickIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.a1z, PendingIntent.getActivity(context, 0x16, clickIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT));
    }


    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.hg);
        bindClickIntents(views, context);
        Calendar calendar = Calendar.getInstance();
        // The weekday name is formatted in English whatever the device language; the hour format
        // uses the default locale.
        SimpleDateFormat formatWeekday = new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH);
        SimpleDateFormat formatHour = new SimpleDateFormat(StringDecoder.decode(""));
        formatHour.format(calendar.getTime());

        views.setTextViewText(R.id.a2h, formatHour.format(calendar.getTime()));
        views.setTextViewText(R.id.a1z, formatWeekday.format(calendar.getTime()));

        // Inflated without a parent only to be drawn into a bitmap, because RemoteViews cannot
        // carry a custom view class.
        View boostView = LayoutInflater.from(context).inflate(R.layout.hv, null, false);
        // Memory info is refreshed before the percent is computed, and the same value feeds both
        // the gauge and the a1s text.
        final int dualInt = SizeFormatter.usedMemoryPercent(MemoryModel.DEFAULT_INSTANCE.refreshMemoryInfo());

        SmartCleanWidgetView widgetBoostView = boostView.findViewById(R.id.qz);
        widgetBoostView.setPercentage(dualInt, SmartCleanWidgetView.WidgetType.BOOST);

        views.setTextViewText(R.id.a1s, dualInt + StringDecoder.decode(""));
        Bitmap bitmapBoost = WidgetHelper.viewToBitmap(boostView);
        // If no bitmap comes back, the ImageView keeps the image from the freshly inflated layout.
        if (bitmapBoost != null) {
            views.setImageViewBitmap(R.id.mq, bitmapBoost);
        }


        // Each gauge inflates its own copy of the layout, so the three bitmaps do not share a
        // view.
        View coolerView = LayoutInflater.from(context).inflate(R.layout.hv, null, false);
        SmartCleanWidgetView widgetCoolView = coolerView.findViewById(R.id.qz);
        // The cast truncates: 38.7 degrees draws the gauge at 38, while the text below formats the
        // unrounded value.
        int temperature = (int) CoolManager.getInstance().getTemperature();
        widgetCoolView.setPercentage(temperature, SmartCleanWidgetView.WidgetType.COOLER);
        views.setTextViewText(R.id.a1y, String.format(StringDecoder.decode(""), CoolManager.getInstance().getTemperature()) + StringDecoder.decode(""));
        Bitmap bitmapCool = WidgetHelper.viewToBitmap(coolerView);
        if (bitmapCool != null) {
            views.setImageViewBitmap(R.id.mp, bitmapCool);
        }


        View powerView = LayoutInflater.from(context).inflate(R.layout.hv, null, false);
        SmartCleanWidgetView widgetPowerView = powerView.findViewById(R.id.qz);
        // The same battery level that BatteryUseWidget shows, here drawn as a BATTERY-type gauge.
        int percent = AioApp.getBatteryLevel();
        widgetPowerView.setPercentage(percent, SmartCleanWidgetView.WidgetType.BATTERY);
        views.setTextViewText(R.id.a1q, percent + StringDecoder.decode(""));
        Bitmap bitmapPower = WidgetHelper.viewToBitmap(powerView);
        if (bitmapPower != null) {
            views.setImageViewBitmap(R.id.mk, bitmapPower);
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
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
