/*
 * Shows a three-page pager kept in step with a bottom navigation bar, and routes incoming intents
 * to feature screens. On a fresh create and in onNewIntent the intent goes through checkGoTo to
 * goToAct, which turns a string extra into a destination index and then into an activity to start.
 * Startup also runs a notification prompt on some ROMs, clears a one-time settings flag and runs
 * startup checks. onStart asks for a runtime permission through MainActivityPermissions, whose
 * success path calls back into ensurePermission. finish may be held back by showing an exit ad.
 */
package com.dravavel.booster.ui.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AppLogHelper;
import app.config.AppConfig;

import app.util3.Logger;
import bs.ads.ExitAdManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.app.service.StayService;
import com.dravavel.booster.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.dravavel.booster.ui.applock.gui.LockMasterAct;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.fragment.FunctionFragment;
import com.dravavel.booster.ui.fragment.MainFragment;
import com.dravavel.booster.ui.genscan.GenScanActivity;
import com.dravavel.booster.ui.junkclean.JunkCleanActivity;
import com.dravavel.booster.ui.main.view.BottomNavigationBar;
import com.dravavel.booster.ui.main.view.MineFragment;
import com.dravavel.booster.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.dravavel.booster.ui.permissionguide.NotificationGuideActivity;
import com.dravavel.booster.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.dravavel.booster.ui.settings.SettingsActivity;
import com.dravavel.booster.ui.widgets.RateUs;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.RomUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.dravavel.booster.utils.StartupUtils;
import com.dravavel.booster.vip.autosecurity.activity.SecurityResultActivity;
import com.booster.powerful.tool.R;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;

import org.greenrobot.eventbus.EventBus;

import app.event.ScanRefreshEvent;

