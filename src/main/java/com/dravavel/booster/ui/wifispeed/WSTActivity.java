/*
 * Measures and shows the download speed of the current Wi-Fi connection. onCreate starts a looping
 * animation and posts initViews. initViews loads an ad, fills in the network name and security
 * type, and sends MSG_DOWNLOAD_TEST. mHandler then starts SpeedTestManager with this activity as
 * the listener. The listener callbacks only enqueue messages, so mHandler applies progress, the
 * final result and errors to the views. A final result or an error replaces the animation with a
 * status icon chosen from signal strength. When opened with the security-position extra, the
 * status is always shown as healthy and one entry is removed from the shared virus list.
 */
package com.dravavel.booster.ui.wifispeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.settings2.AdLoader;
import app.analytics.AppLogHelper;
import app.config.AppConfig;
import app.speedtest.SpeedTestManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.StatusBarUtils;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppGroup;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.booster.powerful.tool.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

//Wi-Fi Speed Test
public class WSTActivity extends ToolBarActivity implements SpeedTestManager.SpeedTestListener {

    /**
     * These are message codes for mHandler and must stay distinct.
     */
    private static final int MSG_ALL_RES = 4;
    private static final int MSG_DOWNLOAD_SPEED_UPDATE = 3;
    private static final int MSG_DOWNLOAD_ERROR = 2;
    private static final int MSG_DOWNLOAD_TEST = 1;
    /**
     * The security levels are ordered so getWifiSecurity can compare them with >=: NONE < WEP <
     * PSK < EAP.
     */
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;

    /**
     * This is the intent extra key. Its presence sets mFromSecurity, and its int value is the list
     * index removed in updateWifiSafe.
     */
    public static final String EXTRA_CLICK_SECURITY_POSITION = StringDecoder.decode("");
    @BindView(R.id.a03)
    Toolbar mToolbar;
    @BindView(R.id.be)
    LinearLayout adContainer;
    @BindView(R.id.mi)
    ImageView ivWifiStatus;
    @BindView(R.id.n5)
    LottieAnimationView laWifiStatus;
    @BindView(R.id.a1p)
    TextView tvWifiStatus;
    @BindView(R.id.a1_)
    TextView tvNetName;
    @BindView(R.id.a1b)
    TextView tvNetType;
    @BindView(R.id.a1a)
    TextView tvNetSpeed;

