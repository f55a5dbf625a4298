/*
 * Shows a screen that walks the user to a system settings page to grant notification-listener
 * access (permissionType 0) or an app-ops permission (permissionType 1), driven by a
 * PermissionGuideInfo taken from the launch intent. pageMode 1 shows a full-page layout; any other
 * value shows PermissionGuideDialog, whose enable and dismiss events come back through
 * DialogListener. The enable action opens the settings page for a result, starts a helper window
 * 500 ms later and polls every 200 ms until the permission is granted, then launches this activity
 * again. That relaunch, when it arrives through onNewIntent, reports RESULT_OK and finishes.
 * onResume stops both timers, so polling only runs while another screen is in front.
 */
package com.dravavel.booster.ui.permissionguide;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.util3.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.analytics.AppLogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.permissionguide.PermissionGuideInfo;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 许可引导Activity
 */
public class PermissionGuideActivity extends BaseActivity implements PermissionGuideDialog.DialogListener {

    private static final String TAG = PermissionGuideActivity.class.getSimpleName();

    /**
     * Request codes for the two settings launches; onActivityResult only checks the notification
     * one.
     */
    private static final int REQUEST_USAGE_ACCESS_SETTINGS = 1;
    private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;

    /**
     * These views are bound only in page mode, by ButterKnife.bind in initPageModeView; in popup
     * mode they stay null.
     */
    @BindView(R.id.a2i)
    TextView tv_topMsg1;
    @BindView(R.id.a2j)
    TextView tv_topMsg2;
    @BindView(R.id.a1t)
    TextView tv_bottomMsg1;
    @BindView(R.id.a1u)
    TextView tv_bottomMsg2;

    @BindView(R.id.mt)
    ImageView iv_top;
    @BindView(R.id.mm)
    ImageView iv_center;

