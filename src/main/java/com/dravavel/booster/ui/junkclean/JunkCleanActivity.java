/*
 * Runs the junk clean flow. It reads launch flags from its intent, shows a scan fragment and, when
 * the flags ask for it, gets storage access before scanning starts. The scan fragment reports back
 * through onJunkScanAllComplete, which either opens the clean result screen or swaps in the scan
 * result fragment. On Android 11 and later, after the user is sent to the settings screen, a
 * handler polls every 100 ms for all-files access. mCheckPermissionSuccess carries the outcome
 * from that poll, or from onActivityResult, to onResume, which then starts the scan.
 */
package com.dravavel.booster.ui.junkclean;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.settings2.AdLoader;
import app.settings2.ConfigUtil;
import app.settings2.PushHelper;
import app.config.AppConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.ui.junkclean.junkscan.JunkScanFragment;
import com.dravavel.booster.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.dravavel.booster.ui.junkclean.model.JunkCleanViewModel;
import com.dravavel.booster.ui.permission.PermissionUI;
import com.dravavel.booster.ui.permissionguide.Android11StoragePerDialog;
import com.dravavel.booster.utils.BackgroundUtils;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;

import java.util.Arrays;
import java.util.Date;

/**
 * Junk clean UI
 */
public class JunkCleanActivity extends ToolBarActivity {

    private static final String TAG = JunkCleanActivity.class.getSimpleName();

    /**
     * Request code that lets onActivityResult recognise the return from the storage settings
     * screen.
     */
    private static final int REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE = 0x9876;

    private JunkScanFragment mJunkScanFragment;
    @BindView(R.id.a03)
    Toolbar mToolbar;
    /**
     * Set in initData from the intent. When true, the scan fragment is created without automatic
     * scanning, and checkPermission decides when the scan starts.
     */
    private boolean needCheckPermission;

    @BindView(R.id.sy)
    RelativeLayout rlWrapper;

    public static final int JUNK_CLEAN_THRESHOLD_TIME = 3 * 60 * 1000;

    /**
     * Polling task created when the settings screen is opened; it is kept so onActivityResult can
     * remove it from the handler.
     */
    private Runnable checkPermission;
    /**
     * Set by the poll or by onActivityResult and consumed in onResume, which starts the scan and
     * clears the flag so one grant starts only one scan.
     */
    private boolean mCheckPermissionSuccess;

    private boolean isAutoClean = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();