    private WifiManager wifiManager;
    /**
     * When true, no ad is loaded, the status is forced to healthy, and the security label is
     * always the strongest one.
     */
    private boolean mFromSecurity;
    /**
     * Stays 0 when there is no intent or no extra.
     */
    private int mClickPos = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops late messages, so a finishing activity neither starts a test nor updates
            // views.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_DOWNLOAD_TEST:
                    SpeedTestManager.startTest(WSTActivity.this);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    setNetSpeed(R.string.ss);
                    // An error still refreshes the network data and swaps the animation for a
                    // status icon, so the spinner does not run forever.
                    runOnUiThread(() -> initWifiStatus());
                    break;
                case MSG_DOWNLOAD_SPEED_UPDATE:
                    // obtainMessage boxed the long as a Long, and this cast unboxes it.
                    long speedUpdate = (long) msg.obj;
                    onSpeedUpdate(speedUpdate);
                    break;
                case MSG_ALL_RES:
                    long aLong = (long) msg.obj;
                    onShowAllResult(aLong);
                    break;
            }
        }
    };

    @OnClick(R.id.mu)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mu:
                if (!isFinishing()) {
                    AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx);
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.ax));

        ViewGroup title = this.findViewById(R.id.t5);
        // Moves the title bar down by the status-bar height so its content sits below the status
        // bar.
        title.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        if (getIntent() != null) {
            // hasExtra is read separately because getIntExtra returns 0 both when the extra is
            // missing and when position 0 was passed.
            mFromSecurity = getIntent().hasExtra(EXTRA_CLICK_SECURITY_POSITION);
            mClickPos = getIntent().getIntExtra(EXTRA_CLICK_SECURITY_POSITION, 0);
        }
        showTestingAnimation();
        AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
        // Posting with zero delay runs initViews on a later pass of the main loop, after onCreate
        // has returned and the animation is running.
        tvWifiStatus.postDelayed(() -> initViews(), 0);
    }

    private void initViews() {
        showAdsUseFeedList();
        initWifiData();
        // Start Speed Test
        beginTest();
    }

    private void initWifiData() {
        // If the manager is missing, the activity closes; the return stops anything from using the
        // null field.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(StringDecoder.decode(""));
        if (wifiManager == null) {
            finish();
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Removes every occurrence of the decoded marker from the SSID. If there is no connection
        // info, the string resource sv is shown instead.
        String ssid = wifiInfo != null ? wifiInfo.getSSID().replace(StringDecoder.decode(""), "") : getString(R.string.sv);
        tvNetName.setText(ssid);
        tvNetType.setText(getWifiSecurity());
    }

    /**
     * Called when the test ends or fails. It re-reads the network data, then replaces the
     * animation with a static icon and status text.
     */
    private void initWifiStatus() {
        initWifiData();
        ivWifiStatus.setVisibility(View.VISIBLE);
        laWifiStatus.setVisibility(View.GONE);
        // On the security path the healthy state is shown whatever the signal is, and the virus
        // list is updated.
        if (mFromSecurity) {
            ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.np));
            tvWifiStatus.setText(R.string.t1);
            tvWifiStatus.setTextColor(getResources().getColor(R.color.cf));
            updateWifiSafe();
        } else {
            // Maps getWifiState: 2 is healthy, 1 is fair, 0 is interference, and -1 (no Wi-Fi or
            // an RSSI out of range) falls to default.
            switch (getWifiState()) {
                case 0://干扰
                    ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.nq));
                    tvWifiStatus.setText(R.string.sz);
                    tvWifiStatus.setTextColor(getResources().getColor(R.color.ce));
                    break;
                case 1://一般
                    ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.no));
                    tvWifiStatus.setText(R.string.t2);
                    tvWifiStatus.setTextColor(getResources().getColor(R.color.cg));
                    break;
                case 2://健康
                    ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.np));
                    tvWifiStatus.setText(R.string.t1);
                    tvWifiStatus.setTextColor(getResources().getColor(R.color.cf));
                    break;
                default:
                    ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.m3));
                    tvWifiStatus.setText(R.string.t5);
                    tvWifiStatus.setTextColor(getResources().getColor(R.color.ch));
                    break;
            }
            AppLogHelper.sendEventKey(getBaseContext(), StringDecoder.decode(""));
        }
    }

    /**
     * Classifies RSSI in dBm: -65 to -1 gives 2, -80 to -66 gives 1, and -99 to -81 gives 0. For
     * example, -70 gives 1. Zero or above, -100 or below, no Wi-Fi, or no info all give -1.
     */
    public int getWifiState() {
        if (!isWifiConnect()) return -1;
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return -1;
        }
        int rssi = info.getRssi();
        if (rssi >= -65 && rssi < 0) {
            return 2;
        } else if (rssi >= -80 && rssi < -65) {
            return 1;
        } else if (rssi > -100 && rssi < -80) {
            return 0;
        }
        return -1;
    }

    private void showTestingAnimation() {
        ivWifiStatus.setVisibility(View.GONE);
        laWifiStatus.setVisibility(View.VISIBLE);
        // The composition loads synchronously, so onCreate waits until the file has been read.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""));
        laWifiStatus.setComposition(composition);
        // A repeat count of -1 loops forever, until initWifiStatus hides the view or onDestroy
        // cancels the animation.
        laWifiStatus.setRepeatCount(-1);
        laWifiStatus.playAnimation();
        tvWifiStatus.setText(R.string.tb);
        tvWifiStatus.setTextColor(getResources().getColor(R.color.cf));
    }

    private void onShowAllResult(long result) {
        setReport(result);
        runOnUiThread(() -> initWifiStatus());
    }

    private void onSpeedUpdate(long result) {
        setReport(result);
    }

    private void setReport(long size) {
        // size goes through a String into BigDecimal, is divided by the decoded divisor, and is
        // rounded half-up to 2 decimals. For example, a quotient of 12.345 becomes 12.35.
        // doubleValue then drops trailing zeros, so 12.50 prints as "12.5" before the decoded unit
        // text is appended.
        BigDecimal speed = new BigDecimal(size + "").divide(new BigDecimal(StringDecoder.decode("")), 2, RoundingMode.HALF_UP);
        setNetSpeed(speed.doubleValue() + StringDecoder.decode(""));
    }

    /**
     * The int overload shows a string resource; the String overload below shows literal text.
     */
    private void setNetSpeed(int strId) {
        tvNetSpeed.setText(strId);
    }

    private void setNetSpeed(String str) {
        tvNetSpeed.setText(str);
    }

    @Override
    public void onDownloadSpeedUpdate(long result) {
        // The callbacks only enqueue messages, so all view changes happen in mHandler on the main
        // thread, whatever thread SpeedTestManager calls from.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_SPEED_UPDATE, result));
    }

    @Override
    public void onDownloadResult(long result) {
        // The final result shows the last speed and then replaces the animation.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_ALL_RES, result));
    }

    @Override
    public void onDownloadError() {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
    }

    private void beginTest() {
        // Placeholder text stays in the speed field until the first update or an error.
        setNetSpeed(R.string.sy);
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_TEST);
    }

    /**
     * Checks key management strongest first. PSK wins even if EAP is also allowed, then EAP or
     * 802.1X, then WEP when the first WEP key is set, otherwise none.
     */
    private int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * Finds the saved configuration whose stripped SSID and network id both match the current
     * connection. PSK and EAP give t7, WEP gives t6, and none gives t0. No connection info, no
     * saved list, an empty list, or no match all give sv.
     */
    private String getWifiSecurity() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
        if (configList != null && configList.size() > 0) {
            for (WifiConfiguration config : configList) {
                String configSSID = config.SSID.replace(StringDecoder.decode(""), "");
                // Checked inside the loop, so an empty list skips this check and reaches the sv
                // fallback at the end.
                if (wifiInfo == null) {
                    return getString(R.string.sv);
                }
                String currSSID = wifiInfo.getSSID().replace(StringDecoder.decode(""), "");
                if (currSSID.equals(configSSID) && wifiInfo.getNetworkId() == config.networkId) {
                    if (mFromSecurity) {
                        return getString(R.string.t7);
                    }
                    int security = getSecurity(config);
                    if (security >= SECURITY_PSK) {
                        return getString(R.string.t7);
                    } else if (security >= SECURITY_WEP) {
                        return getString(R.string.t6);
                    } else {
                        return getString(R.string.t0);
                    }
                }
            }
        }
        return getString(R.string.sv);
    }

    /**
     * Also called from onNewIntent. mFromSecurity is not re-read there, so the original launch
     * intent still decides whether an ad loads.
     */
    private void showAdsUseFeedList() {
        if (mFromSecurity) {
            return;
        }
        AdLoader.loadAd(this, adContainer, StringDecoder.decode(""), 4, new AdLoader.AdListener() {
            @Override
            public void onAdLoaded() {
                AppLogHelper.sendEventKey(getBaseContext(), StringDecoder.decode(""));
            }
        });
    }

    /**
     * Returns true only when ConnectivityManager is available and the Wi-Fi network info exists
     * and is connected.
     */
    public boolean isWifiConnect() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(StringDecoder.decode(""));
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (laWifiStatus != null) {
            // Stops the endless animation loop when the activity goes away.
            laWifiStatus.cancelAnimation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The extras of the new intent are not parsed again; only the ad request repeats.
        showAdsUseFeedList();
    }

    /**
     * Removes the entry at index mClickPos (the int overload of remove works by index). It then
     * sets the list back so observers are notified, stores a decoded flag as true, and returns
     * RESULT_OK. mClickPos must be a valid index into the current list.
     */
    private void updateWifiSafe() {
        List<VirusAppGroup> listData = (List<VirusAppGroup>) VirusAppViewModel.getVirusAppInfoListData().getValue();
        listData.remove(mClickPos);
        VirusAppViewModel.getVirusAppInfoListData().setValue(listData);
        AppConfig.getInstance().putBoolean(StringDecoder.decode(""), true);
        setResult(Activity.RESULT_OK);
    }
}
