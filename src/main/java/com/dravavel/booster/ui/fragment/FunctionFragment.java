/*
 * Shows a list of features and starts the activity tied to the tapped entry. The layout is
 * inflated and bound in onCreateView, the adapter's click listener calls doWith, and doWith sorts
 * the entry's action into a branch index. Depending on the branch, it checks file access, a
 * runtime permission or notification-listener access before jumpToFunction starts the target. The
 * handler and the checkPermission runnable are shared between the storage-settings polling in
 * checkFilePermission and onActivityResult, which cancels that polling.
 */
package com.dravavel.booster.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.FeatureRegistry;

import app.model.FeatureItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.adapter.FunctionFragAdapter;
import com.dravavel.booster.ui.permission.PermissionUI;
import com.dravavel.booster.ui.permissionguide.Android11StoragePerDialog;
import com.dravavel.booster.ui.permissionguide.NotificationGuideActivity;
import com.dravavel.booster.ui.widget.WidgetActivity1;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;

import java.util.Arrays;
import java.util.List;

public class FunctionFragment extends Fragment {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Request code for the all-files-access settings screen; onActivityResult matches it to stop
     * the polling runnable.
     */
    private static final int REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE = 39030;

    @BindView(R.id.s5)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    /**
     * Main-thread handler that runs the checkPermission polling loop.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler();
    /**
     * Set only once the settings screen has been launched, so it stays null until then and
     * onActivityResult checks for that.
     */
    Runnable checkPermission;

    public FunctionFragment() {
        // Required empty public constructor
    }

