/*
 * Shows a first-run consent screen and, once the user accepts, a timed scanning screen that leads
 * to a result screen. onCreate does one of two things. If a stored flag is set, it forwards
 * straight to SplashActivity. Otherwise it inflates the layout, binds the views and fills in a
 * size estimate derived from memory use. Each onResume slides the consent panel up from below.
 * Ticking the checkbox restyles the open button, and the open button shows a storage dialog whose
 * confirmation stores a flag, requests a permission and then swaps to the scanning layout, where a
 * looping Lottie animation plays while a progress animator counts to 1000 before the result layout
 * appears.
 */
package com.dravavel.booster.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.util3.Logger;
import app.analytics.AppLogHelper;
import app.config.AppConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravavel.booster.app.service.DService;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.largefile.StoragePermissionDialog;
import com.dravavel.booster.ui.main.MainActivity;
import com.dravavel.booster.ui.permission.PermissionUI;
import com.dravavel.booster.utils.ToastUtils;
import com.dravavel.booster.utils.BackgroundUtils;
import com.dravavel.booster.utils.SizeFormatter;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.dravavel.booster.utils.StatusBarUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.Arrays;

public class PrivacyConfirmActivity extends BaseActivity {

    private static final String TAG = StringDecoder.decode("");

    /**
     * These fields are filled by ButterKnife.bind in onCreate and cleared by unbind in onDestroy.
     * They stay null on the path that forwards to SplashActivity, because no binding happens
     * there.
     */
    @BindView(R.id.qf)
    TextView openBtn;
    @BindView(R.id.rb)
    LinearLayout privacyLayout;
    @BindView(R.id.bi)
    TextView adNotice;
    @BindView(R.id.w3)
    TextView scanResultOpenBtn;
    @BindView(R.id.g6)
    AppCompatCheckBox checkBox;
    @BindView(R.id.h_)
    TextView continueTip;
    @BindView(R.id.xa)
    TextView skip;
    @BindView(R.id.n1)
    TextView junkSize;
    @BindView(R.id.n0)
    LottieAnimationView junkScanningView;

    @BindView(R.id.ra)
    ViewGroup privacyConfirmLayout;
    @BindView(R.id.af)
    ViewGroup actStartScanningLayout;
    @BindView(R.id.ag)
    ViewGroup actStartScanResultLayout;
    @BindView(R.id.rl)
    ProgressBar progressbar;

    private Unbinder unbinder;
    /**
     * Serves only as a 500 ms delay before the panel slide; its 0..1 value is never read because
     * no update listener is attached.
     */
    private ValueAnimator logoAnimator;
    /**
     * Progress animator for the scan; startLoadAnim replaces it when it switches from the default
     * run to the short finishing run.
     */
    private ValueAnimator valueAnimator;
    private Handler handler = new Handler();
    private Runnable mAnimRunnable;
    private ValueAnimator mScanningAnim;
    /**
     * Selects the branch in the default progress listener: false finishes at 1000, while true
     * hands over to the finishing run after 8000 ms of play time.
     */
    private boolean defaultLoadIsFinish;
    private boolean mJunkViewScanFinish;
    /**
     * Set once the slide-in reaches 0. After that, the layout listener stops pushing the panel
     * down and later onResume calls do not start the delay animator.
     */
    private boolean mLogoAnimatorFinished;
    /**
     * Last progress value of the default run, used as the starting point of the finishing run.
     */
    private int mCurrentValue;

    // Estimated junk size: 75% of the used memory plus 1 GB
    private long getMemory() {
        // Worked example: with 4 GiB total and 1 GiB available, used is 3 GiB, so the result is
        // 2.25 GiB + 1 GiB = 3.25 GiB (3489660928 bytes). A null memory info gives 0.
        ActivityManager.MemoryInfo memoryInfo = MemoryModel.DEFAULT_INSTANCE.refreshMemoryInfo();
        if (memoryInfo != null) {
            double used = memoryInfo.totalMem - memoryInfo.availMem;
            return (long) (used * 0.75d) + (1024 * 1024 * 1024);
        }
        return 0;
    }

    /**
     * Stores a boolean setting before asking for the permission. The callback ignores its
     * arguments and runs showScanLayout(true) whatever the grant result, so a denial still leads
     * to the scanning screen.
     */
    private void goAct() {
        SettingsStore.getInstance().putBoolean(StringDecoder.decode(""), true);
        PermissionUI.requestPermissions(this,
                                        Arrays.asList(StringDecoder.decode("")),
                                        (grantedOrHasPermission, denied, hasNeverDenied) -> showScanLayout(true));
    }

