/*
 * Shows the junk scan result screen: a header with the selected size, an expandable list of junk
 * categories and a clean button, which are swapped for a looping animation while cleaning runs. It
 * serves as the view for JunkScanResultPresenterImpl, which it creates in onCreate; the presenter
 * supplies the list items and calls back with size text, button state and the final result.
 * Cleaning starts from a button click or, in auto-clean mode, from the first size update.
 * showCleanAnim then starts a three-second timer that tells the presenter it may deliver the
 * result, and gotoCleanResult opens the result screen at most once.
 */
package com.dravavel.booster.ui.junkclean.junkscanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.clean.CleanStatus;
import io.reactivex.disposables.Disposable;
import app.event.BackgroundCheckEvent;
import bs.event.JunkResultShowEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseFragment;
import com.dravavel.booster.ui.junkclean.JunkCleanActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.booster.powerful.tool.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class JunkScanResultFragment extends BaseFragment implements JunkScanResultView,
    JunkScanResultAdapter.Callback {
  @BindView(R.id.k_) TextView mJunkSizeTextView;
  @BindView(R.id.ka) TextView mJunkSizeUnitTextView;
  @BindView(R.id.s5) RecyclerView mRecyclerView;
  @BindView(R.id.ip) TextView mJunkCleanBtn;
  @BindView(R.id.cr) ViewGroup mAnimLayout;
  @BindView(R.id.k9) ViewGroup mHeaderContainer;
  @BindView(R.id.gf) LottieAnimationView mCleanAnim;

  public static final String TAG = JunkScanResultFragment.class.getSimpleName();

  private JunkScanResultPresenter mPresenter;
  private JunkScanResultAdapter mAdapter;
  /**
   * Read from the arguments in onCreateView. When true, the clean button is hidden and cleaning
   * starts without a click.
   */
  private boolean isAutoClean = false;
  /**
   * Guards gotoCleanResult so the result screen is opened at most once per fragment instance.
   */
  private boolean hasGotoCleanResult;
  /**
   * Timer subscription from showCleanAnim, disposed in onDestroy so the presenter is not called
   * after the fragment is destroyed.
   */
  private Disposable mDisposable;

  /**
   * Stores the auto-clean flag in the arguments bundle, which onCreateView reads back under the
   * same key.
   */
  public static JunkScanResultFragment newInstance(boolean isAutoClean) {
    JunkScanResultFragment fragment = new JunkScanResultFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(StringDecoder.decode(""), isAutoClean);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The presenter is built here, before onCreateView, because initView asks it for the junk
    // items when creating the adapter.
    mPresenter = new JunkScanResultPresenterImpl(getActivity());
    mPresenter.attachView(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.ds, container, false);
    isAutoClean = getArguments().getBoolean(StringDecoder.decode(""));
    org.greenrobot.eventbus.EventBus.getDefault().post(new JunkResultShowEvent());
    JunkCleanActivity activity = (JunkCleanActivity) getActivity();
    if (activity != null) {
      activity.switchCleanStatusColor(R.color.eh, R.color.eg);
    }
    initView(rootView);
    return rootView;
  }

  @Override public void onStart() {
    super.onStart();
    if (mPresenter != null) mPresenter.onStart();
  }

  @Override public void onDestroy() {
    if (mDisposable != null) {
      mDisposable.dispose();
    }
    super.onDestroy();
  }

  /**
   * Called by the presenter after each selection change. In auto-clean mode, while a context is
   * attached, it starts cleaning instead of enabling the button. The first such call comes from
   * onSelectItemChanged in initView, so auto-clean begins while the view is being built.
   */
  @Override public void setCleanBtnEnabled(boolean enabled, String[] sizeInfo) {
    // The button label is the string resource, a space, then the number and unit from sizeInfo.
    if (sizeInfo != null) mJunkCleanBtn.setText(getString(R.string.fn)+" "+sizeInfo[0] + sizeInfo[1]);
    if (getContext() != null && isAutoClean) {
      performClean();
    }
    else {
      mJunkCleanBtn.setEnabled(enabled);
    }
  }

  @Override public void updateSizeInfo(String[] sizeInfo) {
    if (sizeInfo != null) {
      mJunkSizeTextView.setText(sizeInfo[0]);
      mJunkSizeUnitTextView.setText(sizeInfo[1]);
    }
  }

  @Override public void disableCleanBtn() {
    mJunkCleanBtn.setVisibility(View.GONE);
  }

  @Override public void gotoCleanResult(String[] sizeInfo) {
    if (!hasGotoCleanResult) {
      hasGotoCleanResult = true;
      goJunkCleanResultActivity(sizeInfo);
    }
  }

  /**
   * Marks cleaning as done in the shared CleanStatus even when the activity is gone or sizeInfo is
   * short. The result screen opens only when the activity exists and both size parts are present.
   */
  private void goJunkCleanResultActivity(String[] sizeInfo) {
    CleanStatus.getInstance().junkCleaned = true;
    if (getActivity() != null && sizeInfo != null && sizeInfo.length >= 2) {
        ((JunkCleanActivity) getActivity()).showCleanResultActivity(sizeInfo[0] + sizeInfo[1]);
      }
  }

  private void initCleanAnimation() {

    // Loads the animation synchronously from an asset file and repeats it endlessly (-1) while the
    // animation layout is shown.
    LottieComposition lc =
        LottieComposition.Factory.fromFileSync(getActivity(), StringDecoder.decode(""));
    mCleanAnim.setComposition(lc);
    mCleanAnim.setRepeatCount(-1);
    mCleanAnim.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);

      }
    });
  }

  @Override public void onSelectItemChanged() {
    mPresenter.onSelectItemChanged();
  }

  @Override public void showCleanAnim(long size) {
    // Hides the button, header and list and shows the animation layout in their place.
    mJunkCleanBtn.setVisibility(View.GONE);
    mHeaderContainer.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.GONE);
    mAnimLayout.setVisibility(View.VISIBLE);
    JunkCleanActivity activity = (JunkCleanActivity) getActivity();
    if (activity != null) {
      activity.switchCleanStatusColor(R.color.bt, R.color.bs);
    }
    mCleanAnim.playAnimation();
    // After three seconds, on the main thread, tells the presenter the animation is finished. This
    // releases the presenter's latch so the clean result can be delivered; if cleaning takes
    // longer, the result follows the clean instead.
    mDisposable = Observable.timer(3, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tick -> {
          mPresenter.onAnimationFinished();
        });
  }

  @OnClick(R.id.ip)
  public void onCleanClick(View view) {
    performClean();
  }

  /**
   * Shared by the button click and auto-clean paths.
   */
  private void performClean() {
    mPresenter.cleanJunk();
    initCleanAnimation();
    org.greenrobot.eventbus.EventBus.getDefault().post(new BackgroundCheckEvent());
  }


  @SuppressLint("HandlerLeak")
  private Handler cleanHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };

  private void initView(View rootView) {
    // Binding must happen first because every later step uses the bound views.
    setUnbinder(ButterKnife.bind(this, rootView));

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mAdapter = new JunkScanResultAdapter(mPresenter.getJunkItems());
    mAdapter.setCallback(this);
    mRecyclerView.setAdapter(mAdapter);
    // Runs one selection update so the header and button show the size of the items selected at
    // scan time before any click.
    onSelectItemChanged();
    if (isAutoClean) {
      mJunkCleanBtn.setVisibility(View.GONE);
    }
  }
}
