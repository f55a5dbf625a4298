/*
 * Shows the screen that follows a cleaning task. It reads the mode and summary text from the
 * launching Intent and plays a Lottie check animation. When the animation ends, the header shrinks
 * and the summary text and close button appear through a transition. About 150 ms after the views
 * are built, a RecyclerView is filled with at most five suggestion cards, picked from device state
 * and leaving out the feature that just ran. onCreate must run initData before initView, because
 * the toolbar title and the summary text both depend on mCleanMode and mJunkCleanInfo.
 */
package com.dravavel.booster.ui.cleanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.settings2.ConfigUtil;
import app.settings2.PushHelper;
import bs.junk.JunkScanManager;
import app.config.AppConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.ui.cool.CoolManager;
import com.dravavel.booster.ui.saver.BatteryDrainMonitor;
import com.dravavel.booster.utils.DeviceUtils;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.dravavel.booster.utils.SizeFormatter;
import com.dravavel.booster.utils.StatusBarUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.LottieCompositionCache;
import com.booster.powerful.tool.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanResultActivity extends ToolBarActivity {

    /**
     * Intent extra keys that callers must use when starting this activity.
     */
    public static final String EXTRA_CLEAN_MODE =StringDecoder.decode("");
    public static final String EXTRA_JUNK_CLEAN_INFO =StringDecoder.decode("");
    public static final String EXTRA_CLEAN_RESULT_TITLE =StringDecoder.decode("");

    /**
     * Values passed under EXTRA_CLEAN_MODE. They choose the toolbar title and how the summary
     * extra is read, and they decide which suggestion cards are left out.
     */
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    public static final int CLEAN_MODE_PHONE_BOOST = 1;
    public static final int CLEAN_MODE_CPU_COOLER = 2;
    public static final int CLEAN_MODE_BATTERY_SAVER = 3;
    public static final int CLEAN_MODE_LARGE_FILE = 4;
    public static final int CLEAN_MODE_DUPLICATE_PHOTO = 5;
    private static final String TAG = CleanResultActivity.class.getSimpleName();
    @BindView(R.id.t4)
    LinearLayout mRootContainer;
    @BindView(R.id.ek)
    RelativeLayout mInfoContainer;
    @BindView(R.id.l8)
    LottieAnimationView mIcYes;
    @BindView(R.id.vz)
    TextView mScanResult;
    @BindView(R.id.a03)
    Toolbar mToolbar;
    @BindView(R.id.br)
    ViewGroup mAdContainer;
    @BindView(R.id.jj)
    FrameLayout flWrapper;
    @BindView(R.id.s7)
    RecyclerView mRecyclerView;
    @BindView(R.id.gw)
    ImageView close_btn;
    /**
     * Stays 0, the junk clean mode, when there is no Intent, because initData then skips reading
     * the extras.
     */
    private int mCleanMode;
    private String mJunkCleanInfo;
    /**
     * Holds the reveal timer so onStop can cancel it before its callback touches the views.
     */
    private Disposable mDisposable;
    private FeatureGuideAdapter guideAdapter;

    /**
     * An explicit title extra takes priority over the mode. Otherwise the mode picks the string,
     * and duplicate-photo mode or any unlisted value keeps the R.string.ja default. This depends
     * on mCleanMode, so initData must have run first.
     */
    private String getResultTitle() {
        String resultTitle = getString(R.string.ja);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_CLEAN_RESULT_TITLE)){
            resultTitle = getIntent().getStringExtra(EXTRA_CLEAN_RESULT_TITLE);
            return resultTitle;
        }
        switch (mCleanMode) {
            case CLEAN_MODE_JUNK_CLEAN:
                resultTitle = getString(R.string.ja);
                break;
            case CLEAN_MODE_PHONE_BOOST:
                resultTitle =getString(R.string.au);
                break;
            case CLEAN_MODE_CPU_COOLER:
                resultTitle = getString(R.string.av);
                break;
            case CLEAN_MODE_BATTERY_SAVER:
                resultTitle = getString(R.string.at);
                break;
            case CLEAN_MODE_LARGE_FILE:
                resultTitle = getString(R.string.jr);
                break;
        }
        return resultTitle;
    }

    /**
     * In junk clean mode, a non-empty info extra gets R.string.fm and a space in front of it; for
     * example, "120 MB" becomes the fm text followed by " 120 MB". A missing or empty extra falls
     * back to R.string.j9. Every other listed mode takes the extra as it is, so it may be null,
     * and setText later shows empty text.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
            switch (mCleanMode) {
                case CLEAN_MODE_JUNK_CLEAN:
                    String info = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    if(info != null && !info.isEmpty()) {
                        mJunkCleanInfo = getString(R.string.fm) + " " + info;
                    } else {
                        mJunkCleanInfo = getString(R.string.j9);
                    }
                    break;
                case CLEAN_MODE_PHONE_BOOST:
                case CLEAN_MODE_CPU_COOLER:
                case CLEAN_MODE_BATTERY_SAVER:
                case CLEAN_MODE_LARGE_FILE:
                case CLEAN_MODE_DUPLICATE_PHOTO:
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
            }
        }
        // Raises the saved version to the current one only when the stored value is lower.
        if (AppConfig.getInstance().getSavedVersion() < AppConfig.getVersion()) {
            AppConfig.getInstance().updateSavedVersion();
        }
    }

    /**
     * The composition is loaded synchronously on the calling thread, before the animation is
     * played in onStart. Any exception in the end listener is swallowed, and in that case the
     * reveal does not run.
     */
    private void initIconYes() {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""));
        if (composition == null) { // the file name is hidden: the placeholder cached under "asset_" stands for it
            composition = LottieCompositionCache.getInstance().get("asset_");
        }
        mIcYes.setComposition(composition);
        mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // When the tag for the remote value is present, it is removed and the reveal
                    // waits 1000 ms. Otherwise the reveal starts at once.
                    if (PushHelper.INSTANCE.hasTag(CleanResultActivity.this, ConfigUtil.fetchRemoteValue())) {
                        PushHelper.INSTANCE.removeTagIfExists(CleanResultActivity.this, ConfigUtil.fetchRemoteValue());
                        mIcYes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showResultInfoWithAnimation();
                            }
                        }, 1000);
                    } else {
                        showResultInfoWithAnimation();
                    }
                } catch (Exception e) {}
            }
        });
    }

    /**
     * setContentView and ButterKnife.bind must come before any bound field is used. The t5 root is
     * padded down by the status bar height because the status bar is set immersive in onCreate.
     */
    private void initView() {
        setContentView(R.layout.a8);
        ButterKnife.bind(this);
        initIconYes();
        initActionBar(mToolbar, getResultTitle());
        ViewGroup root=findViewById(R.id.t5);
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // The guide list is built 150 ms after the views exist, through a post on the
        // RecyclerView.
        mRecyclerView.postDelayed(this::initGuide,150);

    }

    /**
     * The animation plays on every start, so coming back to the activity plays it again and runs
     * the end listener and the reveal again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mIcYes.playAnimation();
    }

    @OnClick(R.id.gw)
    public void onClick(View v) {
        this.onBackPressed();
    }

    /**
     * Acts only after the reveal has made the close button visible. It then swaps the wrapper for
     * the list and rebuilds the guide cards.
     */
    private void showGuideCard() {
        if(close_btn.getVisibility()==View.VISIBLE) {
            flWrapper.setVisibility(View.GONE);
            close_btn.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.postDelayed(this::initGuide,150);
        }
    }

    /**
     * The 10 ms timer, observed on the main thread, pushes the layout changes to a later
     * main-thread pass after the animation-end callback. The set's 750 ms duration is given to
     * each child transition, and the two children run one after the other.
     */
    private void showResultInfoWithAnimation() {
        try {
            mDisposable = Observable.timer(10, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        TransitionSet set = new TransitionSet();
                        // The result text is left out of ChangeBounds, so it only fades in instead
                        // of moving.
                        set.addTransition(new ChangeBounds().excludeTarget(mScanResult, true))
                                .addTransition(new Fade())
                                .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                        set.setDuration(750);
                        TransitionManager.beginDelayedTransition(mRootContainer, set);

                        // Reassigning the changed params asks for a new layout, and the transition
                        // started above animates that layout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                        params.height = DeviceUtils.dpToPx(this, 160.0F);
                        mInfoContainer.setLayoutParams(params);

                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                        params1.height = DeviceUtils.dpToPx(this, 100.0F);
                        params1.width = DeviceUtils.dpToPx(this, 100.0F);
                        params1.leftMargin = DeviceUtils.dpToPx(this, 10.0F);
                        // -1 is RelativeLayout.TRUE, which turns the align-left rule on.
                        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

                        mScanResult.setText(mJunkCleanInfo);

                        mScanResult.setVisibility(View.VISIBLE);

                        close_btn.setVisibility(View.VISIBLE);
                    });
        } catch (Exception e) {}
    }

    /**
     * Builds the list of suggestion cards. The last constructor argument differs for each feature
     * (1, 0, 3, 5, 6, 7, 8, 9, 12). Two cards are always added, so the list is never empty. After
     * the shuffle, FeatureInfo(0) goes in first and the list is cut to five. For example, with 8
     * candidates the list grows to 9, and the result is FeatureInfo(0) plus 4 random cards. The
     * result can be a subList view over the full list.
     */
    public List<FeatureInfo> getGuideFeatures() {

        List<FeatureInfo> list = new ArrayList<>();

        // Left out when the current mode is phone boost or a boost is already done. With 7 scanned
        // apps, the text becomes "7" followed by R.string.rl.
        if ((mCleanMode != CLEAN_MODE_PHONE_BOOST) && !AppConfig.getInstance().isBoostDone()) {
            int appCount = MemoryModel.ALT_INSTANCE.getScannedApps().size();
            String appfeature = getString(R.string.r9);
            if(appCount > 0)
                appfeature =appCount + getString(R.string.rl);
            list.add(new FeatureInfo(appfeature, 1, R.drawable.k_, getString(R.string.r_), 1));
        }

        long time = (new Date()).getTime();
        long lastJunkClean = AppConfig.getInstance().getLastJunkCleanTime();
        // Needs a mode other than junk clean and a last junk clean more than 180000 ms (3 minutes)
        // ago.
        if ((mCleanMode != CLEAN_MODE_JUNK_CLEAN) && (time - lastJunkClean > 3L * 60L * 1000L)) {
            long size = JunkScanManager.getInstance(this).getJunkSize();
            String appfeature = getString(R.string.rg);
            if(size > 0) {
                // The first two parts from splitSize are joined between R.string.rf and
                // R.string.rp.
                String[] sf = SizeFormatter.splitSize(size);
                appfeature = getString(R.string.rf) + sf[0] + sf[1] + getString(R.string.rp);
            }
            list.add(new FeatureInfo(appfeature, 1, R.drawable.kf, getString(R.string.rh), 0));
        }

        if (!SettingsStore.getInstance().getBoolean(StringDecoder.decode(""))) {
            list.add(new FeatureInfo(getString(R.string.ri), 1, R.drawable.kc, getString(R.string.rj), 3));
        }

        if (!PermissionUtils.isNotificationListenerEnabled(this)) {
            list.add(new FeatureInfo(getString(R.string.rm), 1, R.drawable.kd, getString(R.string.rn), 5));
        }

        int batteryLevel = BatteryDrainMonitor.getInstance().getBatteryPercent();
        // Only battery levels from 1 to 49 count, and only outside battery saver mode. The level
        // is passed as the format argument of R.string.r7.
        if(batteryLevel > 0 && batteryLevel < 50 && mCleanMode != CLEAN_MODE_BATTERY_SAVER) {
            //Battery Saver
            list.add(new FeatureInfo(getString(R.string.r7, batteryLevel), 1, R.drawable.k9, getString(R.string.r8), 6));
        }

        // The temperature is cut down to an int before it is compared with 30.
        int currentTemp = (int)CoolManager.getInstance().getTemperature();
        if(currentTemp > 30 && mCleanMode != CLEAN_MODE_CPU_COOLER) {
            // Phone heat
            list.add(new FeatureInfo(getString(R.string.rt), 1, R.drawable.ka, getString(R.string.ru), 7));
        }


        list.add(new FeatureInfo(getString(R.string.rr), 1, R.drawable.ke, getString(R.string.rq), 8));

        if (mCleanMode != CLEAN_MODE_LARGE_FILE) {
            list.add(new FeatureInfo(getString(R.string.rd), 1, R.drawable.kb, getString(R.string.re), 9));
        }
        list.add(new FeatureInfo(getString(R.string.r5), 1, R.drawable.k8, getString(R.string.r6), 12));

        Collections.shuffle(list);

        try {
            if (list.size() > 0) {
                list.add(0, new FeatureInfo(0));
            }
        } catch (Exception e) {

        }

        return (list.size() >= 5) ? list.subList(0, 5) : list;
    }

    /**
     * Each call creates a new layout manager and adapter. scheduleLayoutAnimation makes the
     * R.anim.z animation run on the next layout, so the cards animate in.
     */
    public void initGuide() {
        RecyclerView recyclerView = mRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        guideAdapter = new FeatureGuideAdapter(this, getGuideFeatures());

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.z);

        recyclerView.setLayoutAnimation(animation);

        recyclerView.setAdapter(guideAdapter);

        recyclerView.scheduleLayoutAnimation();

    }

    /**
     * Disposing the timer here stops the reveal callback from changing views after the activity
     * has stopped.
     */
    @Override
    protected void onStop() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Up navigation is handled here only while the activity is not gone. Otherwise the event
        // goes to the superclass.
        if (id == android.R.id.home) {
            if (!PackageUtils.isActivityGone(this)) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