    private void initView() {
        SpannableString adNoticeStr = new SpannableString(getString(R.string.qc));
        // The underline covers the whole string, from index 0 to its length.
        adNoticeStr.setSpan(new UnderlineSpan(), 0, adNoticeStr.length(), 0);
        adNotice.setText(adNoticeStr);

        // splitSize returns the size as two parts, which fill the two format arguments of the
        // string resource before it is parsed as HTML.
        String[] result = SizeFormatter.splitSize(getMemory());
        junkSize.setText(Html.fromHtml(getString(R.string.jf, result[0], result[1])));
        // The event is forwarded to Tracker first. Checking restyles the open button with the
        // bt/bs colors and hides the continue hint; unchecking uses gz for both colors and shows
        // the hint again. Both paths log an event and use a radius of 30 on all four corners.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                AppLogHelper.sendEventKey(getApplicationContext(),StringDecoder.decode(""));
                BackgroundUtils.setCornerBackground(PrivacyConfirmActivity.this, openBtn, new int[] {
                        30,
                        30,
                        30,
                        30
                }, R.color.bt, R.color.bs, true, R.color.h6);
                continueTip.setVisibility(View.INVISIBLE);
            } else {
                AppLogHelper.sendEventKey(getApplicationContext(),StringDecoder.decode(""));
                BackgroundUtils.setCornerBackground(PrivacyConfirmActivity.this, openBtn, new int[] {
                        30,
                        30,
                        30,
                        30
                }, R.color.gz, R.color.gz, false, R.color.h6);
                continueTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With startLoadAnim true, the progress animator starts alongside the looping animation;
     * goAct's permission callback is the caller that passes true.
     */
    private void showScanLayout(boolean startLoadAnim) {
        if (PackageUtils.isActivityGone(this)) {
            return;
        }
        privacyConfirmLayout.setVisibility(View.GONE);
        actStartScanningLayout.setVisibility(View.VISIBLE);
        if (junkScanningView != null) {
            junkScanningView.setAnimation(StringDecoder.decode(""));
            // With an infinite repeat count the animation does not finish on its own, so the end
            // listener below switches to the result layout only once the animation is stopped.
            junkScanningView.setRepeatCount(LottieDrawable.INFINITE);
            junkScanningView.playAnimation();
            if (startLoadAnim) {
                startLoadAnim(true);
            }
            junkScanningView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                        return;
                    }
                    showScanResultLayout();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Only toggles visibility, so repeated calls from the progress listener and the Lottie end
     * listener leave the same state.
     */
    private void showScanResultLayout() {
        actStartScanningLayout.setVisibility(View.GONE);
        actStartScanResultLayout.setVisibility(View.VISIBLE);
    }

    private void showSplashAnimation() {
        if (PackageUtils.isActivityGone(this)) {
            return;
        }
        // On each layout pass, until the slide has finished, the panel is pushed down by its own
        // height so it starts one full height below its resting position.
        privacyLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!mLogoAnimatorFinished) {
                privacyLayout.setTranslationY(privacyLayout.getHeight());
            }
        });
        // Cancels a delay still running from an earlier onResume before the animator is replaced.
        if (logoAnimator != null && logoAnimator.isRunning()) {
            logoAnimator.cancel();
        }
        logoAnimator = ValueAnimator.ofFloat(0, 1);
        logoAnimator.setDuration(500);
        logoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Once the slide has finished, the new animator is never started, so its end listener does
        // not run and the panel stays where it is.
        if (!mLogoAnimatorFinished) {
            logoAnimator.start();
        }
        logoAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null == privacyLayout || PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                    return;
                }
                Logger.d(StringDecoder.decode(""),
                        StringDecoder.decode("") + privacyLayout.getHeight());
                // Slides from the panel's height to 0 over 500 ms at a constant rate. For example,
                // a 400 px panel sits at 200 px after 250 ms.
                ValueAnimator translateAnimator = ValueAnimator.ofFloat(privacyLayout.getHeight(), 0);
                translateAnimator.setDuration(500);
                translateAnimator.setInterpolator(new LinearInterpolator());
                translateAnimator.addUpdateListener(translateAnimation -> {
                    float y = (float) translateAnimation.getAnimatedValue();
                    Logger.d(StringDecoder.decode(""),
                            StringDecoder.decode("") + y);
                    if (null != privacyLayout && !PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                        privacyLayout.setTranslationY(y);
                    }

                    // The last frame yields exactly the end value 0 (height + 1 × (0 − height)),
                    // which marks the slide as finished.
                    if (y == 0) {
                        mLogoAnimatorFinished = true;
                    }
                });

                translateAnimator.start();
            }
        });
    }

    private void startLoadAnim(boolean isDefaultAnim) {
        // The default run counts 0→600→1000 over a configurable duration, 4000 ms if unset. The
        // two segments split the time evenly, so with 4000 ms the value is 600 at 2000 ms and 800
        // at 3000 ms.
        if (isDefaultAnim) {
            progressbar.setVisibility(View.VISIBLE);
            valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            valueAnimator.setDuration(AppConfig.getLongOrDefault(StringDecoder.decode(""), 4000L));
            valueAnimator.setInterpolator(new LinearInterpolator());
            // The lambda parameter shadows the field, so the field is reached through
            // PrivacyConfirmActivity.this.
            valueAnimator.addUpdateListener(valueAnimator -> {
                if (PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                    return;
                }
                mCurrentValue = (Integer) valueAnimator.getAnimatedValue();
                progressbar.setProgress(mCurrentValue);

                if (!defaultLoadIsFinish) {
                    // Reaching 1000 shows the result layout and stops the looping scan animation.
                    if (mCurrentValue >= 1000) {
                        showScanResultLayout();
                        junkScanningView.cancelAnimation();
                    }
                } else {
                    // Compares elapsed play time rather than progress. After 8000 ms the default
                    // run is cancelled, and the finishing run continues from mCurrentValue.
                    if (PrivacyConfirmActivity.this.valueAnimator.getCurrentPlayTime() >= 8000) {
                        PrivacyConfirmActivity.this.valueAnimator.cancel();
                        startLoadAnim(false);
                    }
                }
            });
        } else {
            // Starts from wherever the default run stopped; for example, 700 rises to 1000 over
            // 600 ms.
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(valueAnimator -> {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                    progressbar.setProgress(currentValue);
                    if (currentValue >= 1000) {
                        showScanResultLayout();
                        junkScanningView.cancelAnimation();
                    }
                }
            });
        }
        valueAnimator.start();
    }

    @OnClick({
            R.id.qf,
            R.id.xa,
            R.id.bi,
            R.id.w3
    })
    public void onClick(View view) {
        // Dispatches by view id the clicks that the binding class routes here.
        switch (view.getId()) {
            case R.id.bi:
                try {
                    // The action and URI come from decoded strings. Any exception from starting
                    // the activity, such as no app handling the intent, is swallowed.
                    Intent intent = new Intent(StringDecoder.decode(""),
                            Uri.parse(StringDecoder.decode("")));
                    startActivity(intent);
                } catch (Exception ignored) {
                }
                break;
            case R.id.qf:
                AppLogHelper.sendEventKey(getApplicationContext(),StringDecoder.decode(""));
                // The dialog appears only while the box is ticked; otherwise a toast shows string
                // nu and nothing else happens.
                if (checkBox.isChecked()) {
                    StoragePermissionDialog dialog = StoragePermissionDialog.Companion.newInstance();
                    dialog.setStoragePermissionListener(() -> {
                        AppLogHelper.sendEventKey(getApplicationContext(),StringDecoder.decode(""));
                        goAct();
                    });
                    dialog.show(getSupportFragmentManager(), StringDecoder.decode(""));
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.nu));
                }
                break;
            case R.id.xa:
                AppLogHelper.sendEventKey(getApplicationContext(),StringDecoder.decode(""));
                // Skip opens MainActivity with one extra and finishes, removing this screen.
                Intent intent = new Intent(PrivacyConfirmActivity.this, MainActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
                break;
            case R.id.w3:
                AppLogHelper.sendEventKey(getApplicationContext(),StringDecoder.decode(""));
                // Same as skip, but with a second extra added.
                Intent intent2 = new Intent(PrivacyConfirmActivity.this, MainActivity.class);
                intent2.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent2.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent2);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive status bar is requested before super.onCreate. The foreground service is
        // started on every launch, including the forwarding path.
        setImmersiveStatusBar(true);
        ContextCompat.startForegroundService(this, new Intent(this, DService.class));
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarMode(this, true);
        // When the stored flag is true, the user goes to SplashActivity with this intent's extras
        // copied, and this activity finishes without inflating its layout.
        if (SettingsStore.getInstance().getBoolean(StringDecoder.decode(""), false)) {
            Intent intent = new Intent(this, SplashActivity.class);
            bs.intent.IntentHelper.copyExtras(intent, getIntent());
            startActivity(intent);
            finish();
        } else {
            AppLogHelper.sendEventKey(getApplicationContext(),StringDecoder.decode(""));
            setContentView(R.layout.au);
            // Binding must follow setContentView, because views are looked up in the window's
            // decor view, and must precede initView, which uses them.
            unbinder = ButterKnife.bind(this);
            initView();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Clears the bound views and removes the click listeners set during binding.
            unbinder.unbind();
        }
        if (junkScanningView != null && junkScanningView.isAnimating()) {
            junkScanningView.cancelAnimation();
        }
        if (mScanningAnim != null) {
            mScanningAnim.cancel();
        }
        if (handler != null && mAnimRunnable != null) {
            handler.removeCallbacks(mAnimRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; once the slide has finished, only the layout listener
        // registration and an unstarted animator remain.
        showSplashAnimation();
    }
}
