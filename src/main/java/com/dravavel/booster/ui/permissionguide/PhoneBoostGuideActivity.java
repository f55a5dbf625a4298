/*
 * Walks the user through granting a system permission and then forwards them to the next screen. A
 * tap on the allow button opens a settings screen, shows a guide window 500 ms later, and polls
 * every 200 ms with the app-ops check; once it passes, this activity starts itself again. The
 * forwarding happens in two places: onNewIntent sends the user to the class named in the launching
 * intent, and onResume goes to JunkCleanActivity. Both Disposable fields are shared by
 * gotoPermission, onResume and onDestroy, which dispose them so no timer outlives the screen.
 */
package com.dravavel.booster.ui.permissionguide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.util3.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.analytics.AppLogHelper;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.ui.junkclean.JunkCleanActivity;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PhoneBoostGuideActivity extends ToolBarActivity implements View.OnClickListener {
    private static final String TAG = PhoneBoostGuideActivity.class.getSimpleName();
    /**
     * Bound by PhoneBoostGuideActivity_ViewBinding during ButterKnife.bind in initView, so these
     * views are null before that call and after unbind.
     */
    @BindView(R.id.fe)
    TextView allowBtn;
    @BindView(R.id.a03)
    Toolbar mToolbar;
    @BindView(R.id.t5)
    ViewGroup rootLayout;
    /**
     * Handle for the 200 ms permission-polling subscription created in gotoPermission.
     */
    private Disposable mDis;
    private static final int REQUEST_USAGE_ACCESS_SETTINGS = 1;
    /**
     * Handle for the one-shot 500 ms timer that opens the guide window.
     */
    private Disposable mGuideWinDis;

    /**
     * Fully qualified class name that goAct loads with Class.forName; onCreate overwrites it from
     * the launching intent's extras.
     */
    private String activityName = StringDecoder.decode("");
    /**
     * Passed on as an extra to the activity started by goAct.
     */
    private String activityType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the immersive flag is set before the base class sets up
        // the window.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initView();

        if (getIntent() != null) {
            activityName = getIntent().getStringExtra(StringDecoder.decode(""));
            activityType = getIntent().getStringExtra(StringDecoder.decode(""));
        }
    }

    private void initView() {
        setContentView(R.layout.ae);
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.np));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Top padding equal to the status bar height keeps content below the status bar, which
        // overlaps the layout in immersive mode.
        rootLayout.setPadding(0, statusBarHeight, 0, 0);
        allowBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Reports cancellation to the caller, because leaving with back means the flow was not
        // completed.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an intent delivered to this running instance, such as the one the polling loop
        // in gotoPermission sends once the check passes.
        super.onNewIntent(intent);
        Logger.log(TAG, StringDecoder.decode(""));
        setResult(Activity.RESULT_OK);
        goAct(intent);
    }

    /**
     * Reuses the incoming intent and retargets it at the class named by activityName, so its other
     * extras are passed on too. If the app-ops check fails or the class cannot be loaded, nothing
     * is started. The activity finishes in every case.
     */
    private void goAct(Intent intent) {
        if (PermissionUtils.isAppOpsAllowed(this)) {
            AppLogHelper.trackSplashShow(PhoneBoostGuideActivity.this);
            AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
            try {
                intent.setClass(PhoneBoostGuideActivity.this, Class.forName(activityName));
                intent.putExtra(StringDecoder.decode(""), activityType);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not a target was started, so this guide screen never stays on the back
        // stack after a new intent.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, StringDecoder.decode(""));

        // Any running timers are stopped first, so a user who returns from settings does not get
        // both the polling redirect and the one below.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }

        if (isPermissionGranted()) {
            // Skipped when the activity is already finishing or destroyed, so no second screen is
            // started from a dead instance.
            if (!PackageUtils.isActivityGone(this)){
                AppLogHelper.trackSplashShow(PhoneBoostGuideActivity.this);
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                Intent intent = new Intent(this, JunkCleanActivity.class);
                startActivity(intent);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Reports the permission as missing while the activity is gone, so the polling callback and
     * onResume never act for a destroyed screen.
     */
    private boolean isPermissionGranted() {
        if (!PackageUtils.isActivityGone(this)) {
            return PermissionUtils.isAppOpsAllowed(this);
        }
        return false;
    }

    private void gotoPermission() {
        // Before anything opens, an activity must exist for this intent action; if none does, the
        // else branch only shows an explanatory dialog.
        final Intent in = new Intent(StringDecoder.decode(""));
        if (PermissionUtils.hasExportedActivity(this, in)) {
            AppLogHelper.trackSplashClick(PhoneBoostGuideActivity.this);
            Intent intent = new Intent(StringDecoder.decode(""));
            // On API levels above P (29 and later), a package-specific data URI is added to narrow
            // the settings screen to this app.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                intent.setData(Uri.parse(StringDecoder.decode("") + getPackageName()));
            }
            // If no activity accepts the narrowed intent, the data is removed so the general form
            // of the same action is used.
            if (!PermissionUtils.hasExportedActivity(this, intent)) {
                intent.setData(null);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result of this request is not read here; the polling below and onResume detect
            // the change instead.
            startActivityForResult(intent, REQUEST_USAGE_ACCESS_SETTINGS);

            String appName = getString(org.litepal.R.string.app_name);
            final String text = getString(R.string.b8, appName);
            //设置引导弹框
            final Intent guideIntent = new Intent(PhoneBoostGuideActivity.this, AppUsgGuideWindowActivity.class);
            guideIntent.putExtra(StringDecoder.decode(""), text);

            //弹出引导框
            mGuideWinDis = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                                // Not started if the user already left or destroyed this screen
                                // during the delay.
                                if (!PackageUtils.isActivityGone(PhoneBoostGuideActivity.this)) {
                                    startActivity(guideIntent);
                                    overridePendingTransition(R.anim.a8, 0);
                                }
                                mGuideWinDis.dispose();
                            }
                    );

            //定时检查权限并跳转
            mDis = Observable.interval(200, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        Log.d(TAG, StringDecoder.decode(""));
                        if (isPermissionGranted()) {
                            Log.d(TAG, StringDecoder.decode(""));
                            if (!PackageUtils.isActivityGone(this)) {
                                Log.d(TAG, StringDecoder.decode(""));
                                // Brings this activity back to the front while the user is still
                                // in settings; delivery of this intent leads to onNewIntent and
                                // goAct.
                                Intent intent1 = new Intent(PhoneBoostGuideActivity.this, PhoneBoostGuideActivity.class);
                                startActivity(intent1);
                            }
                            // Stops polling after the first success, so the activity is started
                            // only once.
                            mDis.dispose();
                        }
                    });
        } else {
            AppLogHelper.trackPopupShow(PhoneBoostGuideActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final AlertDialog dialog = builder.setMessage(R.string.n2)
                    .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog1, which) -> {
                        Tracker.onClick(dialog1, which);
                        dialog1.dismiss();
                    })
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Only the allow button is handled, although Tracker.onClick records every click routed
        // here.
        if (v == allowBtn) {
            AppLogHelper.trackBackPress(PhoneBoostGuideActivity.this);
            gotoPermission();
        }

    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy, so no timer callback starts activities for a destroyed
        // instance.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }

        super.onDestroy();
    }
}
