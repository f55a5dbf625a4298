/*
 * Hosts SettingsFragment. onCreate sets up a toolbar titled R.string.aw with up navigation, then
 * places a new fragment in the container under a decoded tag. onNewIntent stores each new intent,
 * and the home item finishes the activity.
 */
package com.dravavel.booster.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.booster.powerful.tool.R;

public class SettingsActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        Toolbar toolbar = findViewById(R.id.a03);
        setSupportActionBar(toolbar);

        getIntent();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.aw);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // replace runs on every onCreate, so after a configuration change any restored fragment is
        // swapped for a fresh SettingsFragment. The container id comes from the
        // androidx.navigation.ui R class, so R.layout.as must use that id.
        getSupportFragmentManager().beginTransaction().replace(androidx.navigation.ui.R.id.container, new SettingsFragment(), StringDecoder.getStringFromSo("")).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first created the
        // activity.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes and consumes the event; other items, or home while finishing, go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!this.isFinishing()) {
                    finish();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
