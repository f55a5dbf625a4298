/*
 * Runs the junk-scan screen: a presenter does the scan, a list shows progress per category, two
 * text views show the size found, and a bar follows a simulated two-phase animation. The presenter
 * is created and attached in onCreate, started 500 ms after the view is built (by initData or
 * startScan), and stopped and detached in onDestroy. Presenter callbacks arrive through the
 * JunkScanView methods: category completion goes to the adapter, size updates go to the text
 * views, and overall completion switches the bar to its final phase, whose end passes the total
 * size to the hosting activity.
 */
package com.dravavel.booster.ui.junkclean.junkscan;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.Logger;
import bs.junk.JunkScanManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.junk.base.JunkType;
import com.dravavel.booster.ui.base.BaseFragment;
import com.dravavel.booster.ui.junkclean.JunkCleanActivity;
import com.dravavel.booster.ui.junkclean.model.JunkCleanViewModel;
import com.dravavel.booster.utils.DeviceUtils;
import com.dravavel.booster.utils.ThreadUtils;
import com.dravavel.booster.utils.SizeFormatter;
import com.dravavel.booster.utils.PackageUtils;
import com.booster.powerful.tool.R;

public class JunkScanFragment extends BaseFragment implements JunkScanView {

    public final static String TAG = JunkScanFragment.class.getSimpleName();
    private JunkScanPresenter mPresenter;
    private int mProgressInterval = 100;
    /**
     * Read from the arguments in onCreateView; initData starts the scan by itself only when this
     * is true.
     */
    private boolean mAutoScan;
    private JunkScanAdapter mJunkScanAdapter;

    @BindView(R.id.n1)
    TextView mJunkSizeTextView;

    @BindView(R.id.n2)
    TextView mJunkSizeUnitTextView;

    @BindView(R.id.rl)
    ProgressBar mProgress;

    @BindView(R.id.s7)
    RecyclerView mRecyclerView;

    public static JunkScanFragment newInstance(boolean autoScan) {
        JunkScanFragment fragment = new JunkScanFragment();
        Bundle args = new Bundle();
        args.putBoolean(StringDecoder.decode(""), autoScan);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.stopScan();
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further update callbacks from writing to the progress bar once the view
        // is destroyed.
        if(valueAnimator != null){
            valueAnimator.cancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with the activity and attached here, before any view exists; the
        // scan itself begins later in initData or startScan.
        mPresenter = new JunkScanPresenterImpl(getActivity());
        mPresenter.attachView(this);
        JunkCleanViewModel.INSTANCE.updateJunkCleanCreateData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dr, container, false);

        // With no arguments there is no auto scan, but arguments that lack the flag default to
        // true; newInstance always sets the flag.
        mAutoScan = getArguments() != null && getArguments().getBoolean(StringDecoder.decode(""), true);

        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Runs 500 ms later on the main thread; the activity may be gone by then, so it is checked
        // again before the presenter and the phase-one animation start.
        ThreadUtils.postOnMainThread(() -> {
            if (mPresenter != null && mAutoScan && !PackageUtils.isActivityGone(getActivity())) {
                mPresenter.onStart();
                startScanningAnim(true);
            }
        }, 500);
    }
    private void initView(View view) {
        setUnbinder(ButterKnife.bind(this, view));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int childLayoutPosition = parent.getChildAdapterPosition(view);
                int size = parent.getAdapter().getItemCount();

               // Offsets are raw pixels. The first row gets 4 on top and the others 2. With seven
               // rows, position 6 gets 4 plus 60 dp converted to pixels at the bottom, leaving
               // empty space below the list.
               int topOffset = childLayoutPosition == 0 ? 4 : 2;
               int bottomOffset = childLayoutPosition == size - 1 ? 4 + DeviceUtils.dp2px(getContext(), 60.f) : 2;

                outRect.top = topOffset;
                outRect.bottom = bottomOffset;
                outRect.right = 4;
                outRect.left = 4;
            }
        });
        mJunkScanAdapter = new JunkScanAdapter();
        mRecyclerView.setAdapter(mJunkScanAdapter);
    }

    private ValueAnimator valueAnimator;

    private int mCurrentValue;

    public void startScanningAnim(boolean isFirst) {
      //模拟文件扫描大小
        if(isFirst){
            // Phase one simulates progress: three values over 5000 ms form two equal halves, so
            // the bar climbs from 0 to 600 in the first 2.5 s and only from 600 to 700 in the next
            // 2.5 s.
            valueAnimator = ValueAnimator.ofInt(0, 600, 700);
            valueAnimator.setDuration(5000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                if (!PackageUtils.isActivityGone(JunkScanFragment.this.getActivity())) {
                    // Once the real scan has finished, the next frame cancels this animation and
                    // starts phase two from the last recorded value.
                    if(! scanFirstIsFinish){
                        // mCurrentValue is written only in phase one, so it holds at most 700 and
                        // is the value phase two starts from.
                        mCurrentValue = (int) animation.getAnimatedValue();
                        mProgress.setProgress(mCurrentValue);
                    }else{
                        valueAnimator.cancel();
                        startScanningAnim(false);
                    }
                }
            });
        }else{
            // Phase two runs from wherever phase one stopped up to 1000 in 600 ms; starting from
            // 300, it covers 700 in that time.
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                if (!PackageUtils.isActivityGone(JunkScanFragment.this.getActivity())) {
                    // When progress reaches 1000, the scan manager's total size is passed to the
                    // host, which must be a JunkCleanActivity or the cast throws.
                    int progress = (Integer) animation.getAnimatedValue();
                    mProgress.setProgress(progress);
                  //进入扫描完毕的
                    if(progress >= 1000){
                             ((JunkCleanActivity)getActivity()).onJunkScanAllComplete(JunkScanManager.getInstance(getActivity()).getTotalSize());
                    }
                }
            });
        }
        valueAnimator.start();
    }


    /** 第一阶段扫描是否完成的状态 */
    private boolean scanFirstIsFinish;

    @Override
    public void onAllScanComplete(long result) {
        scanFirstIsFinish = true;
        //立刻出现动画效果
        if(mCurrentValue <= 700){
            if(valueAnimator != null){
                valueAnimator.cancel();
            }
            startScanningAnim( false);
        }
    }

    @Override
    public void onScanComplete(JunkType resultType) {
        // 只是刷新列表
        mJunkScanAdapter.onScanCompleted(resultType);
    }

    @Override
    public void updateJunkSize(long size) {
        Logger.d(TAG, StringDecoder.decode("") + size);
        // splitSize returns two strings: element 0 goes to the size view and element 1 to the unit
        // view.
        String split[] = SizeFormatter.splitSize(size);
            mJunkSizeTextView.setText(split[0]);
            mJunkSizeUnitTextView.setText(split[1]);
    }

    public void startScan() {
        // The same delayed start as initData, without the auto-scan check, for a scan that a
        // caller begins later.
        ThreadUtils.postOnMainThread(() -> {
            if (mPresenter != null && !PackageUtils.isActivityGone(getActivity())) {
                mPresenter.onStart();
                startScanningAnim( true);
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
