/*
 * Shows a full-screen boost animation while running apps are scanned and then boosted through the
 * shared MemoryModel. After the first pre-draw the rocket scales in, then starts bobbing with a
 * spinning star circle and kicks off the scan. Scan callbacks collect apps, and the end of the
 * scan sums the selected apps' memory and starts the boost. The result view appears only once the
 * boost has reported finished and the 6000 ms minimum delivered by BoostHandler has passed,
 * whichever comes last. isFinished, set in finish, stops later callbacks from starting animations
 * or the result.
 */
package com.dravavel.booster.ui.boost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.settings2.AdLoader;
import app.config.AppConfig;
import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.BoostListener;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.data.memorymodel.RunningAppInfo;
import com.dravavel.booster.data.memorymodel.RunningAppScanListener;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.widgets.StarCircleView;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OBActivity extends BaseActivity implements RunningAppScanListener, BoostListener {

    private static final String TAG = StringDecoder.decode("");
    /**
     * Filled by onGetApp during the scan and handed to MemoryModel.startBoost when the scan ends.
     * It is cleared in onCreate.
     */
    private final List<RunningAppInfo> runningAppInfos = new ArrayList<>();
    private RelativeLayout boostViewContainer;
    private View boostMessageContainer;
    private TextView message;
    private int windowWidth;
    private int windowHeight;
    private ImageView rocketView;
    private StarCircleView starCircleView;
    private ValueAnimator mAnimStar;
    private ObjectAnimator mAnimRocket;
    private View translucentBgView;
    /**
     * Both this flag and boostFinished must be true before showResultIfDone shows the result. This
     * one is set by the delayed handler message and boostFinished by onBoostFinished.
     */
    private boolean minBoostDurationReached;
    private boolean boostFinished;
    private RelativeLayout adContainer;
    private static final int MIN_BOOST_DURATION = 6000;
    /**
     * This is a message code (what), not a duration; the delay itself is MIN_BOOST_DURATION in
     * milliseconds.
     */
    private static final int MSG_MIN_BOOST_DURATION = 1000;
    private BoostHandler localHandler;

    /**
     * Delivers the minimum-duration message on the main thread. It holds the activity weakly so
     * the pending 6000 ms message does not keep a closed activity reachable, and it drops the
     * message if the activity is gone or finished.
     */
    private static final class BoostHandler extends Handler {

        private WeakReference<OBActivity> activityRef;

        public BoostHandler(OBActivity activity) {
            activityRef = new WeakReference<OBActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OBActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinished) {
                return;
            }
            if (msg.what == MSG_MIN_BOOST_DURATION) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                activity.minBoostDurationReached = true;
                activity.showResultIfDone();
            }
        }
    }

    /**
     * Set by finish and checked by the handler, by the end of the scale animation and by
     * showBoostResultView, so nothing restarts after the user leaves.
     */
    private boolean isFinished;
    private View mRootView;
    private String entryPoint;

    /**
     * 扫描开始
     */
    @Override
    public void onAppScanStart() {
        onScanStart();
    }

    /**
     * 扫描某个app
     *
     * @param runningAppInfo 返回实时扫到的app信息
     */
    @Override
    public void onAppScanning(RunningAppInfo runningAppInfo) {
        onGetApp(runningAppInfo);
    }

    /**
     * 扫描结束
     */
    @Override
    public void onAppScanFinished() {
        // Exceptions from summing or starting the boost are swallowed here, so this scan callback
        // cannot crash the activity.
        try {
            onScanFinished();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBoostStart() {

    }

    @Override
    public void onBoostProgress(int progress, int total) {

    }

    @Override
    public void onBoostInProgress(int savedMem, int boostTime) {

    }

    @Override
    public void onBoostFinished() { // called on the memory model's thread
        boostFinished = true;
        // Hops to the UI thread because showResultIfDone touches views; boostFinished is written
        // on the calling thread first.
        runOnUiThread(this::showResultIfDone);
    }

    /**
     * Called from both the handler and onBoostFinished, and whichever arrives second sees both
     * flags true. Only then does tapping the translucent background close the screen.
     */
    private void showResultIfDone() {
        if (minBoostDurationReached && boostFinished) {
            translucentBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    Logger.debug(TAG, StringDecoder.decode(""));
                    finish();
                }
            });
            showBoostResultView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Orientation is locked to portrait on every API level except 26, and any exception
            // from the request is ignored.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
        }
        overridePendingTransition(-1, -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;

        mRootView = findViewById(android.R.id.content);
        // Waits for the first pre-draw so views are measured before animating. The listener
        // removes itself so the scale animation starts only once.
        mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                startRocketScaleAnim();
                return true;
            }
        });
        message = findViewById(com.bytedance.R.id.message);
        translucentBgView = findViewById(R.id.a0s);
        rocketView = findViewById(R.id.en);
        boostViewContainer = findViewById(R.id.ep);
        boostMessageContainer = findViewById(R.id.el);
        boostMessageContainer.setVisibility(View.INVISIBLE);

        starCircleView = findViewById(R.id.eo);
        starCircleView.setVisibility(View.INVISIBLE);

        adContainer = findViewById(R.id.bf);

        localHandler = new BoostHandler(this);
        // Starts the minimum display timer: after 6000 ms the handler sets
        // minBoostDurationReached.
        localHandler.sendMessageDelayed(
                localHandler.obtainMessage(MSG_MIN_BOOST_DURATION), MIN_BOOST_DURATION);

        boostFinished = false;
        isFinished = false;
        runningAppInfos.clear();
        AppConfig.getInstance().recordBoostStart();
        // Runs the shared color transition, which only animates if the manager's phase is 1.
        ColorAnimationManager.getInstance().startAnimation();

        Intent intent = getIntent();
        // entryPoint falls back to a fixed value when the intent lacks the extra, so it is never
        // null for the equals check below.
        if (intent != null && intent.hasExtra(StringDecoder.decode(""))) {
            entryPoint = intent.getStringExtra(StringDecoder.decode(""));
        } else {
            entryPoint = StringDecoder.decode("");
        }

        // For the matching entry point the menu button is hidden. Otherwise it opens a popup whose
        // item b_ calls showEditDialog.
        if (entryPoint.equals(StringDecoder.decode(""))) {
            findViewById(R.id.fg).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.fg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    PopupMenu popupMenu = new PopupMenu(OBActivity.this, v);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.b_) {
                                showEditDialog();
                            }
                            return false;
                        }
                    });
                    popupMenu.inflate(R.menu.i);
                    popupMenu.show();
                }
            });
        }
        findViewById(R.id.gw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Ignores repeated taps once the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        });
        AdLoader.loadAd(this, adContainer, StringDecoder.decode(""), 0, null);
    }

    @Override
    public void finish() {
        // The transition override comes after super.finish so it applies to the closing
        // transition. isFinished is raised here rather than in onDestroy so pending callbacks stop
        // at once.
        super.finish();
        overridePendingTransition(-1, -1);
        isFinished = true;
        Logger.debug(TAG, StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnimRocket != null) {
            mAnimRocket.cancel();
        }
        if (mAnimStar != null) {
            mAnimStar.cancel();
        }
        // Detaches this activity from the shared MemoryModel so later scan or boost callbacks do
        // not reach a destroyed activity.
        MemoryModel.DEFAULT_INSTANCE.setScanListener(null);
        MemoryModel.DEFAULT_INSTANCE.setBoostListener(null);
    }

    private void onScanStart() {

    }

    private void onGetApp(RunningAppInfo runningAppInfo) {
        runningAppInfos.add(runningAppInfo);
    }

    private int savedMemSize;

    /**
     * Totals memoryUsage over the selected apps only; for example, apps of 100, 200 and 50 with
     * the first two selected give 300. It registers for boost callbacks before starting the boost,
     * so onBoostFinished cannot fire before a listener is set.
     */
    private void onScanFinished() {
        savedMemSize = 0;
        synchronized (runningAppInfos) {
            for (RunningAppInfo info : runningAppInfos) {
                if (info.selected) {
                    savedMemSize += info.memoryUsage;
                }
            }
        }
        MemoryModel.DEFAULT_INSTANCE.setBoostListener(this);
        MemoryModel.DEFAULT_INSTANCE.startBoost(runningAppInfos);
    }

    /**
     * Stops the star spin, reveals the message container, flies the rocket off the top of the
     * screen and hides the rocket container. Any exception is swallowed, leaving the current views
     * as they are.
     */
    private void showBoostResultView() {
        if (isFinished) {
            return;
        }
        try {
            mAnimStar.cancel();
            Animator boostResultAnim;

            // On API 21+ this uses a circular reveal centred horizontally and half the rocket
            // container's height above the bottom. For example, a 1080x1500 container with a 600
            // px rocket container gives centre (540, 1200) and a radius growing from 300 to 1500.
            // Older versions fade alpha from 0 to 1 instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int x = boostMessageContainer.getMeasuredWidth();
                int y = boostMessageContainer.getMeasuredHeight();
                int initRadius = boostViewContainer.getMeasuredHeight();
                boostResultAnim = ViewAnimationUtils.createCircularReveal(boostMessageContainer, x / 2, y - initRadius / 2, initRadius / 2, Math.max(x, y));
            } else {
                boostResultAnim = ObjectAnimator.ofFloat(boostMessageContainer, View.ALPHA, 0.0f, 1.0f);
            }
            boostResultAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The container was made INVISIBLE in onCreate, so it is shown as the
                    // animation begins.
                    boostMessageContainer.setPivotX(0);
                    boostMessageContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            boostResultAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            boostResultAnim.setDuration(400);
            boostResultAnim.setStartDelay(60);
            boostResultAnim.start();

            // Replaces the endless bobbing animation with a one-shot 400 ms climb of a full window
            // height.
            if (mAnimRocket.isRunning()) {
                mAnimRocket.cancel();
            }
            mAnimRocket = ObjectAnimator.ofFloat(rocketView, View.TRANSLATION_Y, 0, -windowHeight);
            mAnimRocket.setInterpolator(new AccelerateInterpolator());
            mAnimRocket.setDuration(400);
            mAnimRocket.start();
            boostViewContainer.setVisibility(View.INVISIBLE);
            updateBoostMessage(savedMemSize * 1024);
        } catch (Exception ignored) {

        }
    }

    /**
     * Bobs the rocket 20 px down and back every second forever and spins the star circle through 0
     * to 360 every 600 ms. Only then does it start the running-app scan with this activity as
     * listener.
     */
    private void startRocketFlyingAnim() {
        mAnimRocket = ObjectAnimator.ofFloat(rocketView, View.TRANSLATION_Y, 0, 20, 0);
        mAnimRocket.setDuration(1000);
        mAnimRocket.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimRocket.start();

        LinearInterpolator interpolator = new LinearInterpolator();
        starCircleView.setVisibility(View.VISIBLE);
        mAnimStar = ValueAnimator.ofFloat(0, 360);
        mAnimStar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                // The angle is passed as the second argument of StarCircleView.setTranslation.
                starCircleView.setTranslation(0, offset);
            }
        });
        mAnimStar.setInterpolator(interpolator);
        mAnimStar.setDuration(600);
        mAnimStar.setRepeatCount(ValueAnimator.INFINITE);
        mAnimStar.start();

        MemoryModel.DEFAULT_INSTANCE.setScanListener(this);
        MemoryModel.DEFAULT_INSTANCE.startScan();
    }

    /**
     * Scales the rocket and its container from 0.6 past 1.15 back to 1.0 over 400 ms,
     * decelerating.
     */
    private void startRocketScaleAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.6f, 1.15f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Logger.debug(TAG, StringDecoder.decode("") + value);
                rocketView.setScaleX(value);
                rocketView.setScaleY(value);

                boostViewContainer.setScaleX(value);
                boostViewContainer.setScaleY(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the scan and the looping animations if the user already left during the
                // scale-in.
                if (!isFinished) {
                    startRocketFlyingAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);
        animator.start();
    }

    private void updateBoostMessage(int mem) {
        message.setText(R.string.dc);
    }

    private void showEditDialog() {
    }
}
