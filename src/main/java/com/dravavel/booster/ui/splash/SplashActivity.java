/*
 * Launch screen that plays a Lottie intro, then runs a progress bar while an ad for the splash
 * placement loads, and finally opens MainActivity. onCreate first decides whether ads are skipped
 * and sends the ad request, so loading overlaps the intro. When the intro ends, startLoadAnim runs
 * a long linear progress that is shortened once defaultLoadIsFinish is set by the ad callbacks; a
 * short finishing run then calls showSplash. showSplash either shows the ad and waits for it to be
 * closed or clicked, or goes straight to goAct.
 */
package com.dravavel.booster.ui.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import bs.analytics.EventTracker;
import app.config.AppConfig;
import ad.listener.PlacementAdListener;
import app.analytics.AppLogHelper;
import ad.report.AdManager;
import app.settings2.PushHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.main.MainActivity;
import com.dravavel.booster.ui.newscene.SceneNotifier;
import com.dravavel.booster.utils.ViewCaptureUtils;
import com.dravavel.booster.utils.NotificationHelper;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.StatusBarUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

/**
 * The bound views are injected in onCreate and set to null by unbind in onDestroy, so late
 * callbacks check isActivityGone before touching them.
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    @BindView(R.id.d9)
    TextView appName;
    @BindView(R.id.rl)
    ProgressBar progressbar;
    @BindView(R.id.xr)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.t5)
    ViewGroup rootLayout;
    @BindView(R.id.ed)
    ImageView bgImage;

    private Unbinder unbinder;
    /**
     * Last progress value, 0 to 1000, from the long run; the short finishing run starts from it so
     * the bar never jumps back.
     */
    private int mCurrentValue;
    private ValueAnimator mAnim;
    private Handler handler = new Handler();
    /**
     * Would open MainActivity if posted; onDestroy removes any pending copy so it cannot run after
     * the activity is gone.
     */
    private Runnable runnable = () -> goAct();
    private ValueAnimator valueAnimator;
    /**
     * Set when the ad loads, when loading fails, or at once when ads are skipped; the progress
     * listener reads it to cut the wait short.
     */
    private boolean defaultLoadIsFinish;
    /**
     * Computed once in initData, before loadSplash and showSplash read it.
     */
    private boolean mNotLoadSplash;
    /**
     * Set when the ad is clicked; it stops onAdClosed from navigating and makes onResume navigate
     * instead, once the user comes back.
     */
    private boolean splashAdClicked;

    /**
     * Only runs when the intent carries the extra; a missing id reads as -1, so only a positive id
     * cancels a notification, while the scene click is dispatched either way, possibly with a null
     * scene.
     */
    private void doRemindEvent() {
        if (getIntent() != null && getIntent().hasExtra(StringDecoder.decode(""))) {
            int notifyId = getIntent().getIntExtra(StringDecoder.decode(""), -1);
            if (notifyId > 0) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                notificationManagerCompat.cancel(notifyId);
            }
            String scene = getIntent().getStringExtra(StringDecoder.decode(""));
            SceneNotifier.getInstance().dispatchClick(this, scene, false);
        }
    }

    /**
     * Logs one analytics pair only when the intent carries the extra; otherwise nothing is sent.
     */
    private void doWidgetEvent() {
        if (getIntent() != null && getIntent().hasExtra(StringDecoder.decode(""))) {
            AppLogHelper.sendEventPair(this, StringDecoder.decode(""),
                    getIntent().getStringExtra(StringDecoder.decode("")));
        }
    }

    /**
     * Forwards one string extra to MainActivity, null when absent, then finishes so Back does not
     * return to the splash.
     */
    private void goAct() {
        Intent in = new Intent(SplashActivity.this, MainActivity.class);
        if (getIntent() != null) {
            String from = getIntent().getStringExtra(StringDecoder.decode(""));
            in.putExtra(StringDecoder.decode(""), from);
        }
        startActivity(in);
        finish();
    }

    /**
     * Must run before loadSplash, which reads mNotLoadSplash.
     */
    private void initData() {
        mNotLoadSplash = notLoadSplash();
    }

    /**
     * When the intro ends, showInfo starts the progress phase; if the view is null, no listener is
     * added and that phase never starts.
     */
    private void initSplashLottieView() {
        if (lottieAnimationView != null) {
            lottieAnimationView.setAnimation(StringDecoder.decode(""));
            lottieAnimationView.playAnimation();
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showInfo();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void initView() {
        initSplashLottieView();
    }

    /**
     * When ads are skipped, only the flag is set, so the progress bar can finish early. Otherwise
     * one of two events is logged, chosen by launch source, and the ad is requested. Both success
     * and error set the flag, so a failed ad does not hold the bar.
     */
    private void loadSplash() {
        if (mNotLoadSplash) {
            defaultLoadIsFinish = true;
            return;
        }
        if (notFromLaunchIcon()) {
            EventTracker.sendBundle(getApplicationContext(), StringDecoder.decode(""), null, null);
        } else {
            EventTracker.sendBundle(getApplicationContext(), StringDecoder.decode(""), null, null);
        }
        AdManager.getInstance(this).playAdOnTopWithListener(StringDecoder.decode(""), new PlacementAdListener() {
            @Override
            public void onAdLoaded(String spaceName, String scene) {
                super.onAdLoaded(spaceName, scene);
                defaultLoadIsFinish = true;
            }

            @Override
            public void onError(String spaceName, String scene) {
                super.onError(spaceName, scene);
                defaultLoadIsFinish = true;
            }
        });
    }

    /**
     * False when there is no intent or the extra is absent.
     */
    private boolean notFromLaunchIcon() {
        return getIntent() != null && getIntent().hasExtra(StringDecoder.decode(""));
    }

    /**
     * Ads are skipped only when the extra is present and config disables the splash; a launch
     * without the extra always loads.
     */
    private boolean notLoadSplash() {
        return notFromLaunchIcon() && !AppConfig.getInstance().isSplashEnabled();
    }

    /**
     * The animation end can arrive after the activity is finished, when the views may already be
     * unbound.
     */
    private void showInfo() {
        if (PackageUtils.isActivityGone(this)) {
            return;
        }
        appName.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        startLoadAnim(true);
    }

    /**
     * Skipped ads lead straight to MainActivity; otherwise the listener is registered before the
     * ad is displayed, so its callbacks see every event.
     */
    private void showSplash() {

        if (mNotLoadSplash) {
            goAct();
            return;
        }

        PushHelper.INSTANCE.setTagAsync(this, StringDecoder.decode(""), new PlacementAdListener() {
            @Override
            public void onAdShown(String spaceName, String scene) {
                super.onAdShown(spaceName, scene);
                try {
                    if (notFromLaunchIcon()) {
                        AppConfig.getInstance().markSplashShown();
                        EventTracker.sendBundle(getApplicationContext(), StringDecoder.decode(""), null, null);
                    } else {
                        EventTracker.sendBundle(getApplicationContext(), StringDecoder.decode(""), null, null);
                    }
                    // One second after the ad appears, rootLayout is captured into a bitmap and
                    // set as bgImage's background; a null bitmap or drawable just leaves bgImage
                    // hidden.
                    rootLayout.postDelayed(() -> {
                        if (PackageUtils.isActivityGone(SplashActivity.this)) {
                            return;
                        }

                        Bitmap bitmap = ViewCaptureUtils.captureView(rootLayout);
                        if (bitmap == null) {
                            return;
                        }

                        Drawable drawable = ViewCaptureUtils.createDrawable(SplashActivity.this, bitmap);
                        if (drawable == null) {
                            return;
                        }

                        bgImage.setVisibility(View.VISIBLE);
                        bgImage.setBackground(drawable);
                    }, 1000);
                } catch (Exception e) {
                }

            }

            @Override
            public void onAdClicked(String placement, String spaceName, String scene) {
                super.onAdClicked(placement, spaceName, scene);
                splashAdClicked = true;
            }

            @Override
            public void onAdClosed(String spaceName, String scene) {
                super.onAdClosed(spaceName, scene);
                // Closing without a click opens MainActivity now; after a click, onResume does it
                // when the user returns.
                if (!splashAdClicked) {
                    goAct();
                }
            }
        });

        // When this check on the placement is true, the ad is shown inside rootLayout and a tap on
        // the layout leaves; otherwise navigation is immediate.
        if (AdManager.getInstance(this).isAdExpired(StringDecoder.decode(""))) {
            AdManager.getInstance(this).displayAdInto(StringDecoder.decode(""), rootLayout);
            rootLayout.setOnClickListener(v -> {
                Tracker.onClick(v);
                goAct();
            });
        } else {
            goAct();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);
        StatusBarUtils.setLightStatusBar(this, true);
        // Binding needs the views that setContentView just inflated.
        unbinder = ButterKnife.bind(this);
        initData();
        // The ad request starts before initView so it loads while the intro plays.
        loadSplash();
        doWidgetEvent();
        doRemindEvent();
        if (!AppConfig.isFeatureSeven()) {
            NotificationHelper.showNotification(getApplicationContext());
        }
        initView();
    }

    /**
     * Cancelling the animators stops update listeners that would otherwise call goAct or
     * showSplash on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mAnim != null) {
            if (mAnim.isStarted()) {
                mAnim.cancel();
            }
        }

        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after an ad click, so a normal resume does nothing here.
        if (splashAdClicked) {
            goAct();
        }
    }

    /**
     * With run true, a long run goes 0 to 600 over the first half and 600 to 1000 over the second
     * half. With the default 16000 ms, it reaches 225 at 3 s. If the ad is done by then, the next
     * update switches to the 600 ms finishing run from 225.
     */
    public void startLoadAnim(boolean run) {
        if (run) {
            valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            // Duration comes from config, 16000 ms if unset.
            valueAnimator.setDuration(AppConfig.getLongOrDefault(StringDecoder.decode(""), 16000));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                if (PackageUtils.isActivityGone(this)) {
                    return;
                }
                // Once the splash ad has loaded, finish the remaining progress quickly
                if (valueAnimator.getCurrentPlayTime() > 3000 && defaultLoadIsFinish) {
                    // The check is made only after 3000 ms, so the bar runs at least that long
                    // before it can be shortened.
                    valueAnimator.cancel();
                    startLoadAnim(false);
                } else {
                    mCurrentValue = (int) animation.getAnimatedValue();
                    progressbar.setProgress(mCurrentValue);
                    // If the long run reaches 1000 without the shortcut, it goes straight to
                    // MainActivity and showSplash is never called.
                    if (mCurrentValue >= 1000) {
                        valueAnimator.cancel();
                        goAct();
                    }
                }
            });
        } else {
            // Finishing run from mCurrentValue to 1000 in 600 ms; reaching 1000 hands over to
            // showSplash.
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                if (PackageUtils.isActivityGone(this)) {
                    return;
                }
                progressbar.setProgress(value);
                if (value >= 1000) {
                    showSplash();
                }
            });
        }
        valueAnimator.start();
    }
}
