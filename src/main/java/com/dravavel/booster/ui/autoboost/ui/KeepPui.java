package com.dravavel.booster.ui.autoboost.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import app.config.AppConfig;
import app.util3.Logger;
import app.util.AppUtils;

import com.dravavel.booster.StringDecoder;
import com.bytedance.applog.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

public class KeepPui extends Activity {
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterFinishReceiver();
            try {
                finish();
            } catch (Exception e) {
            }
        }
    };

    private void finishIfScreenOn() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(StringDecoder.decode(""));
            if (powerManager.isScreenOn()) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    private void registerFinishReceiver() {
        try {
            registerReceiver(finishReceiver, new IntentFilter(getPackageName() + StringDecoder.decode("")));
        } catch (Exception e) {
        }
    }

    private void unregisterFinishReceiver() {
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
        }
    }

    public static void init(Context context) {
        if (!AppConfig.isFeatureEight()) {
            return;
        }
        Logger.i(Logger.tag, "");
        ScreenReceiver receiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams defaultWp = window.getAttributes();
        defaultWp.x = 0;
        defaultWp.y = 0;
        DisplayMetrics dm = getResources()
                .getDisplayMetrics();
        defaultWp.height = dm.heightPixels;
        defaultWp.width = dm.widthPixels;
        window.setAttributes(defaultWp);

        getWindow().addFlags(0x00080000);
        getWindow().setFlags(0x00000010, 0x00000010);

        unregisterFinishReceiver();
        registerFinishReceiver();

        finishIfScreenOn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 限制重复
        long currentTimeMillis = System.currentTimeMillis();
        long lastTime = AppUtils.getLongPref(this, StringDecoder.decode(""));
        if ((currentTimeMillis - lastTime) > 5000) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
            params.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(""), String.valueOf(Build.MODEL));
            params.put(StringDecoder.decode(""), String.valueOf(Build.BRAND));
            Logger.i(Logger.tag, StringDecoder.decode("") + params);
            AppUtils.putLongPref(this, StringDecoder.decode(""), currentTimeMillis);
        }

        finishIfScreenOn();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public static class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (!AppConfig.isFeatureEight()) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
                Intent locker = new Intent(context, KeepPui.class);
                locker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pi = PendingIntent.getActivity(
                        context,
                        (int) System.currentTimeMillis(), locker,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pi.send();
                } catch (Exception e) {
                    try {
                        context.startActivity(locker);
                    } catch (Exception ex) {
                        Logger.e(Logger.tag, StringDecoder.decode("") + ex);
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))
                    || TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
                try {
                    context.sendBroadcast(new Intent(context.getPackageName() + StringDecoder.decode("")));
                } catch (Exception e) {
                }
            }
        }
    }
}