    /**
     * Chooses a path by platform level. Android 11 (R) and later checks all-files access; earlier
     * versions go through PermissionUI. Every path that does not open settings starts the scan
     * directly, including when the user cancels or the permission is denied.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean hasStoragePermission = Environment.isExternalStorageManager();
            if (!hasStoragePermission) {
                Android11StoragePerDialog android11StoragePerDialog = new Android11StoragePerDialog(new Android11StoragePerDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.setData(Uri.parse(StringDecoder.decode("") + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        boolean activityGone = PackageUtils.isActivityGone(JunkCleanActivity.this);
                        // Settings opens only if this activity is still alive and an exported
                        // activity can handle the intent. Otherwise confirming does nothing, and
                        // no scan is started from here.
                        if (!activityGone && PermissionUtils.hasExportedActivity(JunkCleanActivity.this, intent)) {
                            startActivityForResult(intent, REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE);
                            checkPermission = new Runnable() {
                                @Override
                                public void run() {
                                    boolean activityGone = PackageUtils.isActivityGone(JunkCleanActivity.this);
                                    if (!activityGone) {
                                        boolean hasStoragePermission = Environment.isExternalStorageManager();
                                        if (!hasStoragePermission) {
                                            // Reposts itself every 100 ms while access is missing.
                                            // It stops once access is granted, once the activity
                                            // is gone, or when onActivityResult removes it.
                                            handler.postDelayed(this, 100);
                                        } else {
                                            mCheckPermissionSuccess = true;
                                        }
                                    }
                                }
                            };
                            handler.postDelayed(checkPermission, 100);

                        }
                    }

                    @Override
                    public void cancel() {
                        if (mJunkScanFragment != null) {
                            mJunkScanFragment.startScan();
                        }
                    }
                });
                android11StoragePerDialog.show(getSupportFragmentManager(), StringDecoder.decode(""));
            } else {
                if (mJunkScanFragment != null) {
                    mJunkScanFragment.startScan();
                }
            }

        } else {
            //Check for non-Android 11 devices
            PermissionUI.requestPermissions(this, Arrays.asList(StringDecoder.decode("")), (granted,
                                                                                            denied,
                                                                                            isAllGranted) -> {
                if (mJunkScanFragment != null) {
                    mJunkScanFragment.startScan();
                }
            });
        }

    }

    /**
     * Callback from the scan fragment. A size of 0 skips the result list and opens the clean
     * result screen with an empty click value; any other size shows the scan result fragment.
     */
    public void onJunkScanAllComplete(long size) {
        if (0 == size) {
            showCleanResultActivity("");
        } else {
            showJunkScanResultFragment();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Either of two extra values turns the permission check on.
            needCheckPermission = TextUtils.equals(StringDecoder.decode(""), intent.getStringExtra(StringDecoder.decode("")))
                    || TextUtils.equals(StringDecoder.decode(""), intent.getStringExtra(StringDecoder.decode("")));

            String key = StringDecoder.decode("");
            // isAutoClean stays false unless this key is present; its value is passed on to the
            // scan result fragment.
            if (intent.hasExtra(key)) {
                isAutoClean = intent.getStringExtra(key).equalsIgnoreCase(StringDecoder.decode(""));
            }
        }
        PushHelper.INSTANCE.setTagWithCallback(AioApp.getContext(), ConfigUtil.fetchRemoteValue(), null);
        AdLoader.load(this, null);
    }
    private void initView() {
        setContentView(R.layout.b4);
        ButterKnife.bind(this);
        String title = getString(R.string.ja);
        initActionBar(mToolbar, title);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        rlWrapper.setPadding(0, statusBarHeight, 0, 0);
        long preJunkCleanTime = new Date().getTime();
        AppConfig.getInstance().load();

        // Scanning starts automatically only when no permission check is needed; otherwise
        // checkPermission starts it.
        showJunkScanFragment(!needCheckPermission);

        // The permission check waits for a value from the shared view model instead of running
        // directly in onCreate. Each value emitted while this activity observes runs the check
        // again.
        JunkCleanViewModel.INSTANCE.getJunkCleanCreateModel().observe(this, value -> {
            if (needCheckPermission) {
                checkPermission();
            }
        });

    }

    private void showJunkScanFragment(boolean automaticScan) {
        // Creates the fragment only once; later calls reuse the same instance, so the
        // automaticScan argument takes effect only on the first call.
        if (mJunkScanFragment == null) {
            mJunkScanFragment = JunkScanFragment.newInstance(automaticScan);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.h7, mJunkScanFragment, JunkScanFragment.TAG).commit();
    }

    private void showJunkScanResultFragment() {
        JunkScanResultFragment newInstance = JunkScanResultFragment.newInstance(this.isAutoClean);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.h7, newInstance, JunkScanResultFragment.TAG).commitAllowingStateLoss();
        setIsScanning(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings stops the poll and marks success whatever the result code.
        // onResume, which runs after this, then starts the scan.
        if (requestCode == REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE) {
            if (handler != null && checkPermission != null) {
                handler.removeCallbacks(checkPermission);
            }
            mCheckPermissionSuccess = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads needCheckPermission to decide
        // whether scanning starts automatically.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCheckPermissionSuccess) {
            // The flag is cleared only when a fragment exists to start the scan, so a later resume
            // can still start it.
            if (mJunkScanFragment != null) {
                mJunkScanFragment.startScan();
                mCheckPermissionSuccess = false;
            }
        }
    }

    public void showCleanResultActivity(String junkCleanClick) {
        Intent resultIntent = new Intent(this, CleanResultActivity.class);
        resultIntent.putExtra(StringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_JUNK_CLEAN);
        resultIntent.putExtra(StringDecoder.decode(""), junkCleanClick);
        startActivity(resultIntent);
        overridePendingTransition(0, 0);
        // The activity finishes 500 ms after the result screen is started; without a handler it
        // finishes at once.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            finish();
        }
    }

    /**
     * Replaces rlWrapper's background with a gradient from startColor to endColor. The top padding
     * set in initView is left as it is.
     */
    public void switchCleanStatusColor(int startColor, int endColor) {
        BackgroundUtils.setSimpleGradientBackground(this, rlWrapper, startColor, endColor);
    }
}
