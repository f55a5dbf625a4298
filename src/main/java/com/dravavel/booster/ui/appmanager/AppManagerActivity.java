/*
 * Lists installed apps and uninstalls the user's selection one app at a time. onCreate reads the
 * stored filter mode, binds the views and builds an AppListAdapter over AppManager. onResume
 * starts loading with the current filter and onPause pauses it. The adapter's completion callback
 * swaps the progress bar for the list and reveals the uninstall button, while selection changes
 * arrive through onSelectedAppChanged. Pressing uninstall opens system settings for the first
 * selected app, and each result in onActivityResult marks that app and starts again from the
 * current selection.
 */
package com.dravavel.booster.ui.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.apps.AppManager;
import core.apps.SelectedApps;
import ad.callback.Marker;
import ad.callback.Refreshable;
import ad.callback.SelectedAppListener;
import app.config.AppConfig;
import app.util3.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.FeatureFlags;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;

public class AppManagerActivity extends ToolBarActivity implements SelectedAppListener {

    private static final String TAG = StringDecoder.decode("");
    private static final String SORT_MODE = StringDecoder.decode("");

    @BindView(R.id.a03)
    Toolbar mToolbar;
    @BindView(R.id.rd)
    ProgressBar progressBar;
    @BindView(R.id.a2n)
    View unInstallBtn;
    @BindView(R.id.a2p)
    TextView unInstallSizeTv;

    private String currentUninstall;
    private ArrayList<String> uninstallApps;

    private AppListAdapter applistAdapter;

    /**
     * Current list filter, one of 0 to 3 as set in onOptionsItemSelected, and passed to the
     * adapter on every load.
     */
    private int mFilterMode;

    private Marker onClickEntryListener = new AppManagerClickListener(this);

    /**
     * When isFinish is true the first view is hidden and the second shown. The completion callback
     * passes the progress bar first, so the bar fades out as the list fades in.
     */
    private void handleLoadingContainer(final View finishedView, final View loadingView, final boolean isFinish, boolean animationEnable) {
        setViewShown(finishedView, !isFinish, animationEnable);
        setViewShown(loadingView, isFinish, animationEnable);
    }

    private void initData() {
        // Restores the stored filter, defaulting to 1 when nothing is stored.
        mFilterMode = AppConfig.getInstance().getInt(StringDecoder.decode(""), 1);
    }