    public static FunctionFragment newInstance() {
        FunctionFragment fragment = new FunctionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.e0, container, false);
        // Binding has to happen before initRecycleview, which reads the bound recyclerView.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the storage settings screen removes any poll still queued, so no further
        // run reaches jumpToFunction.
        if (requestCode == REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE) {
            if (handler != null && checkPermission != null) {
                handler.removeCallbacks(checkPermission);
            }
        }
    }

    @OnClick({R.id.a3q})
    public void onclick(View view) {
        // Only the R.id.a3q view is wired to this method, so other ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.a3q:
                startActivity(new Intent(getActivity(), WidgetActivity1.class));
                return;
        }
    }

    private void initViews(View view) {
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, statusBarHeight, 0, 0);
        initRecycleview();
    }

    private void initRecycleview() {
        // The same list object is captured by the click listener, so adapter positions index
        // directly into it.
        List featureItemList = FeatureRegistry.getInstance().createFeatureList(getActivity());
        FunctionFragAdapter functionFragAdapter = new FunctionFragAdapter(getActivity(), featureItemList);
        recyclerView.setAdapter(functionFragAdapter);
        functionFragAdapter.setOnItemClickListener((view, position) -> doWith(featureItemList, position));
    }

    private void doWith(List<FeatureItem> featureItemList, int position) {
        // Assumes position is a valid index into the list the adapter was built from.
        FeatureItem item = featureItemList.get(position);
        Class[] activityClass = item.getActivityClasses();
        String action = item.getAction();

        // The same intent is filled here and passed on to whichever branch starts the activity.
        final Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), action);
        // Map the action to a branch index by its hash, confirmed with equals
        int featureIndex;
        // Two-step match: the hash picks a candidate and equals confirms it, so an action that
        // only shares a hash gets -1. Any action not matched gets -1 as well and is started
        // directly.
        switch (action.hashCode()) {
            case -1814237425:
                featureIndex = action.equals(StringDecoder.decode("")) ? 19 : -1;
                break;
            case -1789876998:
                featureIndex = action.equals(StringDecoder.decode("")) ? 11 : -1;
                break;
            case -1708856474:
                featureIndex = action.equals(StringDecoder.decode("")) ? 13 : -1;
                break;
            case -705641728:
                featureIndex = action.equals(StringDecoder.decode("")) ? 1 : -1;
                break;
            case -55003207:
                featureIndex = action.equals(StringDecoder.decode("")) ? 18 : -1;
                break;
            case 2368532:
                featureIndex = action.equals(StringDecoder.decode("")) ? 12 : -1;
                break;
            case 3649301:
                featureIndex = action.equals(StringDecoder.decode("")) ? 14 : -1;
                break;
            case 73865950:
                featureIndex = action.equals(StringDecoder.decode("")) ? 3 : -1;
                break;
            case 93922211:
                featureIndex = action.equals(StringDecoder.decode("")) ? 16 : -1;
                break;
            case 94746185:
                featureIndex = action.equals(StringDecoder.decode("")) ? 0 : -1;
                break;
            case 109211285:
                featureIndex = action.equals(StringDecoder.decode("")) ? 15 : -1;
                break;
            case 349041218:
                featureIndex = action.equals(StringDecoder.decode("")) ? 9 : -1;
                break;
            case 561774310:
                featureIndex = action.equals(StringDecoder.decode("")) ? 5 : -1;
                break;
            case 567859955:
                featureIndex = action.equals(StringDecoder.decode("")) ? 8 : -1;
                break;
            case 672908035:
                featureIndex = action.equals(StringDecoder.decode("")) ? 7 : -1;
                break;
            case 748307027:
                featureIndex = action.equals(StringDecoder.decode("")) ? 10 : -1;
                break;
            case 758750007:
                featureIndex = action.equals(StringDecoder.decode("")) ? 2 : -1;
                break;
            case 1055222114:
                featureIndex = action.equals(StringDecoder.decode("")) ? 17 : -1;
                break;
            case 1999394194:
                featureIndex = action.equals(StringDecoder.decode("")) ? 4 : -1;
                break;
            case 2032871314:
                featureIndex = action.equals(StringDecoder.decode("")) ? 6 : -1;
                break;
            default:
                featureIndex = -1;
                break;
        }
        // Indexes 0 to 13 all share the file-permission path. Index 16 and unmatched actions fall
        // to default and jump unchanged.
        switch (featureIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                checkFilePermission(intent, action, activityClass);
                return;
            case 14:
                // The callback ignores the grant result and jumps with a replacement action
                // whether or not the permission was granted.
                PermissionUI.requestPermissions(getActivity(), Arrays.asList(new String[]{StringDecoder.decode("")}), (grantedPerms, deniedPerms, allGranted) -> jumpToFunction(intent, StringDecoder.decode(""), activityClass));
                return;
            case 15:
                // Only the action argument changes. The extra already put on the intent keeps the
                // original value.
                action = StringDecoder.decode("");
                break;
            case 17:
                // Without notification-listener access, the guide screen opens instead and the
                // feature is not started. With access, the flow continues to the jump.
                if (!PermissionUtils.isNotificationListenerEnabled(getActivity())) {
                    intent.setClass(getActivity(), NotificationGuideActivity.class);
                    startActivityForResult(intent, 0);
                    return;
                }
                break;
            case 18:
            case 19:
                // Adds a second extra carrying the action, on top of the one put earlier.
                intent.putExtra(StringDecoder.decode(""), action);
                break;
            default:
                break;
        }
        // Reached by branches 15 to 19 and by default.
        jumpToFunction(intent, action, activityClass);
    }

    private void checkFilePermission(final Intent intent, final String action, final Class<?>[] activityClass) {
        // On API 30 and above, all-files access is checked. Older versions go through a runtime
        // permission request whose callback jumps regardless of the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean permission = Environment.isExternalStorageManager();
            if (!permission) {
                Android11StoragePerDialog dialog = new Android11StoragePerDialog(new Android11StoragePerDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent settingsIntent = new Intent(StringDecoder.decode(""));
                        // The URI is built by appending this app's package name to the decoded
                        // prefix.
                        Uri uri = Uri.parse(StringDecoder.decode("") + getActivity().getPackageName());
                        settingsIntent.setData(uri);
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Both checks must pass before the settings screen opens. Otherwise
                        // confirming does nothing and no jump follows.
                        if (!PackageUtils.isActivityGone(getActivity())) {
                            boolean canResolve = PermissionUtils.hasExportedActivity(getActivity(), settingsIntent);
                            if (canResolve) {
                                startActivityForResult(settingsIntent, REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE);
                                checkPermission = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Polls every 100 ms by re-posting itself until access is
                                        // granted, then jumps once. The loop stops silently if the
                                        // activity goes away.
                                        if (!PackageUtils.isActivityGone(getActivity())) {
                                            boolean permission = Environment.isExternalStorageManager();
                                            if (!permission) {
                                                handler.postDelayed(this, 100);
                                            } else {
                                                jumpToFunction(intent, action, activityClass);
                                            }
                                        }
                                    }
                                };
                                // The first poll is scheduled right after the settings screen is
                                // launched.
                                handler.postDelayed(checkPermission, 100);
                            }
                        }
                    }

                    @Override
                    public void cancel() {
                        // Dismissing the dialog still opens the feature without all-files access.
                        jumpToFunction(intent, action, activityClass);
                    }
                });
                dialog.show(getChildFragmentManager(), StringDecoder.decode(""));
            } else {
                jumpToFunction(intent, action, activityClass);
            }
        } else {
            PermissionUI.requestPermissions(getActivity(), Arrays.asList(new String[]{StringDecoder.decode("")}), (grantedPerms, deniedPerms, allGranted) -> jumpToFunction(intent, action, activityClass));
        }
    }

    /**
     * Returns without starting anything if the host activity is gone. activityClass must have at
     * least one entry, and at least two on the alternate path.
     */
    final void jumpToFunction(Intent intent, String action, Class<?>[] activityClass) {
        if (PackageUtils.isActivityGone(getActivity())) {
            return;
        }
        intent.setClass(getActivity(), activityClass[0]);
        // For one specific action, when the stored flag (default true) is false, a fresh intent to
        // activityClass[1] replaces the prepared one. That drops the extras added earlier and sets
        // two new ones.
        if (action.hashCode() == 1167601801 && action.equals(StringDecoder.decode(""))
                && !SettingsStore.getInstance().getBoolean(StringDecoder.decode(""), true)) {
            intent = new Intent(getActivity(), activityClass[1]);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        startActivity(intent);
        // Overrides the default transition with the app's enter animation and a fade out.
        getActivity().overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if the view was never created.
        if (unbinder != null) unbinder.unbind();
    }
}
