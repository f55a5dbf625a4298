/*
 * Hosts the Wi-Fi settings screen. onCreate inflates the layout, makes the toolbar the action bar
 * with a title and an up arrow, and puts a new WifiSettingsFragment into the container view.
 * Tapping up closes the activity. onNewIntent stores the newer intent so later getIntent calls
 * return it.
 */
package com.dravavel.booster.ui.wifispeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.booster.powerful.tool.R;

public class WSActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        //配置toolbar
        setSupportActionBar(findViewById(R.id.a03));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.ax);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // replace, not add, keeps a single fragment in the container. When the activity is
        // recreated, this runs again and swaps the restored fragment for a fresh one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(androidx.navigation.ui.R.id.container, new WifiSettingsFragment(), StringDecoder.decode(""))
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The isFinishing check keeps repeated taps on the up arrow from calling finish a second
        // time.
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
