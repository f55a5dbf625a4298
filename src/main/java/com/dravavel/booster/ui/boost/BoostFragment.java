/*
 * Drives the boost screen: a looping animation plus progress text fed by a BoostPresenter. The
 * empty-mode flag from newInstance is read in onCreate and passed to a new BoostPresenterImpl.
 * That flag decides whether killApps is called and which numbers the size views show. After the
 * first layout pass, the animation starts and, outside empty mode, onKillStart asks the presenter
 * to kill apps. The presenter reports back through the BoostView methods, which post their view
 * updates to the UI thread. onBoostFinished flags BoostState, posts a BackgroundCheckEvent, lets
 * the presenter finish the boost and closes the activity.
 */
package com.dravavel.booster.ui.boost;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import bs.contract.BoostPresenter;
import bs.contract.BoostView;
import app.event.BackgroundCheckEvent;
import app.util3.Logger;
import bs.presenter.BoostPresenterImpl;
import bs.state.BoostState;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.SizeFormatter;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.booster.powerful.tool.R;

import org.greenrobot.eventbus.EventBus;

public class BoostFragment extends Fragment implements  BoostView {

    public static final String TAG = StringDecoder.decode("");
    /**
     * Argument key for the flag given to newInstance; BoostActivity passes its isPermisstionNone
     * value here.
     */
    private static final String IS_EMPTY_BOOST = StringDecoder.decode("");
    private LottieAnimationView boost_anim_view;
    private BoostPresenter mPresenter;
    private TextView tvInfo;
    private TextView tvSize;
    private TextView tvSizeInfo;
    /**
     * When true, the presenter is built in that mode, no apps are killed, and the size views show
     * the progress count instead of the remaining memory.
     */
    private boolean isEmptyBoost = false;

    public static BoostFragment newInstance(boolean isTrue) {
        BoostFragment boostFragment = new BoostFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_EMPTY_BOOST, isTrue);
        boostFragment.setArguments(bundle);
        return boostFragment;
    }

    private void showResult() {
        // finishBoost is called with false, and then the host activity is finished.
        this.mPresenter.finishBoost(getActivity(), false);
        getActivity().finish();
    }

    @Override
    public void onBoostFinished() {
        // Marks the shared BoostState as finished before the results are shown.
        BoostState.getInstance().finished = true;
        if (this.boost_anim_view != null) {
            this.boost_anim_view.cancelAnimation();
        }

        // Posted on the default bus before the activity is finished.
        EventBus.getDefault().post(new BackgroundCheckEvent());

        showResult();
    }

    @Override
    public void onBoostInProgress(int totalKb, int remainingKb) {
        // Skipped in empty mode, where onBoostProgress fills the same views, and also for a
        // negative remainingKb or a detached or finishing activity.
        if (!this.isEmptyBoost && getActivity() != null && !getActivity().isFinishing() && this.tvSize != null && remainingKb >= 0) {
            // Posted to the UI thread because run touches views, whatever thread the presenter
            // calls from.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The multiplication by 1024L is done in long: 3,000,000 KB gives
                    // 3,072,000,000 bytes, which is beyond the range of int. splitSize returns the
                    // two parts shown in tvSize and tvSizeInfo.
                    String[] splitSize = SizeFormatter.splitSize(remainingKb * 1024L);
                    BoostFragment.this.tvSize.setVisibility(View.VISIBLE);
                    BoostFragment.this.tvSizeInfo.setVisibility(View.VISIBLE);
                    BoostFragment.this.tvSize.setText(splitSize[0]);
                    BoostFragment.this.tvSizeInfo.setText(splitSize[1]);
                }
            });
        }
    }

    @Override
    public void onBoostProgress(int progress, int count) {
        // Any exception here is caught and dropped, so a failed text update leaves the boost
        // running.
        try {
            FragmentActivity activity = getActivity();
            if (!(PackageUtils.isActivityGone(activity) || BoostFragment.this.tvInfo == null)) {
                // A count of zero shows nothing; otherwise R.string.r3 is formatted with progress
                // and count, for example 3 and 10.
                if (count > 0) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            BoostFragment.this.tvInfo.setVisibility(View.VISIBLE);
                            BoostFragment.this.tvInfo.setText(activity.getString(R.string.r3, progress, count));
                            // In empty mode the large size text shows progress itself, with
                            // R.string.r4 as its label.
                            if (BoostFragment.this.isEmptyBoost) {
                                BoostFragment.this.tvSize.setVisibility(View.VISIBLE);
                                BoostFragment.this.tvSizeInfo.setVisibility(View.VISIBLE);
                                BoostFragment.this.tvSize.setText(String.valueOf(progress));
                                BoostFragment.this.tvSizeInfo.setText(activity.getString(R.string.r4));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    public void onBoostStart() {
        // Recorded in AppConfig before the animation starts.
        AppConfig.getInstance().setBoostStarted();
        Logger.log(TAG, StringDecoder.decode(""));
        FragmentActivity activity = getActivity();
        if (!PackageUtils.isActivityGone(activity)) {
            // The composition is loaded synchronously on the calling thread; a repeat count of -1
            // makes it loop until onBoostFinished cancels it.
            LottieComposition composition = LottieComposition.Factory.fromFileSync(activity, StringDecoder.decode(""));
            this.boost_anim_view.setComposition(composition);
            this.boost_anim_view.setRepeatCount(-1);
            this.boost_anim_view.playAnimation();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // getArguments must be non-null, which holds when the fragment comes from newInstance.
        this.isEmptyBoost = getArguments().getBoolean(IS_EMPTY_BOOST);
        // The presenter gets the same flag and is attached here, before any view exists; the
        // callbacks check their views for null.
        this.mPresenter = new BoostPresenterImpl(this.isEmptyBoost);
        this.mPresenter.attachView(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dx, viewGroup, false);
        this.boost_anim_view = inflate.findViewById(R.id.ei);
        this.tvSize = inflate.findViewById(R.id.a1f);
        this.tvInfo = inflate.findViewById(R.id.a19);
        this.tvSizeInfo = inflate.findViewById(R.id.a1g);
        // Start boosting once the layout has been measured for the first time
        inflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener is removed on its first call so the boost starts only once; the
                    // older method name is used before Jelly Bean.
                    inflate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    inflate.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                BoostFragment.this.onBoostStart();
                // In empty mode only the animation runs, and killApps is not called.
                if (!BoostFragment.this.isEmptyBoost) {
                    BoostFragment.this.onKillStart();
                }
            }
        });
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPresenter != null) {
            // Detaching stops presenter callbacks into a destroyed fragment.
            this.mPresenter.detachView();
        }
    }

    @Override
    public void onKillStart() {
        if (this.mPresenter != null) {
            // killApps gets the host activity, which is null if the fragment is detached.
            this.mPresenter.killApps(getActivity());
        }
    }

}
