/*
 * Shows an about screen with a toolbar that has up navigation, a product name, and a privacy line
 * rendered from HTML. The privacy line is built from decoded strings around a string resource.
 * Tapping it starts an intent whose action and data URI come from StringDecoder. Selecting the
 * toolbar home item closes the screen.
 */
package com.dravavel.booster.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class AboutActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);

        Toolbar toolbar = findViewById(R.id.a03);
        setSupportActionBar(toolbar);
        // The action bar is used without a null check, so R.layout.a2 must contain the toolbar
        // R.id.a03 that setSupportActionBar installs just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.as));

        TextView mProName = findViewById(R.id.a32);
        String app_name = StringDecoder.getStringFromSo("");
        mProName.setText(app_name);

        TextView mProPrivacy = findViewById(R.id.z5);

        String getStr1=StringDecoder.getStringFromSo("");
        String getStr2=StringDecoder.getStringFromSo("");
        // The privacy text joins three parts in order: a decoded prefix, the R.string.to resource
        // and a decoded suffix. The result is parsed as HTML, so markup in any part shows as
        // styled text.
        StringBuffer buffer = new StringBuffer(getStr1);
        buffer.append(getResources().getString(R.string.to));
        buffer.append(getStr2);
        String privacy=buffer.toString();

        mProPrivacy.setText(Html.fromHtml(privacy));
        mProPrivacy.setTextColor(getResources().getColor(R.color.c3));
        mProPrivacy.setClickable(true);
        mProPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Once the activity is finishing, a tap no longer starts an intent.
                if (!AboutActivity.this.isFinishing()) {
                    try {
                        // The action and URI are decoded at tap time. Any exception from building
                        // or starting the intent is caught here, so a tap that cannot be served
                        // leaves the screen as it is.
                        Intent intent = new Intent(StringDecoder.getStringFromSo(""), Uri.parse(StringDecoder.getStringFromSo("")));
                        startActivity(intent);

                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home, which finishes the activity and
        // consumes the event. Other items, and a home tap while finishing, fall through to the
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
