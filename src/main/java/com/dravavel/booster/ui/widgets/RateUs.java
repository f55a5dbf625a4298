/*
 * A rating dialog that inflates one of two layouts, depending on AppConfig.isFeatureTwo(). In the
 * older layout, changing the rating bar calls gotoRate at once, and a looping sweep animates the
 * bar on show. In the newer layout, each star choice plays a matching animation and enables a
 * submit button, and that button calls gotoRate. gotoRate routes five stars to onFiveStars and one
 * to four stars to onNotFiveStars, logs the score, dismisses the dialog and stores the
 * not-show-again flag. showRateUsDialogIfMeetsConditions reads that flag from SettingsStore, which
 * also holds the app-open and notification-clean counters.
 */
package com.dravavel.booster.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.analytics.AppLogHelper;
import app.config.AppConfig;
import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.DeviceUtils;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class RateUs extends DialogFragment {

    /**
     * Rating passed to showRatingAnim when the newer layout first appears, so the dialog opens on
     * the four-star animation before the user picks anything.
     */
    private static final int COUNT_WHEN_DIALOG_SHOW = 4;

    public static final String TAG = StringDecoder.a("");
    public static final String PREFS_NAME = StringDecoder.a("");
    public static final String PREFS_KEY_NOTIFICATION_CLEAN_TIMES = StringDecoder.a("");
    public static final String PREFS_KEY_OPEN_APP_TIMES = StringDecoder.a("");
    public static final String PREFS_KEY_NOT_SHOW_AGAIN = StringDecoder.a("");
    public static final String PREFS_KEY_NOT_SHOW_WHEN_EXIT = StringDecoder.a("");

    private LottieAnimationView animView;
    private CustomRatingBar ratingBar;
    private TextView tvSubmit;
    private ImageView ivCancel;
    private int selectPosition;
    private boolean isShowNewDialog;

    /**
     * Records the rating with AppConfig, then routes 1–4 to onNotFiveStars and 5 to onFiveStars.
     * Any other value reaches neither handler, but it is still logged, still dismisses the dialog
     * and still sets the not-show-again flag, because the flag is written again after the switch.
     */
    private void gotoRate(int rating) {
        final AppConfig appConfig = AppConfig.getInstance();
        appConfig.onRated();
        switch (rating) {
            case 1:
                onNotFiveStars(1);
                break;
            case 2:
                onNotFiveStars(2);
                break;
            case 3:
                onNotFiveStars(3);
                break;
            case 4:
                onNotFiveStars(4);
                break;
            case 5:
                onFiveStars();
                break;
        }
        // The event key differs by layout, so logged ratings can be split by which dialog produced
        // them.
        if (isShowNewDialog) {
            AppLogHelper.sendEventPair(getContext(), StringDecoder.a(""), rating + "");
        } else {
            AppLogHelper.sendEventPair(getContext(), StringDecoder.a(""), rating + "");
        }
        getDialog().dismiss();
        SettingsStore.getInstance().putBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }

    /**
     * Creates the fragment with an empty argument Bundle; nothing in the fragment reads its
     * arguments.
     */
    public static RateUs newInstance() {
        RateUs fragment = new RateUs();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a URI from a decoded prefix plus this app's package name and starts a view-style
     * intent for it. The flags open the target in its own task or document and keep it out of
     * history. If no activity resolves, a second intent built from a different decoded prefix is
     * started instead.
     */
    private void onFiveStars() {
        setNotShowAgain();
        final Context context = getContext();
        Uri uri = Uri.parse(StringDecoder.a("") + context.getPackageName());
        Intent goToMarket = new Intent(StringDecoder.a(""), uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(StringDecoder.a("")
                    , Uri.parse(StringDecoder.a("") + context.getPackageName())));
        }
    }

    /**
     * ratePoint is used only in the log line. The intent is wrapped in a system chooser titled
     * from R.string.chooser_title, so the user picks the handling app.
     */
    private void onNotFiveStars(int ratePoint) {
        Logger.log(TAG, StringDecoder.a("") + ratePoint);

        setNotShowAgain();

        Intent intent = new Intent(StringDecoder.a(""),
                Uri.fromParts(StringDecoder.a(""), StringDecoder.a(""), null));
        getContext().startActivity(Intent.createChooser(intent, getContext().getResources().getString(R.string.chooser_title)));
    }

    /**
     * Folds out-of-range values back into 1..5 for positive input, e.g. 7 gives 7 % 5 + 1 = 3 and
     * 0 gives 1. The asset name is a decoded prefix, the rating and a decoded suffix. The
     * animation plays only if animView exists and the activity is still alive, and any exception
     * from loading the asset is dropped.
     */
    private void showRatingAnim(int rating) {
        if (rating < 1 || rating > 5) {
            rating = (rating % 5) + 1;
        }
        try {
            String fileName = new StringBuffer(StringDecoder.a("")).
                    append(rating).append(StringDecoder.a("")).toString();
            if (animView != null && !PackageUtils.isActivityGone(getActivity())) {
                animView.setAnimation(fileName);
                animView.setRepeatCount(0);
                animView.playAnimation();
            }
        } catch (Exception e) {
        }
    }

    private void startAnim() {
        // Runs 0→5.5 over 800 ms, twice (one repeat). Casting to int truncates, so 2.7 shows 2
        // stars; the range reaches 5.5 so five stars stay visible for the last part of each run
        // instead of only on the final frame. When it ends, the bar resets to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 5.5f);
        animator.setDuration(800);
        animator.setRepeatCount(1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                Log.d(StringDecoder.a(""), StringDecoder.a("") + value);
                ratingBar.setRating((int) value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ratingBar.setRating(0);
            }
        });
        animator.start();
    }

    /**
     * Read, increment and write, with a default of 0, so the first call stores 1.
     */
    public void addAppOpenTimes() {
        int times = SettingsStore.getInstance().getInt(PREFS_KEY_OPEN_APP_TIMES, 0);
        times++;
        Logger.log(TAG, StringDecoder.a("") + times);
        SettingsStore.getInstance().putInt(PREFS_KEY_OPEN_APP_TIMES, times);

    }

    /**
     * True when the stored count is a multiple of 3, including 0: 6 gives true, 7 gives false.
     */
    public boolean isNotifClean3Times() {
        int times = SettingsStore.getInstance().readInt(PREFS_KEY_NOTIFICATION_CLEAN_TIMES);
        return times % 3 == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.RateUsDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Chosen once per view creation; the rating listener, submit handling and gotoRate all
        // branch on this value afterwards.
        isShowNewDialog = AppConfig.isFeatureTwo();
        if (isShowNewDialog) {
            view = inflater.inflate(R.layout.dialog_rate_us_new, container, false);
        } else {
            view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        }
        ratingBar = view.findViewById(R.id.rating_bar);
        ivCancel = view.findViewById(R.id.iv_cancel);
        // Cancel logs the current selection (0 if nothing was chosen) and dismisses without
        // setting not-show-again, so the dialog can qualify to show again.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                AppLogHelper.sendEventPair(getContext(), StringDecoder.a(""), selectPosition + "");
                getDialog().dismiss();
            }
        });
        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int rating) {
                Log.d(StringDecoder.a(""), StringDecoder.a("") + rating);
                selectPosition = rating;
                if (isShowNewDialog) {
                    if (tvSubmit != null) {
                        tvSubmit.setEnabled(true);
                    }
                    showRatingAnim(rating);
                } else {
                    gotoRate(rating);
                }
            }
        });
        // Submit is wired only in the newer layout; it starts disabled and the rating listener
        // enables it on the first star choice.
        if (isShowNewDialog) {
            animView = view.findViewById(R.id.anim_view);
            showRatingAnim(COUNT_WHEN_DIALOG_SHOW);
            tvSubmit = view.findViewById(R.id.tv_submit);

            if (tvSubmit != null) {
                tvSubmit.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    // Guards against submitting before any star is chosen, when selectPosition is
                    // still 0.
                    if (selectPosition > 0 && selectPosition <= 5) {
                        gotoRate(selectPosition);
                    }
                });
            }
            tvSubmit.setEnabled(false);
        } else {
            startAnim();
        }
        //track after show dialog
        AppLogHelper.sendEventKey(getContext(), StringDecoder.a(""));
        return view;
    }

    public void setNotShowAgain() {
        SettingsStore.getInstance().putBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }

    /**
     * Only returns a decision and shows nothing itself. It is false when the device tag matches
     * either of two decoded values (case-insensitive); otherwise it is true until the
     * not-show-again flag has been stored.
     */
    public boolean showRateUsDialogIfMeetsConditions(Context context) {
        Logger.log(TAG, StringDecoder.a("") + DeviceUtils.getDeviceTag(context));
        if (DeviceUtils.getDeviceTag(context).equalsIgnoreCase(StringDecoder.a("")) || DeviceUtils.getDeviceTag(context).equalsIgnoreCase(StringDecoder.a("")))
            return false;

        if (!SettingsStore.getInstance().getBoolean(PREFS_KEY_NOT_SHOW_AGAIN, false)) {
            return true;
        } else {
            return false;
        }
    }
}
