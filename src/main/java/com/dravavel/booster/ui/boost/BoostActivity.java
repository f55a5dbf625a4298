/*
 * Hosts the boost flow and decides in onCreate which screen to show. It reads a source extra and
 * configures BoostUiHelper with it for the toolbar title and the screens that follow. It then
 * takes one of three routes. When AppConfig reports the boost as done, it opens
 * CleanResultActivity and finishes. When PermissionUtils.isAppOpsAllowed is false on Android O or
 * later, it puts BoostFragment straight into the container. Otherwise it shows
 * BoostScanningFragment. While the activity is registered on the default EventBus, any BaseModel
 * event replaces the container's fragment with a BoostFragment.
 */
package com.dravavel.booster.ui.boost;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import app.config.AppConfig;
import app.util3.Logger;
import app.settings2.AdLoader;
import app.settings2.ConfigUtil;
import app.settings2.PushHelper;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.base.BaseModel;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostActivity extends BaseActivity {
    private static final String TAG = StringDecoder.decode("");
    private ActionBar actionBar;
    private boolean isAutoBoost = false;
    private boolean isNotifAlert = false;
    /**
     * Set in onCreate when PermissionUtils.isAppOpsAllowed is false on Android O or later, and
     * passed to every BoostFragment this activity creates.
     */
    private boolean isPermisstionNone = false;
    private static final int REQUEST_CODE_PERMISSION_GUIDE = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 is REQUEST_CODE_PERMISSION_GUIDE; any result for it closes the activity, whatever
        // resultCode is.
        if (requestCode == 5) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setImmersiveStatusBar(true);
        super.onCreate(bundle);
        setContentView(R.layout.a6);
        setSupportActionBar(findViewById(R.id.a03));
        String from = StringDecoder.decode("");
        if (getIntent() != null) {
            // If the extra is absent this gives null rather than the default, which the
            // TextUtils.equals check below accepts.
            from = getIntent().getStringExtra(StringDecoder.decode(""));
        }
        BoostUiHelper.INSTANCE.setup(this, from);
        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setTitle(BoostUiHelper.INSTANCE.getTitleResId().intValue());
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((ViewGroup) findViewById(R.id.t5)).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        // The hasExtra check keeps equalsIgnoreCase from being called on the null that an absent
        // extra would return.
        this.isNotifAlert = getIntent() != null && getIntent().hasExtra(StringDecoder.decode(""))
                && getIntent().getStringExtra(StringDecoder.decode("")).equalsIgnoreCase(StringDecoder.decode(""));
        // Registered before any fragment is committed, so a BaseModel event posted during the
        // boost reaches onEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        this.isPermisstionNone = !PermissionUtils.isAppOpsAllowed(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // A boost already done skips straight to the result screen: the mode is phone boost when
        // from matches, and battery saver otherwise.
        if ( AppConfig.getInstance().isBoostDone()) {
            Intent intent = new Intent(this, CleanResultActivity.class);
            intent.putExtra(StringDecoder.decode(""), TextUtils.equals(from, StringDecoder.decode("")) ? CleanResultActivity.CLEAN_MODE_PHONE_BOOST : CleanResultActivity.CLEAN_MODE_BATTERY_SAVER);
            intent.putExtra(StringDecoder.decode(""), this.isNotifAlert);
            intent.putExtra(StringDecoder.decode(""), getString(R.string.dc));
            startActivity(intent);
            finish();
        } else if (this.isPermisstionNone) {
            // Without the permission, scanning is skipped and BoostFragment runs in its empty mode
            // right away.
            BoostFragment newInstance = BoostFragment.newInstance(this.isPermisstionNone);
            // commitAllowingStateLoss does not throw if the state was already saved, but then this
            // transaction can be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.h7, newInstance, StringDecoder.decode("")).commitAllowingStateLoss();
        } else {
            BoostScanningFragment newInstance2 = BoostScanningFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.h7, newInstance2, StringDecoder.decode("")).commitAllowingStateLoss();
        }
        PushHelper.INSTANCE.setTagWithCallback(AioApp.getContext(), ConfigUtil.fetchRemoteValue(), null );
        AdLoader.loadInterstitial(this, null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for any BaseModel posted on the default bus and replaces whatever
     * fragment is in the container with a BoostFragment; nothing happens while finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseModel baseModel) {
        Logger.log(TAG, StringDecoder.decode("") + baseModel);
        if (!isFinishing()) {
            BoostFragment newInstance = BoostFragment.newInstance(this.isPermisstionNone);
            getSupportFragmentManager().beginTransaction().replace(R.id.h7, newInstance, null).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent, but the extras read in onCreate are not read
        // again.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button, while not finishing, acts as back; every other item goes
        // to the superclass.
        if (menuItem.getItemId() != android.R.id.home || isFinishing()) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing zero for both animations suppresses the transition when this activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }
}
