/*
 * Shows a short intro animation, then the list of running apps a ScanPresenter finds, and starts
 * the boost on request. initLottie styles the screen from BoostUiHelper and runs a five-second
 * progress count beside a looping animation. At 100, it attaches this fragment to the presenter
 * and swaps the animation for the content layout. Each onAppScanning call adds an app to a
 * BoostScanResultAdapter, created with the first app, and onAppScanFinished reveals the boost
 * button. The adapter reports selection totals back through onMemorySumChanged, which refreshes
 * the summary and the button. A button click hands the adapter's list to the presenter.
 */
package com.dravavel.booster.ui.boost;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.contract.ScanPresenter;
import bs.contract.ScanView;
import bs.presenter.ScanPresenterImpl;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.RunningAppInfo;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.SizeFormatter;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;

public class BoostScanningFragment extends Fragment implements BoostScanResultAdapter.CandidatesChangedListener, View.OnClickListener, ScanView {
    public static final String TAG = StringDecoder.decode("");
    private BoostScanResultAdapter appsAdapter;
    private TextView appsCount;
    private AppCompatTextView btnBoost;
    private TextView candidatesMemSummary;
    private ViewGroup contentLayout;
    private TextView contentTv;
    private int itemSpace;
    private LottieAnimationView mLottieView;
    /**
     * Created in onCreate but attached only when the intro progress reaches 100.
     */
    private ScanPresenter mPresenter;
    /**
     * The intro progress animator, cancelled in onDestroy.
     */
    private ValueAnimator mProgressAnim;
    private TextView progressTv;
    private RecyclerView recyclerView;
    private ViewGroup rootLayout;
    private RelativeLayout scanningInfoContainer;
    private ImageView topCenterImage;
    private TextView topCenterTv;

