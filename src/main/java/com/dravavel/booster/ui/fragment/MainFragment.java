/*
 * Home screen fragment that turns taps on its feature tiles into launches of feature activities,
 * with a storage-permission step before some of them. Taps reach onItemClick, which either calls
 * checkFilePermission or picks a target key and hands it to jumpToFunction. Below Android 11,
 * checkFilePermission requests runtime permissions. On 11 and later, it shows a dialog, starts an
 * activity for result and then polls Environment.isExternalStorageManager() until access is
 * granted. Lifecycle callbacks own a presenter, the EventBus registration and a looping Lottie
 * animation. A shared clean-status LiveData triggers a redraw of the centre view whenever it
 * changes.
 */
package com.dravavel.booster.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.home.HomePresenterContract;
import app.home.HomeView;

import app.config.AppConfig;
import app.event.BackgroundCheckEvent;
import app.event.ScanRefreshEvent;
import app.analytics.AppLogHelper;
import app.feature.FeatureRegistry;
import app.ratedialog.HomePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.appmanager.AppManagerActivity;
import com.dravavel.booster.ui.boost.BoostActivity;
import com.dravavel.booster.ui.genscan.GenScanActivity;
import com.dravavel.booster.ui.junkclean.JunkCleanActivity;
import com.dravavel.booster.ui.junkclean.model.CleanViewModel;
import com.dravavel.booster.ui.permission.PermissionUI;
import com.dravavel.booster.ui.permissionguide.Android11StoragePerDialog;
import com.dravavel.booster.utils.BackgroundUtils;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.vip.mitarex.activity.AppsCleanListActivity;
import com.dravavel.booster.vip.autosecurity.activity.SecurityResultActivity;
import com.dravavel.booster.vip.similarphoto.SimilarActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends Fragment implements HomeView {

    private static final String TAG = StringDecoder.decode("");
    @BindView(R.id.oa)
    LottieAnimationView mainAnim;

    /**
     * Created and initialised in onCreate before the view is attached. onResume asks it to refresh
     * status, and onDestroy clears and detaches it in that order.
     */
    private HomePresenterContract mHomePresenter;
    /**
     * Passed to startActivityForResult in onConfirm. When onActivityResult sees this code, it
     * removes the polling runnable.
     */
    private static final int REQUEST_FILL_PERMISSION_SETTING = 39030;
    private Unbinder unbinder;
    @BindView(R.id.es)
    ViewGroup bottomLayout;
    @BindView(R.id.t5)
    ViewGroup rootLayout;
    /**
     * Set to true in onPause only when the animation was actually running, so resetMainAnim
     * replays it only in that case. Nothing here sets it back to false.
     */
    private boolean mMainAnimStart;
    /**
     * Read in initViews from the hosting activity's intent extra. It stays null when that extra is
     * absent.
     */
    private String enterPoint;

    @BindView(R.id.aj)
    ViewGroup appsCleanLayout;

    // 判定是否展示垃圾清理
    private boolean showJunkClean;
    private AppConfig settingHelper;
    /**
     * Polling task built in onConfirm. It stays null until the dialog's confirm path has started
     * the permission activity.
     */
    private Runnable checkPermission;

    /**
     * Every message, whatever its what value, runs initBackgroundCheck. onViewCreated and
     * ScanRefreshEvent both send such messages with a 500 ms delay. The same handler also runs the
     * 100 ms permission-polling runnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initBackgroundCheck();
        }
    };

    @BindView(R.id.a2a)
    TextView tv_status;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    /**
     * Stops polling once the permission activity returns. After this, the target opens only if a
     * poll already saw all-files access before the result arrived.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILL_PERMISSION_SETTING) {
            if (handler != null) {
                handler.removeCallbacks(checkPermission);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingHelper = AppConfig.get();
        mHomePresenter = new HomePresenter(getContext());
        mHomePresenter.init();
        mHomePresenter.attachView(this);
    }

    /**
     * Registering here pairs with the unregister in onDestroyView, so events arrive only while the
     * view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.e1, container, false);
        EventBus.getDefault().register(this);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        mHomePresenter.clear();
        mHomePresenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mainAnim != null) {
            mainAnim.cancelAnimation();
        }
    }

    /**
     * Unbinding nulls the bound view fields and detaches their click listeners, which is why the
     * animation code checks mainAnim for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Runs initBackgroundCheck at once on the main thread. By contrast, ScanRefreshEvent goes
     * through a 500 ms delayed message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackgroundCheckEvent event){
        initBackgroundCheck();
    }

    /**
     * The ids listed here must match the ten views the binding class wires to this method. The
     * switch then splits them into three routes: permission-gated targets, startBoost, and direct
     * jumps.
     */
    @OnClick({
            R.id.aj,
            R.id.b6,
            R.id.as,
            R.id.av,
            R.id.ar,
            R.id.ay,
            R.id.ai,
            R.id.a2a,
            R.id.oa,
            R.id.b4,
    })
    public void onItemClick(View view) {
        // Only branches that end in break assign target and reach jumpToFunction. Branches that
        // return handle the click themselves. Any id not listed falls to default and still jumps.
        String target;
        switch (view.getId()) {
            case R.id.aj:
                checkFilePermission(StringDecoder.decode(""));
                return;
            case R.id.a2a:
            case R.id.oa:
            case R.id.ay:
                checkFilePermission(StringDecoder.decode(""));
                return;
            case R.id.b6:
                target = StringDecoder.decode("");
                break;
            case R.id.as:
                startBoost();
                return;
            case R.id.av:
                target = StringDecoder.decode("");
                break;
            case R.id.ar:
                target = StringDecoder.decode("");
                break;
            case R.id.b4:
                checkFilePermission(StringDecoder.decode(""));
                return;
            case R.id.ai:
                target = StringDecoder.decode("");
                break;
            default:
                target = StringDecoder.decode("");
                break;

        }

        jumpToFunction(getActivity(), target);
    }

    /**
     * Does nothing when the activity is null or finishing. Otherwise it stores target as an extra
     * and compares it against each key in turn; the first match logs an event and sets the
     * activity class. If no key matches, the intent carries no component. target must be non-null,
     * because equals is called on it.
     */
    private void jumpToFunction(Activity context, String target) {
        if (context != null && !context.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), target);
            // Each feature key logs its own event and opens its screen
            if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, SecurityResultActivity.class);
            } else if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, GenScanActivity.class);
            } else if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, GenScanActivity.class);
            } else if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, GenScanActivity.class);
            } else if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, JunkCleanActivity.class);
            } else if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, SimilarActivity.class);
            } else if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, AppsCleanListActivity.class);
            } else if (target.equals(StringDecoder.decode(""))) {
                AppLogHelper.putJsonValue(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.setClass(context, AppManagerActivity.class);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Chooses one of three paths by API level and access state. Below R, it requests permissions;
     * on R and later without all-files access, it shows a dialog; with access already granted, it
     * jumps at once.
     */
    private void checkFilePermission(final String target) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // The callback ignores granted, denied and allGranted, so the target opens whether or
            // not the permissions were given.
            PermissionUI.requestPermissions(getActivity(), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")), (granted, denied, allGranted) ->
                    jumpToFunction(getActivity(), target));
        } else if (!Environment.isExternalStorageManager()) {
            // Both dialog outcomes can lead to the target. Cancel jumps straight away, while
            // confirm jumps only after polling sees access granted.
            final Android11StoragePerDialog dialog = new Android11StoragePerDialog(new Android11StoragePerDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    // The data URI is a fixed prefix followed by this app's package name.
                    intent.setData(Uri.parse(StringDecoder.decode("") + getActivity().getPackageName()));
                    // NO_HISTORY keeps the started screen off the back stack once the user leaves
                    // it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // The activity starts only if the host is alive and the intent resolves to an
                    // exported activity. Otherwise confirming does nothing and the target never
                    // opens.
                    if (!PackageUtils.isActivityGone(getActivity())
                            && PermissionUtils.hasExportedActivity(getActivity(), intent)) {
                        MainFragment.this.startActivityForResult(intent, REQUEST_FILL_PERMISSION_SETTING);
                        // Re-posts itself every 100 ms while access is still missing. It jumps
                        // once access appears and silently stops if the activity goes away.
                        checkPermission = new Runnable() {
                            @Override
                            public void run() {
                                if (!PackageUtils.isActivityGone(getActivity())) {
                                    if (!Environment.isExternalStorageManager()) {
                                        handler.postDelayed(this, 100);
                                    } else {
                                        jumpToFunction(getActivity(), target);
                                    }
                                }
                            }
                        };
                        handler.postDelayed(checkPermission, 100);
                    }
                }

                @Override
                public void cancel() {
                    jumpToFunction(getActivity(), target);
                }
            });
            // Shown through the child fragment manager, so the dialog is tied to this fragment.
            dialog.show(getChildFragmentManager(), StringDecoder.decode(""));

        } else {
            jumpToFunction(getActivity(), target);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainAnim != null && mainAnim.isAnimating()) {
            mMainAnimStart = true;
            mainAnim.pauseAnimation();
        }
    }


    /**
     * Refreshes the presenter and replays the animation if it was paused while running. When the
     * notification has not been shown, a pending flag is cleared; when it has been shown, nothing
     * changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHomePresenter.updateStatusInfo();
        resetMainAnim();
        if (settingHelper.isNotiShown())          {
        } else {
            if(settingHelper.isNotiPending())          {
                settingHelper.setNotiPending(false);
            }
        }


    }

    public void playEndAnim() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on the main thread because it drives a view.
     */
    @MainThread
    private void resetMainAnim() {
        if (mainAnim != null && mMainAnimStart) {
            mainAnim.playAnimation();
        }
    }

    /**
     * The bind must come first, because later lines use appsCleanLayout and the click handlers
     * depend on it.
     */
    private void initViews(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(StringDecoder.decode(""))) {
            enterPoint = intent.getStringExtra(StringDecoder.decode(""));
        }
        showJunkClean = AppConfig.get().isJunkCleanShown();
        // The LiveData is seeded before observing, so the observer first receives the
        // AppConfig-derived value and draws the centre view from it. setValue has to run on the
        // main thread.
        CleanViewModel.INSTANCE.getCleanStatusData().setValue(showJunkClean ? StringDecoder.decode("") : StringDecoder.decode(""));
        CleanViewModel.INSTANCE.getCleanStatusData().observe(getActivity(), s -> {
            // showJunkClean becomes true only when the value equals that one key. initCenterView
            // runs for every value either way.
            showJunkClean = (TextUtils.equals(s, StringDecoder.decode("")));
            initCenterView();
        });
        // The apps-clean tile is visible only when FeatureRegistry reports features for this
        // activity.
        if (FeatureRegistry.getInstance().hasFeatures(getActivity())) {
            appsCleanLayout.setVisibility(View.VISIBLE);
        } else {
            appsCleanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Transitions only once. If the toolbar has not been shown and is enabled, it is marked shown
     * and disabled, so the condition is false on every later call.
     */
    private void initNotiToolbar() {
        if (!settingHelper.isNotiShown() && settingHelper.isNotiEnabled()) {
            settingHelper.setNotiShown(true);
            settingHelper.setNotiEnabled(false);
        }

    }

    private void initBackgroundCheck(){
    }

    /**
     * Applies the background and status styling, then starts the animation. A repeat count of -1
     * makes Lottie loop indefinitely.
     */
    private void initCenterView() {
        String animStr = StringDecoder.decode("");

        BackgroundUtils.setGradientBackground(getActivity(),rootLayout,R.color.b1,R.color.b1);
        BackgroundUtils.setStyledBackground(getActivity(),tv_status,33,R.color.dq,R.color.dp,0,R.color.b2,1,true,R.color.h6);
        tv_status.setTextColor(getResources().getColor(R.color.dr));
        tv_status.setText(getString(R.string.fw));
        mainAnim.setAnimation(animStr);
        mainAnim.setRepeatCount(-1);
        mainAnim.playAnimation();
    }

    private void initMainContainer() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        // 8 * 6 = 48. LayoutParams margins are in pixels and no density scaling is applied here,
        // so this is 48 px on every screen.
        int margin = 8 * 6;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        bottomLayout.setLayoutParams(layoutParams);

    }

    @Override
    public void updateCheckJunkInfo(long junk) {

    }

    public void startScan() {

    }

    @Override
    public void updateCheckInfo(long time) {

    }

    @Override
    public void updateStatusInfo() {
    }

    /**
     * Opens the boost screen directly, with no permission step. getActivity() must be non-null
     * here.
     */
    public void startBoost() {
        Intent intent = new Intent(getActivity(), BoostActivity.class);
        getActivity().startActivity(intent);
    }


    /**
     * Goes through the same permission gate as the click handlers.
     */
    public void startClean() {
        checkFilePermission(StringDecoder.decode(""));
    }

    /**
     * The first delayed message is sent only below Android M, or when that permission is already
     * granted.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initNotiToolbar();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode(""))
                        == PackageManager.PERMISSION_GRANTED)){
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Each event queues another 500 ms message. Nothing removes earlier ones, so several events in
     * a row run initBackgroundCheck several times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanRefreshEvent event){
        handler.sendEmptyMessageDelayed(0, 500);
    }

}
