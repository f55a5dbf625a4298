/*
 * Shows details of one installed app from arguments supplied by whoever creates it. onCreate runs
 * initData, which copies the name, version, package, size and date out of the argument bundle and
 * resolves the icon through the PackageManager. When that lookup fails it falls back to a bundled
 * mipmap. onCreateView then inflates the layout, binds the views with ButterKnife and lets
 * initView copy those fields into them, so the fields must be filled before the view is built.
 */
package com.dravavel.booster.ui.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseFragment;
import com.booster.powerful.tool.R;

public class AppDetailFragment extends BaseFragment {
    public static final String TAG = StringDecoder.decode("");

    public static final String KEY_APP_NAME = StringDecoder.decode("");
    public static final String KEY_APP_VERSION = StringDecoder.decode("");
    public static final String KEY_APP_PACKAGENAME = StringDecoder.decode("");
    public static final String KEY_APP_DATE = StringDecoder.decode("");
    public static final String KEY_APP_SIZE = StringDecoder.decode("");
    public static final String KEY_APP_ICON = StringDecoder.decode("");

    @BindView(R.id.a30)
    LinearLayout versionContainer;
    @BindView(R.id.d2)
    ImageView iconImage;
    @BindView(R.id.df)
    TextView versionView;
    @BindView(R.id.d9)
    TextView appNameView;
    @BindView(R.id.dd)
    TextView sizeView;
    @BindView(R.id.da)
    TextView packageView;
    @BindView(R.id.d1)
    TextView dateView;

    String appName;
    String versionName;
    Drawable iconDrawable;
    String appInstallTime;
    String appSize;
    String appPackageName;

    private void initData() {
        // Version is optional: when its key is absent, versionName stays null and initView hides
        // the version row.
        if (getArguments().containsKey(KEY_APP_VERSION)) {
            versionName = getArguments().getString(KEY_APP_VERSION);
        }
        appName = getArguments().getString(KEY_APP_NAME);
        appPackageName = getArguments().getString(KEY_APP_PACKAGENAME);
        // Icon lookup runs only when a package key was passed. A missing key or an uninstalled
        // package both leave iconDrawable null, which drops through to the default image below.
        if (getArguments().containsKey(KEY_APP_PACKAGENAME)) {
            iconDrawable = getIconDrawable(appPackageName);
        }
        if (null == iconDrawable) {
            iconDrawable = getResources().getDrawable(R.mipmap.bu);
        }
        appSize = getArguments().getString(KEY_APP_SIZE);
        appInstallTime = getArguments().getString(KEY_APP_DATE);
        Logger.log(TAG, StringDecoder.decode("") + appName);
    }

    private void initView(View view) {
        Logger.log(TAG, StringDecoder.decode(""));
        // Binding must happen before any view field is touched. The unbinder is handed to
        // BaseFragment through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));
        iconImage.setImageDrawable(iconDrawable);
        appNameView.setText(appName);
        if (versionName != null) {
            versionView.setText(versionName);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the rest of the layout does not
            // shift when there is no version.
            versionContainer.setVisibility(View.INVISIBLE);
        }
        // Each line is a string resource prefix followed by the raw argument. If an argument is
        // missing, Java string concatenation appends the text null.
        String sizeText = getResources().getString(R.string.c7) + appSize;
        sizeView.setText(sizeText);
        String dateText = getResources().getString(R.string.c5) + appInstallTime;
        dateView.setText(dateText);
        String packageText = getResources().getString(R.string.c6) + appPackageName;
        packageView.setText(packageText);
    }

    /**
     * Returns the app's icon for packageName, or null when getApplicationInfo throws
     * NameNotFoundException, so the caller can substitute its default image.
     */
    public Drawable getIconDrawable(String packageName) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = getContext().getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (packageManager == null || applicationInfo == null)
            return null;
        return packageManager.getApplicationIcon(applicationInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data loads here, before onCreateView, so initView finds every field already set.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.eb, container, false);
        initView(view);
        return view;
    }
}
