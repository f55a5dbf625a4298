/*
 * Hosts the detail screen for one app. It reads the app name and package from the intent and
 * titles the toolbar. On first creation it passes those values, plus further intent extras, to a
 * new AppDetailFragment. The floating button opens the system settings page for the package.
 */
package com.dravavel.booster.ui.appmanager;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AppManagerDetailActivity extends ToolBarActivity {

    @BindView(R.id.ie)
    Toolbar mToolbar;
    @BindView(R.id.j3)
    FloatingActionButton fab;

    String appName;
    String appPackageName;

    private void initData() {
        // Both extras are optional. A missing name makes the toolbar fall back to a resource
        // title, and a missing package leaves appPackageName null.
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            appPackageName = getIntent().getStringExtra(StringDecoder.decode(""));
        }
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            appName = getIntent().getStringExtra(StringDecoder.decode(""));
        }
    }

    private void initView() {
        ButterKnife.bind(this);
        if (appName != null) {
            // Without a name, the toolbar falls back to a fixed resource title.
            initActionBar(mToolbar, appName);
        } else {
            initActionBar(mToolbar, getString(R.string.c4));
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Uses whatever package initData found, which may be null if the extra was absent.
                UsagePermissionRequester.openPackageSettings(AppManagerDetailActivity.this, appPackageName);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        initData();
        initView();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, so adding another here would stack a second copy.
        if (savedInstanceState == null) {
            final Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), appName);
            bundle.putString(StringDecoder.decode(""), appPackageName);
            bundle.putString(StringDecoder.decode(""), getIntent().getStringExtra(StringDecoder.decode("")));
            bundle.putString(StringDecoder.decode(""), getIntent().getStringExtra(StringDecoder.decode("")));
            // This extra is copied only when present, so otherwise the fragment's argument bundle
            // lacks the key.
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                bundle.putString(StringDecoder.decode(""), getIntent().getStringExtra(StringDecoder.decode("")));
            }
            Fragment fragment = new AppDetailFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.ma, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
