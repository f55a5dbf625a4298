/*
 * Guides the user to grant notification listener access after a cleaning task, showing a title and
 * a result line chosen by the clean mode. Tapping the allow button opens the system settings
 * screen. It then schedules the AppUsgGuideWindowActivity overlay 300 ms later and polls every 200
 * ms until access is enabled, at which point it relaunches this activity. Both subscriptions are
 * kept in fields so that onResume can stop them when the user comes back. Once access is enabled,
 * finish records the grant and opens NotificationCleanerActivity before closing.
 */
package com.dravavel.booster.ui.permissionguide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.analytics.AppLogHelper;
import app.config.AppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.util3.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.StatusBarUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class NotificationGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for EXTRA_CLEAN_MODE; each one selects the toolbar title and how the result extra is
     * shown.
     */
    public final static int CLEAN_MODE_JUNK_CLEAN = 0;
    public final static int CLEAN_MODE_PHONE_BOOST = 1;
    public final static int CLEAN_MODE_CPU_COOLER = 2;
    public final static int CLEAN_MODE_BATTERY_SAVER = 3;
    public final static int CLEAN_MODE_LARGE_FILE = 4;
    public final static String EXTRA_JUNK_CLEAN_INFO = StringDecoder.decode("");
    public final static String EXTRA_CLEAN_MODE = StringDecoder.decode("");
    /**
     * Request code passed with both settings launch attempts.
     */
    private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;
    private static final String TAG = NotificationGuideActivity.class.getSimpleName();
    @BindView(R.id.fe)
    TextView allowBtn;
    @BindView(R.id.q3)
    LottieAnimationView animationView;
    @BindView(R.id.a03)
    Toolbar toolbar;
    @BindView(R.id.a1e)
    TextView tvResult;
    private Disposable mDis;
    private Disposable mGuideWinDis;
    /**
     * Empty means there is no result text, and initView then hides tvResult.
     */
    private String mJunkCleanInfo = "";
    /**
     * Stays -1 until initData reads an intent that carries the info extra; -1 makes getResultTitle
     * use its default string.
     */
    private int mCleanMode = -1;

    /**
     * Builds the launch intent without starting it; the caller starts it.
     */
    public static Intent showNotificationGuideActivity(Context ctx, String junkCleanInfo, int cleanModeCode) {
        Intent intent = new Intent(ctx, NotificationGuideActivity.class);
        intent.putExtra(EXTRA_CLEAN_MODE, cleanModeCode);
        intent.putExtra(EXTRA_JUNK_CLEAN_INFO, junkCleanInfo);
        return intent;
    }

    /**
     * Starts from R.string.tu and replaces it for the five known modes, so -1 or any other value
     * keeps that default.
     */
    private String getResultTitle() {
        String title = getString(R.string.tu);
        switch (mCleanMode) {
            case CLEAN_MODE_JUNK_CLEAN:
                title = getString(R.string.ja);
                break;
            case CLEAN_MODE_PHONE_BOOST:
                title = getString(R.string.au);
                break;
            case CLEAN_MODE_CPU_COOLER:
                title = getString(R.string.av);
                break;
            case CLEAN_MODE_BATTERY_SAVER:
                title = getString(R.string.at);
                break;
            case CLEAN_MODE_LARGE_FILE:
                title = getString(R.string.jr);
                break;
            default:
                break;
        }
        return title;
    }

    private void gotoPermission() {
        AppLogHelper.trackSettingsOpen(this);

        try {
            // The first attempt starts the settings screen by intent action. If that throws, the
            // second attempt names an explicit component and adds an extra.
            Intent i = new Intent(StringDecoder.decode(""));
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(i, REQUEST_NOTIF_ACCESS_SETTINGS);

        } catch (Exception e) {
            try {
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivityForResult(i, REQUEST_NOTIF_ACCESS_SETTINGS);

            } catch (Exception e1) {
                // Both launches failed: it logs the failure, shows a message dialog and returns
                // before any overlay or polling is scheduled.
                AppLogHelper.trackSettingsOpenFailed(this);
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no)
                        .setPositiveButton(com.tapjoy.sdk.R.string.ok,
                                (dialog, which) -> {
                                    Tracker.onClick(dialog, which);
                                    dialog.dismiss();
                                })
                        .create()
                        .show();
                return;
            }
        }

        // Formats R.string.lk with the app name to make the overlay text.
        String appName =
                getString(R.string.lk, getString(org.litepal.R.string.app_name));

        final Intent intent = new Intent(this, AppUsgGuideWindowActivity.class);
        intent.putExtra(StringDecoder.decode(""), appName);

        // A one-shot 300 ms timer delivered on the main thread. The overlay starts only if this
        // activity is still alive, and the subscription disposes itself after firing.
        mGuideWinDis = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    boolean finished = PackageUtils.isActivityGone(this);
                    if (!finished) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.a8, 0);
                    }
                    mGuideWinDis.dispose();
                });

        // With no observeOn, the ticks run on RxJava's computation scheduler. Each tick checks for
        // access; once it is enabled, the activity relaunches itself with FLAG_ACTIVITY_CLEAR_TOP
        // and stops polling. Example: access granted 1.1 s after the tap is seen at the sixth
        // tick, at 1.2 s.
        mDis = Observable.interval(200, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            if (isPermissionGranted()) {
                boolean finished = PackageUtils.isActivityGone(this);
                if (!finished) {
                    final Intent intent1 = new Intent(this, NotificationGuideActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
                mDis.dispose();
            }
        });
    }

    /**
     * Returns early, leaving the mode at -1 and the text empty, when there is no intent or the
     * info extra is missing. A missing mode extra counts as junk clean. For junk clean, a
     * non-empty value such as "120 MB" gets R.string.fm and a space in front of it, and an empty
     * value uses R.string.j9. The other known modes show the extra unchanged, and an unknown mode
     * leaves the text empty.
     */
    private void initData() {
        Intent i = getIntent();
        if (i == null
                || i.getStringExtra(EXTRA_JUNK_CLEAN_INFO) == null) {
            return;
        }

        mCleanMode = i.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);

        switch (mCleanMode) {
            case CLEAN_MODE_JUNK_CLEAN:
                String cleanValue = i.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                if (!cleanValue.isEmpty()) {
                    mJunkCleanInfo = getString(R.string.fm) + " "
                            + cleanValue;
                } else {
                    mJunkCleanInfo = getString(R.string.j9);
                }
                break;
            case CLEAN_MODE_PHONE_BOOST:
            case CLEAN_MODE_CPU_COOLER:
            case CLEAN_MODE_BATTERY_SAVER:
            case CLEAN_MODE_LARGE_FILE:
                mJunkCleanInfo = i.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // ButterKnife.bind must follow setContentView so that the annotated views exist.
        setContentView(R.layout.af);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResultTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final ViewGroup topLayout = findViewById(R.id.t5);
        // Moves the content down by the status bar height so that it sits below the immersive
        // status bar requested in onCreate.
        topLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // INVISIBLE rather than GONE keeps the text's space in the layout.
        if (!"".equals(mJunkCleanInfo)) {
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(mJunkCleanInfo);
        } else {
            tvResult.setVisibility(View.INVISIBLE);
        }
        allowBtn.setOnClickListener(this);
        showAnimation();
    }

    /**
     * Returns false whenever the activity is gone, whatever the actual access state.
     */
    private boolean isPermissionGranted() {
        boolean active = false;
        boolean finished = PackageUtils.isActivityGone(this);
        if (!finished) {
            if (PermissionUtils.isNotificationListenerEnabled(getBaseContext())) {
                active = true;
            }
        }
        return active;
    }

    private void showAnimation() {
        // Loads the composition synchronously on the calling thread, which here is the main thread
        // via onCreate; a repeat count of 1 plays it twice.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""));
        animationView.setComposition(composition);
        animationView.setRepeatCount(1);
        animationView.playAnimation();
    }

    @Override
    public void finish() {
        // With access enabled, any finish records the grant in AppConfig and opens the cleaner
        // screen before closing; this includes the default back handling.
        if (PermissionUtils.isNotificationListenerEnabled(this)) {
            AppLogHelper.trackHomeShow(this);
            AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
            AppConfig.getInstance().setNotificationAccessGranted(true);

            Intent intent = new Intent(this, NotificationCleanerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);

        // Only the allow button is registered with this listener.
        if (v == allowBtn) {
            AppLogHelper.trackHomeClick(this);
            gotoPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // initData must run before initView, which reads mCleanMode and mJunkCleanInfo.
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the polling relaunch reaches the existing instance. It closes with RESULT_OK,
        // and finish then handles the grant.
        super.onNewIntent(intent);
        Logger.log(TAG, StringDecoder.decode(""));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts as back unless the activity is already finishing.
                if (!isFinishing()) {
                    onBackPressed();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, StringDecoder.decode(""));
        // Coming back to this screen stops the pending overlay launch and the polling, so neither
        // fires after the user has returned.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }
        // Covers the user who enables access in settings and then navigates straight back.
        if (isPermissionGranted()) {
            boolean finished = PackageUtils.isActivityGone(this);
            if (!finished) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