    private void initView() {
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.c4));
        ViewGroup root = findViewById(R.id.t5);
        // Top padding equal to the status bar height keeps content below the immersive status bar
        // requested in onCreate.
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        if (unInstallBtn != null) {
            unInstallBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            Tracker.onClick(v);
                            startUninstall();
                        }
                    }
            );
        }
        setupRecyclerView(findViewById(R.id.mb));
    }

    /**
     * With animation, showing sets VISIBLE at once so the fade-in can be seen. Hiding keeps the
     * view visible until the fade-out ends and only then sets INVISIBLE. Without animation, any
     * running fade is cleared before visibility is set directly.
     */
    private void setViewShown(final View view, boolean shown, boolean animationEnable) {
        if (animationEnable) {
            final Animation anim = AnimationUtils.loadAnimation(view.getContext(), shown ? android.R.anim.fade_in : android.R.anim.fade_out);
            if (shown) {
                view.setVisibility(View.VISIBLE);
            } else {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                });
            }
            view.startAnimation(anim);
            return;
        }
        view.clearAnimation();
        view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        // The adapter is created only once; a later call reuses it with its existing filter.
        if (applistAdapter == null) {
            AppManager repository = AppManager.getInstance(getApplication());
            applistAdapter = new AppListAdapter(repository, this, mFilterMode, this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last row gets a 60dp bottom offset, and every other row is reset to 0
                // because outRect is reused across rows. For example, with 10 items only position
                // 9 gets the extra space.
                outRect.bottom = (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) ? FeatureFlags.dipToPx(AppManagerActivity.this, 60.0F) : 0;
            }
        });
        recyclerView.setAdapter(applistAdapter);
        // The list stays hidden until the adapter reports that a load has completed.
        recyclerView.setVisibility(View.GONE);
        applistAdapter.setCompletionListener(new Refreshable() {
            @Override
            public void refresh() {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                handleLoadingContainer(progressBar, recyclerView, true, true);
                // After loading, the button is enabled only when at least one app is already
                // selected.
                unInstallBtn.setEnabled(SelectedApps.getInstance(AppManagerActivity.this).getSelectedApps().size() > 0);
                if (unInstallBtn != null) {
                    unInstallBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        applistAdapter.setClickListener(onClickEntryListener);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // RESULT_OK marks the current app uninstalled, and result codes 0 and 1 mark it skipped.
        // Each of these cases then calls startUninstall, which reads the selection again and opens
        // settings for whichever app is first. Any other result code ends the chain.
        if (requestCode == UsagePermissionRequester.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                SelectedApps.getInstance(this).markUninstalled(currentUninstall);
                startUninstall();
            } else if (resultCode == 0) {
                SelectedApps.getInstance(this).markSkipped(currentUninstall);
                startUninstall();
            } else if (resultCode == 1) {
                SelectedApps.getInstance(this).markSkipped(currentUninstall);
                startUninstall();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.c, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, StringDecoder.decode(""));
        if (applistAdapter != null) {
            // Unregisters the adapter's listeners when the activity is destroyed.
            applistAdapter.unregisterListeners();
        }
    }

    @Override
    public boolean onMenuOpened(final int featureId, final Menu menu) {
        // Only a four-item menu is adjusted. Item 2 is hidden on Android O and later when
        // PermissionUtils.isAppOpsAllowed is false, and shown otherwise; item 3 is always hidden.
        if (menu != null && menu.size() == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.isAppOpsAllowed(this)) {
                menu.getItem(2).setVisible(false);
            } else {
                menu.getItem(2).setVisible(true);
            }
            menu.getItem(3).setVisible(false);
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super runs first for every item, but its return value is ignored.
        super.onOptionsItemSelected(item);
        // The value 4 means no filter item matched, in which case the method returns false. For
        // example, choosing R.id.xm sets 3, which is stored in AppConfig and reloads the list with
        // mode 3.
        int filterMode = 4;
        switch (item.getItemId()) {
            case R.id.xl:
                filterMode = 1;
                break;
            case R.id.xm:
                filterMode = 3;
                break;
            case R.id.xn:
                filterMode = 2;
                break;
            case R.id.xo:
                filterMode = 0;
                break;
        }

        if (filterMode != 4) {
            mFilterMode = filterMode;
            AppConfig.getInstance().putInt(StringDecoder.decode(""), mFilterMode);
            applistAdapter.startLoad(mFilterMode);
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, StringDecoder.decode(""));
        if (applistAdapter != null) {
            // Loading is paused while the screen is not in the foreground and restarted in
            // onResume.
            applistAdapter.pauseLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading restarts on each resume with the current filter, including the first resume
        // after onCreate.
        applistAdapter.startLoad(mFilterMode);
    }

    @Override
    public void onSelectedAppChanged() {
        if (unInstallBtn != null) {
            int selectedCount = SelectedApps.getInstance(this).getSelectedApps().size();
            unInstallBtn.setEnabled(selectedCount > 0);
            // The label shows the selected count through a format string resource.
            unInstallSizeTv.setText(String.format(getString(R.string.cf), selectedCount));
        }
    }

    /**
     * Handles one app per call: it takes the first selected package, keeps it in currentUninstall
     * for onActivityResult, and opens that package's settings screen. An empty selection ends the
     * chain.
     */
    public void startUninstall() {
        uninstallApps = SelectedApps.getInstance(this).getSelectedApps();
        if (uninstallApps.isEmpty()) {
            return;
        }
        currentUninstall = uninstallApps.get(0);
        UsagePermissionRequester.openPackageSettings(this, currentUninstall);
    }

}
