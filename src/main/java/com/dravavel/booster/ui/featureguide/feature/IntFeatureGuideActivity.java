/*
 * Shows a guide screen for the app-lock feature. It reads the guide mode from its launch intent
 * and lists up to four installed apps marked as locked in a five-column grid, followed by a
 * placeholder tile. The subtitle shows the total count of locked apps. In app-lock mode the
 * confirm button opens either LockMasterAct or LockDeleteSelfPasswordAct, chosen by a stored flag,
 * and then the activity finishes; the close button only finishes.
 */
package com.dravavel.booster.ui.featureguide.feature;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppLogHelper;

import support.lock.LockInfoManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.applock.databases.bean.CommLockInfo;
import com.dravavel.booster.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.dravavel.booster.ui.applock.gui.LockMasterAct;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.featureguide.feature.adapter.ApplockAdapter;
import com.dravavel.booster.utils.SettingsStore;
import com.booster.powerful.tool.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntFeatureGuideActivity extends BaseActivity {


    /**
     * Intent extra key that initData reads and showAppLockGuideActivity writes.
     */
    public static final String GUIDE_MODE = StringDecoder.decode("");
    /**
     * Also the fallback when the extra is absent, so a bare launch behaves as app-lock mode.
     */
    public static final int GUIDE_APPLOCK_MODE = 0;
    /**
     * Grid column count; four app icons plus the placeholder fill exactly one row.
     */
    private static final int COLUMNS = 5;
    private static final String TAG = IntFeatureGuideActivity.class.getSimpleName();

    @BindView(R.id.a1i)
    TextView tvSubTitle;

    @BindView(R.id.sw)
    RecyclerView rlApps;
    @BindView(R.id.a1j)
    TextView tvSure;
    @BindView(R.id.a1k)
    TextView tvTitle;

    private int mGuideMode;
    private ApplockAdapter applockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // Must run first, because getAppsData writes to tvSubTitle and the adapter, and both are
        // bound or created here.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent the field keeps its default 0, which equals GUIDE_APPLOCK_MODE, so the
        // data still loads.
        if (intent != null) {
            mGuideMode = intent.getIntExtra(GUIDE_MODE,GUIDE_APPLOCK_MODE);
        }
        if (mGuideMode == GUIDE_APPLOCK_MODE)
        {
            getAppsData();
            AppLogHelper.sendEventKey(this,StringDecoder.decode(""));
        }
    }

    private void initView() {
        setContentView(R.layout.a5);
        // Binding must follow setContentView because Butter Knife looks up the ids in the content
        // view.
        ButterKnife.bind(this);
        // Starts empty; getAppsData later replaces its contents through updateData.
        applockAdapter = new ApplockAdapter(this,new ArrayList<>());
        rlApps.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        rlApps.setAdapter(applockAdapter);
    }

    /**
     * Only builds the intent; the caller must start it.
     */
    public static Intent showAppLockGuideActivity(Context context) {
        Intent intent = new Intent(context, IntFeatureGuideActivity.class);
        intent.putExtra(GUIDE_MODE, GUIDE_APPLOCK_MODE);
        return intent;
    }

    /**
     * Resolves each stored lock entry against the package manager, counts the locked ones and
     * sends the first four icons plus a placeholder to the grid. For example, with six locked apps
     * installed the subtitle shows 6 and the grid gets four entries plus null, five tiles in all.
     */
    public void getAppsData() {
        List<ApplicationInfo> applicationInfos = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        List<CommLockInfo> commLockInfos = LockInfoManager.getInstance().getAllLockInfos();
        int count = 0;
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<CommLockInfo> iterator = commLockInfos.iterator();
        while (iterator.hasNext()){
            CommLockInfo commLockInfo = iterator.next();
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
                // data.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(commLockInfo.getPackageName(),PackageManager.GET_UNINSTALLED_PACKAGES);
                if(applicationInfo != null && packageManager.getApplicationIcon(applicationInfo)!=null) {
                    commLockInfo.setAppInfo(applicationInfo);
                    if(commLockInfo.isLocked()) {
                        // Only the first four locked apps are shown, but count keeps going so the
                        // subtitle reports the full total.
                        if(count < 4) {
                            applicationInfos.add(commLockInfo.getAppInfo());
                        }
                        count++;
                    }
                }else{
                    // Entries whose info or icon is missing are removed from the list being
                    // iterated.
                    iterator.remove();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                iterator.remove();
            }
        }
        tvSubTitle.setText(getString(R.string.r1,count));
        // a trailing null entry is shown by the adapter as a placeholder icon
        applicationInfos.add(null);
        // Always non-null after initView; the check only matters for calls made before it.
        if (applockAdapter != null) {
            applockAdapter.updateData(applicationInfos);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.a1j)
    public void onCleanClick(View view) {
        if (mGuideMode == GUIDE_APPLOCK_MODE){
            AppLogHelper.sendEventKey(this,StringDecoder.decode(""));
            Intent toIntent;
            // The flag defaults to true, so with no stored value LockMasterAct opens. Only an
            // explicit false leads to LockDeleteSelfPasswordAct with two extras.
            if (SettingsStore.getInstance().getBoolean(StringDecoder.decode(""), true)) {
                toIntent = new Intent(this, LockMasterAct.class); }
            else {
                toIntent = new Intent(this, LockDeleteSelfPasswordAct.class);
                toIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                toIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            startActivity(toIntent);
        }
        // Runs in every mode, so the screen always closes with this transition, even when nothing
        // was started.
        overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
        finish();
    }

    @OnClick(R.id.gw)
    public void onCloseClick(View view) {
        // Closes without logging or opening any screen.
        finish();
    }

}