public class MainActivity extends BaseActivity
        implements DrawerLayout.DrawerListener {

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = StringDecoder.decode("");
    /**
     * Bundle key for the selected bottom-bar index, written in onSaveInstanceState and read back
     * in initViews.
     */
    private static final String SELECTED_ITEM = StringDecoder.decode("");

    /**
     * Filled by ButterKnife.bind in initViews through MainActivity_ViewBinding, so both views are
     * null until that call.
     */
    @BindView(R.id.a36)
    ViewPager viewPager;
    @BindView(R.id.er)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Single routing entry point shared by initViews and onNewIntent; it delegates straight to
     * goToAct.
     */
    private void checkGoTo(Intent intent) {
        goToAct(intent);
    }


    /**
     * Reads a type extra and an optional class extra, maps the type to a destination and starts
     * it; clazz stays an empty string when the class extra is absent.
     */
    private void goToAct(Intent data) {
        String type = null;
        String clazz = "";
        if (data.hasExtra(StringDecoder.decode(""))) {
            type = data.getStringExtra(StringDecoder.decode(""));
            Logger.log(TAG, StringDecoder.decode("") + type);
        }
        if (data.hasExtra(StringDecoder.decode(""))) {
            clazz = data.getStringExtra(StringDecoder.decode(""));
            Logger.log(TAG, StringDecoder.decode("") + clazz);
        }
        // An absent or empty type ends routing here, so a plain launch only shows the pager.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // map the requested type to a destination index
        int target = -1;
        // Each case matches the hash of the type first and then confirms with equals, so a
        // different string that shares a hash leaves target at -1 and reaches the default return.
        switch (type.hashCode()) {
            case -1361632588:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 1;
                }
                break;
            case -1354756682:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 4;
                }
                break;
            case -1144103637:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 10;
                }
                break;
            case -644372944:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 9;
                }
                break;
            case -625596190:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 6;
                }
                break;
            case 65193513:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 7;
                }
                break;
            case 93922211:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 3;
                }
                break;
            case 94746185:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 5;
                }
                break;
            case 109211285:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 2;
                }
                break;
            case 858742405:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 8;
                }
                break;
            case 871423660:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 0;
                }
                break;
            case 949122880:
                if (type.equals(StringDecoder.decode(""))) {
                    target = 11;
                }
                break;
            default:
                break;
        }
        // Case 0 builds a new Intent, dropping the incoming extras; the other cases retarget the
        // incoming Intent with setClass, so its extras travel on to the new screen.
        switch (target) {
            case 0:
                // The setting reads as true when it was never stored, so LockMasterAct opens by
                // default; once it holds false, LockDeleteSelfPasswordAct opens with two extras.
                if (SettingsStore.getInstance().getBoolean(StringDecoder.decode(""), true)) {
                    data = new Intent(MainActivity.this, LockMasterAct.class);
                } else {
                    data = new Intent(MainActivity.this, LockDeleteSelfPasswordAct.class);
                    data.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    data.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                break;
            case 1:
                // Replaces type before falling through, so GenScanActivity gets the substituted
                // key instead of the one sent in; an intent mapped to 1 opens the same activity as
                // 2 to 4 but with a different type extra.
                type = StringDecoder.decode("");
                // falls through
            case 2:
            case 3:
            case 4:
                data.setClass(MainActivity.this, GenScanActivity.class);
                data.putExtra(StringDecoder.decode(""), type);
                break;
            case 5:
            case 6:
            case 7:
                // Junk-clean requests also forward clazz, which is empty when the caller gave no
                // class extra.
                data.setClass(MainActivity.this, JunkCleanActivity.class);
                data.putExtra(StringDecoder.decode(""), type);
                data.putExtra(StringDecoder.decode(""), clazz);
                break;
            case 10:
                // Checks the activity's current intent rather than data; onNewIntent refreshes it
                // through setIntent, and the event is sent only when that extra exists and matches
                // ignoring case.
                if (getIntent().hasExtra(StringDecoder.decode("")) && getIntent().getStringExtra(StringDecoder.decode("")).equalsIgnoreCase(StringDecoder.decode(""))) {
                    AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
                }
                // Without notification-listener access the guide screen opens instead and routing
                // stops, so this method does not start the cleaner afterwards.
                if (!PermissionUtils.isNotificationListenerEnabled(this)) {
                    Intent intent = new Intent(this, NotificationGuideActivity.class);
                    startActivityForResult(intent, 0);
                    return;
                }
                data.setClass(MainActivity.this, NotificationCleanerActivity.class);
                break;
            case 9:
                data.setClass(MainActivity.this, SettingsActivity.class);
                break;
            case 8:
                data.setClass(MainActivity.this, PrivacyPhotoHomeActivity.class);
                break;
            case 11:
                data.setClass(MainActivity.this, SecurityResultActivity.class);
                break;
            // Types that matched no case return here without starting anything.
            default:
                return;
        }
        // Every branch that does not return ends here, with a custom enter animation and a
        // fade-out exit.
        startActivity(data);
        overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
    }

    /**
     * Reads a flag that defaults to true and stores false on the first call, so later launches
     * read false; any exception from the store is swallowed so startup goes on.
     */
    private void initAdOnFirstTime() {
        try {
            SettingsStore settingsStore = SettingsStore.getInstance();
            boolean once = settingsStore.getBoolean(StringDecoder.decode(""), true);
            if (once) {
                settingsStore.putBoolean(StringDecoder.decode(""), false);
            }
        } catch (Exception e) {
        }
    }


    private void initData() {
        Intent intent = getIntent();
        // The notification prompt runs only when the launch intent lacks a particular extra and
        // RomUtils reports a vendor ROM.
        if (!intent.hasExtra(StringDecoder.decode("")) && RomUtils.isVendorRom()) {
            checkNotificationPermission();
        }
        //启动时动作
        initAdOnFirstTime();
        StartupUtils.runStartupChecks(getApplicationContext());

    }

    private void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the pager and the bar
        // inside it and throws if either is missing.
        setContentView(R.layout.ah);
        ButterKnife.bind(this);
        // Positions 0 to 2 map to the main, function and mine fragments; getCount returns 3, so
        // the pager never asks for a position that would hit the null return.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return MainFragment.newInstance();
                } else if (position == 1) {
                    return FunctionFragment.newInstance();
                } else if (position == 2) {
                    return MineFragment.newInstance();
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // A limit of 3 covers both neighbours of any of the three pages, so every fragment stays
        // alive once created.
        viewPager.setOffscreenPageLimit(3);

        // Three parallel arrays give each tab its label and two icon sets, in the same order as
        // the pager pages.
        bottomNavigationBar.setupItems(new int[]{R.string.l7,
                        R.string.l6, R.string.l8},
                new int[]{R.drawable.iu,
                        R.drawable.ig, R.drawable.ok},
                new int[]{R.drawable.iv,
                        R.drawable.ih, R.drawable.ol});


        // Two-way sync: swipes update the bar through the page-change listener, and bar taps move
        // the pager with smooth scrolling.
        viewPager.addOnPageChangeListener(bottomNavigationBar);
        bottomNavigationBar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position, true);
            }
        });

        // After recreation the saved tab index is restored, defaulting to 0, and routing is
        // skipped so a rotation does not start the target screen again.
        if (savedInstanceState != null) {
            int selectedItem = savedInstanceState.getInt(SELECTED_ITEM,
                    0);
            bottomNavigationBar.setSelectedItem(selectedItem);
        }

        if (savedInstanceState == null) {
            checkGoTo(getIntent());
        }
    }

    /**
     * Sends whether app notifications are enabled as an event value; any failure is swallowed.
     */
    private void statNotification() {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            boolean isOpened = manager.areNotificationsEnabled();
            String state = isOpened ? StringDecoder.decode("") : StringDecoder.decode("");
            AppLogHelper.sendEventPair(this, StringDecoder.decode(""), state);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only on API 21 and up; setSystemUiVisibility then replaces all current visibility flags
     * with the single value given.
     */
    private void switchStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(color);

            try {
                window.getDecorView().setSystemUiVisibility(0x00002000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starts StayService at once when notifications are enabled; otherwise a dialog's positive
     * button opens the system notification settings for this app, with the intent built per API
     * level.
     */
    public void checkNotificationPermission() {
        boolean isOpen = NotificationManagerCompat.from(AioApp.getContext()).areNotificationsEnabled();
        if (isOpen) {
            StayService.startStayService(this);
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.a5)
                    .setTitle(R.string.su)
                    .setMessage(R.string.sl)
                    .setPositiveButton(R.string.sm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            Intent intent = new Intent();
                            // Branches run from the newest API level down, so the first match
                            // wins: 8.0 and 5.0 to 7.0 pass the package name and uid as extras,
                            // and 4.4 uses a data URI ending in the package name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // android 8.0引导
                                intent.setAction(StringDecoder.decode(""));
                                intent.putExtra(StringDecoder.decode(""), getPackageName());
                                intent.putExtra(StringDecoder.decode(""), getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // android 5.0-7.0
                                intent.setAction(StringDecoder.decode(""));
                                intent.putExtra(StringDecoder.decode(""), getPackageName());
                                intent.putExtra(StringDecoder.decode(""), getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                // android 4.4
                                intent.setAction(StringDecoder.decode(""));
                                intent.addCategory(StringDecoder.decode(""));
                                intent.setData(Uri.parse(StringDecoder.decode("") + getPackageName()));
                            } else {
                                // Below 4.4 the settings screen is started in a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    intent.setAction(StringDecoder.decode(""));
                                    intent.setData(Uri.fromParts(StringDecoder.decode(""), getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    intent.setAction(StringDecoder.decode(""));
                                    intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
                                    intent.putExtra(StringDecoder.decode(""), getPackageName());
                                }
                            }
                            // No result is awaited; the notification state is read again only when
                            // this method runs again.
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.sk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog, so StayService is not started.
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }


    @Override
    public void finish() {
        // When an exit ad is ready it is shown and super.finish is not called here, so the
        // activity stays open; otherwise the manager is marked inactive and the activity finishes
        // normally.
        final ExitAdManager core = ExitAdManager.getInstance();
        boolean hasAd = core.hasAd();
        if (hasAd) {
            AppLogHelper.sendEventKey(this,StringDecoder.decode(""));
            core.showAd(MainActivity.this);
        } else {
            core.active = false;
            AppLogHelper.sendEventKey(this,StringDecoder.decode(""));
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled; if the permission is granted by then, a splash-show
        // event and a JSON value are logged.
        if (requestCode == 2) {
            if (PermissionUtils.isRequestedPermissionGranted(this)) {
                AppLogHelper.trackSplashShow(this);
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        AppLog.onEventV3(StringDecoder.decode(""), params);

        // Views come first because initViews binds the pager and bar and may already route the
        // launch intent; initData then runs the prompts and startup checks.
        initViews(savedInstanceState);
        initData();

        Logger.log(TAG, StringDecoder.decode("") + AppLog.getUserUniqueID() + StringDecoder.decode("") + AppLog.getSessionId());
    }

    /**
     * DrawerLayout.DrawerListener requires these four callbacks, and all of them are empty here.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls, such as the check in the
        // notification-cleaner branch, see this intent instead of the launch one.
        setIntent(intent);
        checkGoTo(intent);
    }

    /**
     * MainActivityPermissions calls this once the permission is held or has just been granted; the
     * empty body means it has no effect.
     */
    public void ensurePermission() {
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper handles request code 0; then, if the first requested permission matches one
        // key and was granted, a ScanRefreshEvent is posted on the default EventBus, and any
        // exception is swallowed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            MainActivityPermissions.onPermissionResult(this, requestCode, grantResults);

            if (permissions.length > 0) {
                if (permissions[0].equals(StringDecoder.decode(""))) {
                    if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        EventBus.getDefault().post(new ScanRefreshEvent());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig config = AppConfig.getInstance();
        // The rating dialog shows at most once because it is marked shown before display; with a
        // threshold of 3 and an open count of 3 it appears, and later resumes skip it because
        // isRateShown is then true.
        if (!config.isRateShown()) {
            if (config.getOpenCount() >= AppConfig.getRetryCount()) {
                config.setRateShown();
                RateUs.newInstance().show(getSupportFragmentManager(), StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current tab under SELECTED_ITEM so initViews can restore it after recreation.
        outState.putInt(SELECTED_ITEM, bottomNavigationBar.getSelectedItemIndex());
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start: if the permission is already held, ensurePermission is called
        // directly; otherwise the system dialog is requested with code 0.
        MainActivityPermissions.requestPermission(this);
    }

}
