/*
 * Screen offering three widget types. A tap asks the launcher to pin the matching provider
 * (SmartCleanWidget, StorageUseWidget or BatteryUseWidget) through AppWidgetManager, where Android
 * 8.0+ and the launcher allow pinning. Otherwise it logs an event and shows a dialog whose button
 * leads to WidgetActivity2. ButterKnife binds the views and click handlers in onCreate, and they
 * are released in onDestroy. Analytics events are sent on creation and on each widget tap.
 */
package com.dravavel.booster.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.analytics.AppLogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class WidgetActivity1 extends ToolBarActivity {
    private Unbinder unbinder;

    @BindView(R.id.a03)
    Toolbar toolbar;

    @BindView(R.id.t5)
    ViewGroup rootLayout;

    /**
     * Set in onCreate; onClick depends on it.
     */
    private AppWidgetManager mAppWidgetManager;

    /**
     * Builds the dialog from a custom layout on a transparent window background. The width is
     * applied after show(), once the dialog window has been laid out; a 1080 px wide screen gives
     * an 864 px dialog.
     */
    private void showAddWidgetFailureDialog() {
        final View appLockPwdView = LayoutInflater.from(WidgetActivity1.this).inflate(R.layout.ht, null, false);
        // Returns true for a back key event with repeat count 0, which consumes it, so back does
        // not close the dialog; touching outside still does.
        final DialogInterface.OnKeyListener keyListener = (dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        AlertDialog alertDialog = new AlertDialog.Builder(WidgetActivity1.this).setView(appLockPwdView).create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setOnKeyListener(keyListener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        alertDialog.getWindow().setAttributes(layoutParams);

        appLockPwdView.findViewById(R.id.pq).setOnClickListener(v -> {
            Tracker.onClick(v);
            alertDialog.dismiss();
        });
        // Opens WidgetActivity2 and then closes the dialog, so it does not stay over the activity.
        appLockPwdView.findViewById(R.id.a0t).setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(WidgetActivity1.this, WidgetActivity2.class);
            startActivity(intent);
            alertDialog.dismiss();
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);
        unbinder = ButterKnife.bind(this);
        initActionBar(toolbar, getString(R.string.ug));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        rootLayout.setPadding(0, statusBarHeight, 0, 0);
        mAppWidgetManager = AppWidgetManager.getInstance(this);

        AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
    }

    @OnClick({R.id.bm, R.id.bn, R.id.bo})
    public void onClick(View view) {
        // The SDK check comes first and short-circuits, so isRequestPinAppWidgetSupported is never
        // called below API 26, where it does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
            // Separate request codes keep the three callback pending intents distinct. Each wraps
            // an empty Intent and is passed as the pin success callback; the extras bundle is
            // null.
            final int requestId1 = 0x3E9;
            final int requestId2 = 0x3EA;
            final int requestId3 = 0x3EB;
            ComponentName myProviderWorldClock1;
            ComponentName myProviderWorldClock2;
            ComponentName myProviderWorldClock3;
            switch (view.getId()) {
                //cleaner smart
                case R.id.bm:
                    AppLogHelper.sendEventPair(this, StringDecoder.decode(""), StringDecoder.decode(""));
                    myProviderWorldClock1 = new ComponentName(this, SmartCleanWidget.class);
                    mAppWidgetManager.requestPinAppWidget(myProviderWorldClock1, null, PendingIntent.getBroadcast(this, requestId1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
                    break;
                //存储空间 storage
                case R.id.bn:
                    AppLogHelper.sendEventPair(this, StringDecoder.decode(""), StringDecoder.decode(""));
                    myProviderWorldClock2 = new ComponentName(this, StorageUseWidget.class);
                    mAppWidgetManager.requestPinAppWidget(myProviderWorldClock2, null, PendingIntent.getBroadcast(this, requestId2, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
                    break;
                //电池 battery
                case R.id.bo:
                    AppLogHelper.sendEventPair(this, StringDecoder.decode(""), StringDecoder.decode(""));
                    myProviderWorldClock3 = new ComponentName(this, BatteryUseWidget.class);
                    mAppWidgetManager.requestPinAppWidget(myProviderWorldClock3, null, PendingIntent.getBroadcast(this, requestId3, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
                    break;
                default:
                    break;
            }
        } else {
            // Taken when the version or the launcher does not support pinning, whichever button
            // was pressed.
            AppLogHelper.sendEventPair(this, StringDecoder.decode(""), StringDecoder.decode(""));
            showAddWidgetFailureDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach ButterKnife.bind.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * The "more" view goes straight to WidgetActivity2 without attempting a pin.
     */
    @OnClick(R.id.ou)
    public void onClickMore(View view) {
        Intent intent = new Intent(this, WidgetActivity2.class);
        startActivity(intent);
    }
}
