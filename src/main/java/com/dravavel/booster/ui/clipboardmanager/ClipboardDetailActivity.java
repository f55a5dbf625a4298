/*
 * Shows the full text of one clipboard entry and tells the caller whether to delete it. The text
 * comes from a string extra on the launching intent. The delete button finishes with RESULT_OK and
 * back finishes with RESULT_CANCELED, and the caller decides from that code what to remove.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;

public class ClipboardDetailActivity extends ToolBarActivity {
    @BindView(R.id.a03)
    Toolbar toolbar;
    @BindView(R.id.a20)
    TextView tv_detail;

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        setContentView(R.layout.a9);
        ButterKnife.bind(this);
        initActionBar(toolbar, getString(R.string.fx));
        // With an immersive status bar the content would start under it, so the root gets top
        // padding equal to the status bar height.
        ViewGroup view = findViewById(R.id.t5);
        int top = StatusBarUtils.getStatusBarHeight(this);
        view.setPadding(0, top, 0, 0);
        Intent intent = getIntent();
        String clip = intent.getStringExtra(StringDecoder.decode(""));
        // If the extra is missing, the text view keeps whatever its layout gives it.
        if (clip != null) {
            tv_detail.setText(clip);
        }
    }

    @OnClick(R.id.fc)
    public void onDeleteClick() {
        setResult(RESULT_OK);
        finish();
    }

    private void initData() {

    }
}