    /**
     * Read once from the launch intent in initData and may be null, in which case initView sets
     * nothing up.
     */
    private PermissionGuideInfo mGuideInfo;
    private PermissionGuideDialog mDialog;
    /**
     * Polling subscription from onEnableClick; disposed on the first granted check, in onResume
     * and in onDestroy.
     */
    private Disposable mDis;
    /**
     * One-shot delayed subscription that opens the helper window; disposed after it fires or in
     * onResume.
     */
    private Disposable mGuideWinDis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView branches on mGuideInfo.
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when the grant poller starts this activity again and the launch is delivered
        // here rather than to a new instance.
        super.onNewIntent(intent);
        Logger.info(TAG, StringDecoder.decode(""));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, StringDecoder.decode(""));
        // Coming back to this screen, for example by leaving settings without granting, stops the
        // poller and any pending helper window, so no relaunch happens later.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }
    }

    private void initData() {
        // Analytics is recorded only when the extra is present.
        mGuideInfo = getIntent().getParcelableExtra(StringDecoder.decode(""));
        if (mGuideInfo != null) {
            AppLogHelper.trackOverlayPrompt(this, mGuideInfo);
        }
    }


    /**
     * 初始化页面显示模式 View
     */
    private void initPageModeView() {
        // The theme is set before setContentView so it applies to the inflated layout.
        setTheme(com.tapjoy.sdk.R.style.AppTheme);
        setContentView(R.layout.am);
        // Binding must follow setContentView because the bindings look views up in the decor view.
        ButterKnife.bind(this);

        // Types 0 to 4 each get their own texts and images, with some images and strings shared
        // (types 0 and 2 use the same centre image). Any other type keeps the layout's defaults.
        int type = mGuideInfo.guideType;
        switch(type) {
            case 0:
                tv_topMsg1.setText(R.string.nm);
                tv_topMsg2.setText(R.string.nn);
                iv_top.setImageResource(R.mipmap.bq);
                iv_center.setImageResource(R.mipmap.bl);
                tv_bottomMsg1.setText(R.string.nh);
                tv_bottomMsg2.setText(R.string.nl);
                break;
            case 3:
                tv_topMsg1.setText(R.string.n4);
                tv_topMsg2.setText(R.string.n5);
                iv_top.setImageResource(R.mipmap.bn);
                iv_center.setImageResource(R.mipmap.bj);
                tv_bottomMsg1.setText(R.string.ng);
                tv_bottomMsg2.setText(R.string.n3);
                break;
            case 1:
                tv_topMsg1.setText(R.string.n0);
                tv_topMsg2.setText(R.string.n1);
                iv_top.setImageResource(R.mipmap.bm);
                iv_center.setImageResource(R.mipmap.bh);
                tv_bottomMsg1.setText(R.string.my);
                tv_bottomMsg2.setText(R.string.mz);
                break;
            case 2:
                tv_topMsg1.setText(R.string.nj);
                tv_topMsg2.setText(R.string.nk);
                iv_top.setImageResource(R.mipmap.bp);
                iv_center.setImageResource(R.mipmap.bl);
                tv_bottomMsg1.setText(R.string.ng);
                tv_bottomMsg2.setText(R.string.ni);
                break;
            case 4:
                tv_topMsg1.setText(R.string.mw);
                tv_topMsg2.setText(R.string.mx);
                iv_top.setImageResource(R.mipmap.bo);
                iv_center.setImageResource(R.mipmap.bk);
                tv_bottomMsg1.setText(R.string.ng);
                tv_bottomMsg2.setText(R.string.n6);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化通过Popup Dialog 模式引导界面
     */
    private void initPopupModeView() {
        showPermissionGuideDialog();
    }

    private void initView() {
        if (mGuideInfo != null) {
            // Any pageMode other than 1, including 0, uses the dialog, and then the activity sets
            // no content view of its own.
            if (mGuideInfo.pageMode == 1) {
                initPageModeView();
            } else {
                initPopupModeView();
            }
        } else {
            // With no guide info nothing is shown, and the activity stays open without content.
            Logger.warning(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 判断许可是否授权
     */
    private boolean isPermissionGranted() {
        // While PackageUtils reports the activity gone, the check answers not granted, so the
        // poller does not relaunch it.
        if (PackageUtils.isActivityGone(this)) {
            return false;
        }
        // Any permissionType other than 0 or 1 is never reported granted, so polling continues
        // until it is disposed elsewhere.
        int type = mGuideInfo.permissionType;
        if (type == 0) {
            return PermissionUtils.isNotificationListenerEnabled(getBaseContext());
        } else if (type == 1) {
            return PermissionUtils.isAppOpsAllowed(getBaseContext());
        } else {
            return false;
        }
    }

    /**
     * 显示权限引导对话框
     */
    private void showPermissionGuideDialog() {
        // Showing a fragment on a finishing activity is skipped.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            mDialog = PermissionGuideDialog.newInstance(mGuideInfo);
            mDialog.setListener(this);
            // Not cancelable, so outside taps do nothing; the dialog's own back-key handler
            // dismisses it, and onDismiss then finishes this activity.
            mDialog.setCancelable(false);
            mDialog.show(fm, StringDecoder.decode(""));
        }
    }

    @OnClick(com.tradplus.crosspro.R.id.btn_cancel)
    public void onCancelClicked(View view) {
        overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
        // The cancel button exists only in the page-mode layout.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.fe)
    public void onEnableClick(View view) {
        AppLogHelper.trackPermissionPrompt(this, mGuideInfo);
        Intent settingsIntent = null;
        // Stays empty when permissionType is neither 0 nor 1, and then no settings page is opened
        // but both timers still start.
        String guideContent = "";

        int type = mGuideInfo.permissionType;
        if (type == 1) {
            settingsIntent = new Intent(StringDecoder.decode(""));

            // If nothing resolves the action, the user gets a message and the method returns
            // before any timer starts.
            if (!PermissionUtils.hasExportedActivity(this, settingsIntent)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.n2)
                        .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog, which) -> {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                        })
                        .create()
                        .show();
                return;
            }
            // Above API 28 a package URI (decoded prefix plus this package name) is attached so
            // settings can open on this app's entry.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                settingsIntent.setData(Uri.parse(StringDecoder.decode("")+getPackageName()));
            }
            // If that URI makes the intent unresolvable, it falls back to the bare action.
            if (!PermissionUtils.hasExportedActivity(this, settingsIntent)) {
                // 尝试使用默认的 Data 设置
                settingsIntent.setData(null);
            }
            startActivityForResult(settingsIntent, REQUEST_USAGE_ACCESS_SETTINGS);
            // Message text for the helper window, formatted with the app name.
            guideContent = getString(R.string.b8,getString(org.litepal.R.string.app_name));

        } else if (type == 0) {
            guideContent = getString(R.string.lk,getString(org.litepal.R.string.app_name));
            startActivityForResult(new Intent(StringDecoder.decode("")), REQUEST_NOTIF_ACCESS_SETTINGS);
        }

        Intent guideWinIntent2 = new Intent(this, AppUsgGuideWindowActivity.class);
        // The helper window reads the text from this extra.
        guideWinIntent2.putExtra(StringDecoder.decode(""), guideContent);
        final Intent _guideIntent = guideWinIntent2;
        // show the guide window shortly after the settings page opens
        mGuideWinDis = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    // Fires once on the main thread; it does nothing if the activity is already
                    // gone.
                    if (!PackageUtils.isActivityGone(this)) {
                        startActivity(_guideIntent);
                        overridePendingTransition(R.anim.a8, 0);
                    }
                    mGuideWinDis.dispose();
                });

        final Intent _listenerIntent = new Intent(this, PermissionGuideActivity.class);
        // poll until the permission is granted, then return to this activity
        mDis = Observable.interval(200L, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    // Ticks run on RxJava's default computation scheduler, not the main thread.
                    // The first tick that finds the permission granted relaunches this activity
                    // and records analytics.
                    if (isPermissionGranted()) {
                        if (!PackageUtils.isActivityGone(this)) {
                            startActivity(_listenerIntent);
                            AppLogHelper.trackGuidePrompt(this, mGuideInfo);
                        }
                        // Disposing after the first grant means the relaunch happens only once.
                        mDis.dispose();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTIF_ACCESS_SETTINGS) {
            PermissionUtils.isNotificationListenerEnabled(this);
        }
    }

    @Override
    public void onDialogEnableClick(View view) {
        // The dialog's enable button follows the same flow as the page-mode button.
        onEnableClick(view);
    }

    @Override
    public void onDismiss() {
        // Any dismissal of the dialog, whether by cancel or back, ends the activity; the guard
        // avoids finishing twice.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports cancellation before the default handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
    }
}
