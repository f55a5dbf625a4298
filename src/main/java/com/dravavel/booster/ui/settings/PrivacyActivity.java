/*
 * Shows a privacy page by loading a URL decoded by StringDecoder into a WebView. The toolbar is
 * titled R.string.qc and has up navigation. Selecting the home item finishes the activity.
 */
package com.dravavel.booster.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.booster.powerful.tool.R;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);

        Toolbar toolbar = findViewById(R.id.a03);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is null-checked, so without a toolbar only the title and up arrow are
        // skipped.
        if (actionBar != null) {
            actionBar.setTitle(R.string.qc);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        WebView webview = findViewById(R.id.a3o);
        // The URL is decoded each time the screen is created and passed to loadUrl unchanged.
        String url = StringDecoder.getStringFromSo("");
        webview.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes and consumes the event; everything else goes to the superclass.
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
