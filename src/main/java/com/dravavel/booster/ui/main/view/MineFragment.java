/*
 * A fragment with a total-storage label and four clickable views. onCreate creates and attaches a
 * RateUsPresenter, and onDestroy detaches it. onCreateView inflates the layout, binds the views
 * through ButterKnife and pads the top by the status-bar height. onResume refreshes the storage
 * label from AppConfig. Each click is dispatched by view id: it starts an intent, shows the rating
 * dialog, opens SettingsActivity or shares the app through the presenter.
 */
package com.dravavel.booster.ui.main.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.util3.Logger;
import bs.presenter.Presenter;
import bs.presenter.PresenterHost;
import app.ratedialog.RateUsPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.settings.SettingsActivity;
import com.dravavel.booster.utils.SizeFormatter;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class MineFragment extends Fragment implements View.OnClickListener, PresenterHost {

    // region 字段和属性
    // ====================================================================================

    private static final String TAG = StringDecoder.decode("");


    @BindView(R.id.og)
    TextView totalSpace;

    private Presenter mPresenter;

    private Unbinder unbinder;

    // ====================================================================================
    // endregion 字段和属性

    // region init UI
    // ====================================================================================

    private void initView(View view) {
        // bind sets totalSpace and the click listeners; the returned Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // Padding the top by the status-bar height makes the content start below the status bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }
    // ====================================================================================
    // endregion init UI


    // region OnClick
    // ====================================================================================

    @Override
    @OnClick({R.id.b5, R.id.rx, R.id.qm, R.id.j4})
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.b5:
                // Any exception from startActivity, such as ActivityNotFoundException when no app
                // handles the intent, is caught, so the tap cannot crash the screen.
                try {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.setData(Uri.parse(StringDecoder.decode("")));
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.rx:
                // The dialog is shown only while the host activity exists and is not finishing,
                // because a dialog needs a live window.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mPresenter.showRateDialog(getActivity());
                }

                break;
            case R.id.qm:
                Intent intent = new Intent(v.getContext(), SettingsActivity.class);
                v.getContext().startActivity(intent);
                break;
            case R.id.j4:
                mPresenter.shareApp(getActivity());
                break;
        }
    }

    // ====================================================================================
    // endregion OnClick


    // Shows the total storage size once it is known.
    private void showUsageInfo() {
        Logger.log(TAG, StringDecoder.decode("") + SizeFormatter.bytesToUnitValue(AppConfig.getInstance().getTotalSize()));
        // The label changes only when the converted size is positive; a total of zero leaves the
        // text the layout already shows.
        if ((float) SizeFormatter.bytesToUnitValue(AppConfig.getInstance().getTotalSize()) > 0.0F) {
            totalSpace.setText(SizeFormatter.formatSize(AppConfig.getInstance().getTotalSize()));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.e2, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate and detached in onDestroy, so the presenter lasts as long as the
        // fragment and outlives view recreation, unlike the bound views.
        mPresenter = new RateUsPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears totalSpace and the listeners when the view goes away, while the
        // fragment itself may stay alive.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the label shows whatever AppConfig holds at that moment.
        showUsageInfo();
    }

    public void refreshHomeStatus(boolean isMemberSubscribed) {}
}
