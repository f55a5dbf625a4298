/*
 * Activity with a toolbar that binds its views on creation, pads its root below the status bar and
 * unbinds on destroy. It is opened from WidgetActivity1.
 */
package com.dravavel.booster.ui.widget;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;

public class WidgetActivity2 extends ToolBarActivity {
    private Unbinder unbinder;

    @BindView(R.id.a03)
    Toolbar toolbar;

    @BindView(R.id.t5)
    ViewGroup rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);

        // Binding must follow setContentView, or the views being looked up would not exist yet.
        unbinder = ButterKnife.bind(this);
        initActionBar(toolbar, getString(R.string.ug));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // A top padding equal to the status bar height makes the content start below the status
        // bar.
        rootLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
