/*
 * Shows the apps in one risk group from the security scan, taken from the shared VirusAppViewModel
 * list at the index passed in the intent. A picked app's row hands it and its position to this
 * activity through the adapter callback, so they are known when an uninstall result arrives. On
 * return from another screen the group is rebuilt or shrunk, dropped when empty, and written back
 * to the view model. RESULT_OK is then set so the caller can refresh, and an analytics event is
 * sent.
 */
package com.dravavel.booster.vip.autosecurity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.AppLogHelper;
import app.security.RiskNavigator;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.appmanager.AppUninstaller;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.ClickGuard;
import com.dravavel.booster.utils.StatusBarUtils;
import com.dravavel.booster.vip.autosecurity.adapter.SecurityVirusRiskDetailAdapter;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppViewModel;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppField;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppGroup;
import com.booster.powerful.tool.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityRiskDetailActivity extends ToolBarActivity {

    /**
     * Intent extra key holding the index of the chosen group within the view model's list.
     */
    public static final String EXTRA_CLICK_SECURITY_POSITION = StringDecoder.decode("");
    private static final String TAG = SecurityRiskDetailActivity.class.getSimpleName();

    @BindView(R.id.t4)
    LinearLayout mRootContainer;

    @BindView(R.id.w1)
    TextView mScanResult;

    @BindView(R.id.a03)
    Toolbar mToolbar;

    @BindView(R.id.s7)
    RecyclerView mRecyclerView;

    /**
     * Index into the view model's group list; stays 0 when the extra is absent.
     */
    private int mClickPos = 0;
    /**
     * Set by the adapter callback when an app is picked for uninstall, and read when the uninstall
     * result comes back.
     */
    private VirusAppField mCurrentUninstallAppInfo;
    private int mCurrentUninstallAppPos;
    private int mLastInstallSourceSize;

    private List<VirusAppField> mRiskAppInfoList = new ArrayList<>();
    private SecurityVirusRiskDetailAdapter mSecurityRiskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aq);
        // Views must be bound before initData, because showRiskList uses the RecyclerView.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            mClickPos = getIntent().getIntExtra(EXTRA_CLICK_SECURITY_POSITION, 0);
        }
        final VirusAppViewModel mViewModel = VirusAppViewModel.INSTANCE;
        // The list is read once from the shared view model; a null list or an index past its end
        // throws in showRiskList.
        showRiskList(mViewModel.getVirusAppInfoListData().getValue());
    }

    private void initView() {
        initActionBar(mToolbar, getString(R.string.pp));
        ViewGroup layoutMain = findViewById(R.id.t5);
        // Top padding equal to the status bar height keeps the content below the immersive status
        // bar.
        layoutMain.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        showIAD();
        updateLayoutView();
    }

    private void showIAD() {

    }

    private void showRiskList(List<VirusAppGroup> mRiskGroupList) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        VirusAppGroup mRiskGroupInfo = mRiskGroupList.get(mClickPos);
        mRiskAppInfoList = mRiskGroupInfo.getItems();
        // The adapter is given the group's own item list; its callback only records the chosen app
        // and position for the later uninstall result.
        mSecurityRiskAdapter = new SecurityVirusRiskDetailAdapter(this, mRiskGroupInfo.getType(), mRiskAppInfoList,
                (riskApp, pos) -> {
                    mCurrentUninstallAppInfo = riskApp;
                    mCurrentUninstallAppPos = pos;
                });
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.z);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(mSecurityRiskAdapter);
        // The layout animation is scheduled after the adapter is attached so the rows animate in.
        mRecyclerView.scheduleLayoutAnimation();
    }

    private void updateLayoutView() {
        mScanResult.setText(getString(R.string.pr));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<VirusAppGroup> mDataList = VirusAppViewModel.getVirusAppInfoListData().getValue();
        // Request 1 queries the install-source risk apps again and compares the count with the
        // current group.
        if (requestCode == 1) {
            List<VirusAppField> mApps = RiskNavigator.getInstallSourceRiskApps(this);
            mLastInstallSourceSize = mDataList.get(mClickPos).getItems().size();
            VirusAppGroup mRiskGroupInfo = new VirusAppGroup(1, mApps);
            // An unchanged count is taken as no change and nothing is updated, e.g. 3 items before
            // and 3 after.
            if (mLastInstallSourceSize == mRiskGroupInfo.getItems().size()) {
                return;
            }
            // The group is replaced by a new one of type 1 and redrawn; if it is now empty, e.g. 3
            // before and 0 after, it is drawn empty and then removed from the list.
            mDataList.set(mClickPos, mRiskGroupInfo);
            showRiskList(mDataList);
            if (mDataList.get(mClickPos).getItems().size() == 0) {
                mDataList.remove(mClickPos);
            }
            // Writing the list back and setting RESULT_OK let observers and the caller see the
            // changed risk list.
            VirusAppViewModel.getVirusAppInfoListData().setValue(mDataList);
            setResult(RESULT_OK);
            AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
        } else if (requestCode == AppUninstaller.UNINSTALL_REQUEST_CODE) {
            // Only a confirmed uninstall removes the app recorded by the adapter callback.
            if (resultCode == RESULT_OK) {
                mSecurityRiskAdapter.removeApp(mCurrentUninstallAppInfo, mCurrentUninstallAppPos);
                // A group left with no items is dropped from the shared list before it is written
                // back.
                if (mDataList.get(mClickPos).getItems().size() == 0) {
                    mDataList.remove(mClickPos);
                }
                VirusAppViewModel.getVirusAppInfoListData().setValue(mDataList);
                setResult(RESULT_OK);
                AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A repeated tap on the home button falls through to the default handling instead of
            // going back again.
            if (!ClickGuard.isRepeatedClick(this)) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
