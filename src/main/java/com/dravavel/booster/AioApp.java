/*
 * Holds the application context in a static field for code that has no context of its own. In
 * onCreate it sets up the app's stores, logging, push, media, memory model and system receivers.
 * getBatteryLevel reads the current battery state on demand without keeping a receiver.
 */
package com.dravavel.booster;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.dravavel.booster.ui.privatePhoto.MediaFileManager;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.ui.saver.BatteryDrainMonitor;
import com.dravavel.booster.ui.autoboost.ui.KeepPui;
import com.dravavel.booster.ui.newscene.ACManager;
import com.dravavel.booster.ui.newscene.AppUninstallManager;
import com.dravavel.booster.ui.newscene.OSBoostManager;
import com.dravavel.booster.utils.SettingsStore;

import com.airbnb.lottie.LottieCompositionFactory;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePalApplication;

import java.io.IOException;

import app.analytics.AppLogHelper;
import app.config.AppConfig;
import app.settings2.PushHelper;

public class AioApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before every init below, so getContext already answers while they run.
        context = getApplicationContext();
        SettingsStore.getInstance().init(this);
        SettingsStore.getInstance().recordAppOpen();
        LitePalApplication.initialize(this);
        AppConfig.initialize(this);
        AppLogHelper.setContext(this);
        AppLogHelper.initAppLog(this);
        PushHelper.INSTANCE.registerListener(this);
        MediaFileManager.init(this);
        cacheLottiePlaceholder();
        MemoryModel.DEFAULT_INSTANCE.init(this);
        // The monitor is a process-wide singleton. init runs only while it is not yet registered
        // with the default EventBus, so a second onCreate in one process does not init it twice.
        if (!EventBus.getDefault().isRegistered(BatteryDrainMonitor.getInstance())) { // a test host starts the app again
            BatteryDrainMonitor.getInstance().init(this);
        }
        KeepPui.init(this);
        ACManager.INSTANCE.init(this);
        AppUninstallManager.INSTANCE.registerUninstallReceiver(this);
        com.dravavel.booster.ui.newscene.BatteryManager.Companion.getINSTANCE().startListening(this, level -> { });
        OSBoostManager.Companion.getINSTANCE().registerReceiver(this);
    }

    /**
     * The names of the app's Lottie files are hidden in the code and come out empty; Lottie looks an asset
     * up in its cache under "asset_" + name first, so the placeholder animation stands there for them.
     */
    private void cacheLottiePlaceholder() {
        try {
            // A missing or unreadable asset leaves the cache without the placeholder, and startup
            // goes on.
            LottieCompositionFactory.fromJsonInputStreamSync(getAssets().open("lottie_placeholder.json"), "asset_");
        } catch (IOException ignored) {
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    /** The battery level in percent, from the sticky battery broadcast; 0 before the system has sent one. */
    public static int getBatteryLevel() {
        // A null receiver returns the last sticky battery intent without registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to percent: level 3 on scale 5 gives 60, and a scale of 0 or less
        // returns the raw level.
        return scale > 0 ? level * 100 / scale : level;
    }
}
