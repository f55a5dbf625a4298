/*
 * Settings screen for the notification cleaner. A switch stores the feature's on/off state in
 * AppConfig, and a list lets each app be marked as white with a checkbox. onCreate restores the
 * switch state, sets up the list, then starts a background task. That task seeds the stored app
 * list from launcher activities on first use, drops packages it cannot resolve, flags system apps
 * and saves the count of white entries to SettingsStore. The resulting list reaches the adapter on
 * the main thread. The label text and list visibility always follow the switch.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationcleansetting;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import bs.notification.NotificationRepository;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationAppInfo;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationAppManager;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.Iterator;
import java.util.List;

public class NotificationCleanSettingActivity extends ToolBarActivity {

    private NotificationCleanSettingAdapter mAdapter;
    /**
     * Holds the running task; it starts once, from onCreate.
     */
    private LoadAppInfoTask mLoadAppInfo;
    private PackageManager packageManager;
    /**
     * Read from the background task as well as the main thread.
     */
    private NotificationAppManager ncWhiteManager;

    // view
    private RecyclerView recyclerView;
    private TextView notificationEnableText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
        Toolbar v = findViewById(R.id.a03);
        setSupportActionBar(v);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        packageManager = getPackageManager();
        ncWhiteManager = new NotificationAppManager(this);
        recyclerView = findViewById(R.id.s7);
        notificationEnableText = findViewById(R.id.q2);
        SwitchCompat switchCompat = findViewById(R.id.qa);
        // The switch state is restored before the listener is attached, so these setChecked calls
        // do not trigger the refresh or cancel side effects.
        if (AppConfig.getInstance().isNotificationCleanEnabled()) {
            switchCompat.setChecked(true);
            updateNotificationEnable(true);
        } else {
            switchCompat.setChecked(false);
            updateNotificationEnable(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tracker.onCheckedChanged(buttonView, isChecked);
                if (isChecked) {
                    AppConfig.getInstance().setNotificationCleanEnabled(true);
                    updateNotificationEnable(true);
                    // Turning the feature on refreshes the repository so it is ready immediately.
                    NotificationRepository.getInstance(com.dravavel.booster.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity.this).refresh();

                } else {
                    // Cancel notification
                    AppConfig.getInstance().setNotificationCleanEnabled(false);
                    updateNotificationEnable(false);
                    // Turning the feature off also cancels the notification posted under the fixed
                    // id passed to cancel.
                    NotificationManager nm = (NotificationManager) getSystemService(StringDecoder.decode(""));
                    nm.cancel(4040);
                }
            }
        });
        // The adapter must exist before the task starts, because onPostExecute calls mAdapter
        // without a null check.
        setupRecyclerView();
        loadAppInfo();
    }

    private void loadAppInfo() {
        mLoadAppInfo = new LoadAppInfoTask();
        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        mLoadAppInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Back navigation happens only while the activity is still alive; otherwise the item
            // goes to super.
            if (!PackageUtils.isActivityGone(this)) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Setup recycle view
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once, so repeated setup reuses the same adapter and its
        // data.
        if (mAdapter == null) {
            mAdapter = new NotificationCleanSettingAdapter(this);
        }
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * true shows the g2 text with the list visible; false shows the g1 text and removes the list
     * from the layout.
     */
    private void updateNotificationEnable(boolean show) {
        if (show) {
            notificationEnableText.setText(this.getResources().getString(R.string.g2));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            notificationEnableText.setText(this.getResources().getString(R.string.g1));
            recyclerView.setVisibility(View.GONE);
        }
    }

    private class LoadAppInfoTask extends AsyncTask<Void, String, List<NotificationAppInfo>> {
        @Override
        protected List<NotificationAppInfo> doInBackground(Void... params) {
            // An empty result means no app entries have been stored yet.
            List<NotificationAppInfo> boxInfos = ncWhiteManager.getNotificationApps();
            if (boxInfos.isEmpty()) {
                // First visit: the apps of the launcher make the list, the protected ones white.
                try {
                    ncWhiteManager.saveScannedApps(packageManager.queryIntentActivities(
                            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0));
                } catch (PackageManager.NameNotFoundException e) {
                    // If seeding fails, the list read back below may still be empty, and the
                    // screen then shows no apps.
                    e.printStackTrace();
                }
                // The list is read again after seeding, so the loop below works on the stored
                // entries.
                boxInfos = ncWhiteManager.getNotificationApps();
            }
            int whiteCount = 0;

            // An explicit iterator lets entries be removed safely while looping.
            for (Iterator<NotificationAppInfo> itr = boxInfos.iterator(); itr.hasNext(); ) {
                ApplicationInfo info = null;
                NotificationAppInfo ncWhiteInfo = itr.next();
                try {
                    // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with
                    // their data kept.
                    info = packageManager.getApplicationInfo(ncWhiteInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);

                    // Entries without info or an icon are dropped, so every entry the adapter
                    // binds has both.
                    if (info == null || packageManager.getApplicationIcon(info) == null) {
                        // Illegal package
                        itr.remove();
                        continue;
                    }
                    ncWhiteInfo.setAppInfo(info);
                    // The entry counts as a system app when the FLAG_SYSTEM bit is set in the
                    // flags.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        ncWhiteInfo.setSysApp(true);
                    } else {
                        ncWhiteInfo.setSysApp(false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Uninstalled packages are removed from the returned list only.
                    itr.remove();
                    continue;
                }

                // Only entries that survive filtering are counted: with 5 stored, 1 missing and 2
                // of the rest white, 2 is saved.
                if (ncWhiteInfo.isWhite()) {
                    whiteCount++;
                }
            }
            SettingsStore.getInstance().putInt(StringDecoder.decode(""), whiteCount);
            return boxInfos;
        }

        @Override
        protected void onPostExecute(List<NotificationAppInfo> boxInfos) {
            super.onPostExecute(boxInfos);
            // Runs on the main thread, where the adapter's contents can be replaced safely.
            mAdapter.setWhiteInfos(boxInfos);
        }
    }

}