    private void initLottie() {
        // Colors, texts and visibility come from BoostUiHelper, which BoostActivity sets up in
        // onCreate before committing this fragment.
        this.rootLayout.setBackgroundColor(BoostUiHelper.INSTANCE.getAccentColor());
        this.contentTv.setText(BoostUiHelper.INSTANCE.getSubtitle());
        this.progressTv.setVisibility(BoostUiHelper.INSTANCE.isCustomMode() ? View.VISIBLE : View.GONE);
        this.progressTv.setTextColor(BoostUiHelper.INSTANCE.getTextColor().intValue());
        this.contentTv.setTextColor(BoostUiHelper.INSTANCE.getTextColor().intValue());
        // Normal mode shows the top icon and text in place of the memory summary.
        boolean isNormalMode = BoostUiHelper.INSTANCE.isNormalMode();
        this.topCenterImage.setVisibility(isNormalMode ? View.VISIBLE : View.GONE);
        this.topCenterTv.setVisibility(isNormalMode ? View.VISIBLE : View.GONE);
        this.candidatesMemSummary.setVisibility(isNormalMode ? View.GONE : View.VISIBLE);
        this.topCenterImage.setImageResource(BoostUiHelper.INSTANCE.getIconResId());
        this.topCenterTv.setText(BoostUiHelper.INSTANCE.getSubtitle());
        FragmentActivity activity = getActivity();
        if (!PackageUtils.isActivityGone(activity)) {
            // Linear timing over evenly spaced keyframes gives 0 at the start, 20 at about 1.67 s,
            // 60 at about 3.33 s and 100 at 5 s, so the count speeds up after the first third.
            this.mProgressAnim = ValueAnimator.ofInt(new int[]{0, 20, 60, 100});
            this.mProgressAnim.setDuration(5000);
            this.mProgressAnim.setInterpolator( new LinearInterpolator());
            this.mProgressAnim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    // Updates are ignored once the activity is gone.
                    if (!PackageUtils.isActivityGone(BoostScanningFragment.this.getActivity())) {
                        BoostScanningFragment.this.progressTv.setText(intValue + StringDecoder.decode(""));
                        // Progress done: stop the animation, start scanning and show the result list
                        if (intValue >= 100) {
                            BoostScanningFragment.this.rootLayout.setBackgroundColor(BoostUiHelper.INSTANCE.getIconColor());
                            BoostScanningFragment.this.mLottieView.cancelAnimation();
                            // The presenter first gets this view here, after the intro has ended.
                            BoostScanningFragment.this.mPresenter.attachView(BoostScanningFragment.this);
                            BoostScanningFragment.this.mLottieView.setVisibility(View.GONE);
                            BoostScanningFragment.this.contentTv.setVisibility(View.GONE);
                            BoostScanningFragment.this.progressTv.setVisibility(View.GONE);
                            BoostScanningFragment.this.contentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            this.mProgressAnim.start();
            // The animation file name comes from BoostUiHelper.getLabel and is loaded
            // synchronously; -1 repeats the animation until the content layout replaces it.
            LottieComposition composition = LottieComposition.Factory.fromFileSync(activity, BoostUiHelper.INSTANCE.getLabel());
            this.mLottieView.setComposition(composition);
            this.mLottieView.setRepeatCount(-1);
            this.mLottieView.playAnimation();
        }
    }

    private void initRecyclerView() {
        this.recyclerView.setLayoutManager( new LinearLayoutManager(getContext()));
    }

    public static BoostScanningFragment newInstance() {
        BoostScanningFragment boostScanningFragment = new BoostScanningFragment();
        // An empty arguments bundle; this fragment reads no arguments.
        boostScanningFragment.setArguments(new Bundle());
        return boostScanningFragment;
    }

    /**
     * prepareBoost runs first. startBoost then receives the adapter's whole list, unselected items
     * included, each carrying the selected flag set by its row. With no app found there is no
     * adapter, and startBoost is not called.
     */
    private void performBoost() {
        if (this.mPresenter != null) {
            this.mPresenter.prepareBoost();
        }
        if (this.appsAdapter != null) {
            this.mPresenter.startBoost(this.appsAdapter.getRunningApps());
        }
    }

    @Override
    public void onAppScanFinished() {
        // The boost button appears only when the scan ends and the view still exists.
        if (getContext() != null && this.btnBoost != null) {
            this.btnBoost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppScanStart() {
    }

    @Override
    public void onAppScanning(RunningAppInfo runningAppInfo) {
        // The first app found creates the adapter with a one-item list, and the adapter's
        // constructor calls onMemorySumChanged at once.
        if (this.appsAdapter == null) {
            ArrayList<RunningAppInfo> arrayList = new ArrayList<>();
            arrayList.add(runningAppInfo);
            this.appsAdapter = new BoostScanResultAdapter( arrayList, this);
            if (this.recyclerView != null) {
                this.recyclerView.setAdapter(this.appsAdapter);
            }
        } else {
            // Later apps go to their sorted position, and the list scrolls back to the top.
            this.appsAdapter.addRunningApp(runningAppInfo);
            this.recyclerView.scrollToPosition(0);
        }
        // appsCount is bound in onCreateView, so this expects the view to exist.
        this.appsCount.setText(String.valueOf(this.appsAdapter.getItemCount()));
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to Tracker first; only the boost button is registered with this
        // listener.
        Tracker.onClick(view);
        if (view == this.btnBoost) {
            performBoost();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Created without a view; initLottie's update listener attaches it.
        this.mPresenter = new ScanPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dy, viewGroup, false);
        this.btnBoost = inflate.findViewById(R.id.f9);
        this.btnBoost.setOnClickListener(this);
        this.itemSpace = getResources().getDimensionPixelSize(R.dimen.er);
        this.recyclerView = inflate.findViewById(R.id.s7);
        initRecyclerView();
        this.appsCount = inflate.findViewById(R.id.dk);
        this.topCenterImage = inflate.findViewById(R.id.a0a);
        this.topCenterTv = inflate.findViewById(R.id.a0c);
        this.candidatesMemSummary = inflate.findViewById(R.id.ol);
        this.scanningInfoContainer = inflate.findViewById(R.id.w6);
        this.appsCount.setText(String.valueOf(0));
        // Called before any adapter exists, so the summary shows zero and the boost button starts
        // disabled. It uses only the summary and button, which are bound above.
        onMemorySumChanged(0, 0, 0);
        this.mLottieView = inflate.findViewById(R.id.cs);
        this.contentTv = inflate.findViewById(R.id.h9);
        this.progressTv = inflate.findViewById(R.id.rk);
        this.contentLayout = inflate.findViewById(R.id.h8);
        this.rootLayout = inflate.findViewById(R.id.t5);
        // initLottie runs last, after every view it touches is bound.
        initLottie();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPresenter != null) {
            // The presenter is detached and both animations are cancelled, so no update listener
            // touches views after destruction.
            this.mPresenter.detachView();
        }
        if (this.mProgressAnim != null) {
            this.mProgressAnim.cancel();
        }
        if (this.mLottieView != null) {
            this.mLottieView.cancelAnimation();
        }
    }

    @Override
    public void onMemorySumChanged(int total, int selected, long bytes) {
        // splitSize returns the two parts of the formatted size used in the summary and the button
        // text.
        String[] splitSize = SizeFormatter.splitSize(bytes);
        // Nothing is updated while the fragment has no context.
        if (getContext() != null) {
            // Three styles: one for the first size part, one for the second part with its line
            // break, and one for the R.string.jk label.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan( getContext(), R.style.hh);
            TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan( getContext(), R.style.hj);
            TextAppearanceSpan textAppearanceSpan3 = new TextAppearanceSpan( getContext(), R.style.hi);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append(splitSize[0]);
            // 17 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            spannableStringBuilder.setSpan(textAppearanceSpan, length, spannableStringBuilder.length(), 17);
            length = spannableStringBuilder.length();
            spannableStringBuilder.append(splitSize[1] + "\n");
            spannableStringBuilder.setSpan(textAppearanceSpan2, length, spannableStringBuilder.length(), 17);
            length = spannableStringBuilder.length();
            spannableStringBuilder.append(getContext().getString(R.string.jk));
            spannableStringBuilder.setSpan(textAppearanceSpan3, length, spannableStringBuilder.length(), 17);
            if (this.candidatesMemSummary != null) {
                this.candidatesMemSummary.setText(spannableStringBuilder);
            }
            if (this.btnBoost != null) {
                // The button is enabled only while at least one app is selected; its text combines
                // BoostUiHelper's status text with both size parts.
                this.btnBoost.setEnabled(selected != 0);
                this.btnBoost.setText(getString(R.string.g4, BoostUiHelper.INSTANCE.getStatusText(), splitSize[0], splitSize[1]));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.appsAdapter != null) {
            // While paused, the adapter has no listener, so selection changes only log; onResume
            // reattaches the listener but does not recompute the totals until the next change.
            this.appsAdapter.setOnCandidatesChangedListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.appsAdapter != null) {
            this.appsAdapter.setOnCandidatesChangedListener(this);
        }
    }

}
