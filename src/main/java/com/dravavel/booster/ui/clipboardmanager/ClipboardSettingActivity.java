/*
 * Lets the user turn clipboard recording on or off with a switch whose value is stored in
 * AppConfig, next to a label that follows the state. initView shows the stored value first and
 * only then installs the listener, so that first setChecked call does not write the setting back.
 * Each later change of the switch saves the new value and updates the label.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.config.AppConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.ui.base.ToolBarActivity;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class ClipboardSettingActivity extends ToolBarActivity {
    @BindView(R.id.a03)
    Toolbar toolbar;
    @BindView(R.id.a1x)
    TextView tv_clipboardEnableText;
    @BindView(R.id.gt)
    SwitchCompat clipboard_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        setContentView(R.layout.aa);
        ButterKnife.bind(this);
        initActionBar(toolbar, getString(R.string.g3));
        updateClipboardRecordSetting(AppConfig.getInstance().isClipboardRecordEnabled());
        clipboard_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AppConfig.getInstance().setClipboardRecordEnabled(isChecked);
            updateClipboardRecordSetting(isChecked);
        });
    }

    private void initData() {

    }

    /**
     * Sets both the label and the switch. When this is called from the listener, the switch
     * already has this state, so setChecked does not fire the listener again.
     */
    private void updateClipboardRecordSetting(boolean b) {
        if (b) {
            tv_clipboardEnableText.setText(R.string.g2);
            clipboard_switch.setChecked(true);
        } else {
            tv_clipboardEnableText.setText(R.string.g1);
            clipboard_switch.setChecked(false);
        }
    }
}
