/*
 * Shows a preference screen, built from an XML resource, backed by a named SharedPreferences file.
 * The Wi-Fi scan switch is hidden on devices without scan support, and on every resume it is set
 * from AppConfig. The fragment listens for preference changes from onResume until onPause, but the
 * callback does nothing. Dividers are forced transparent and zero-height whatever value is passed,
 * and the list gets a white background.
 */
package com.dravavel.booster.ui.wifispeed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.config.AppConfig;
import app.device.DeviceUtils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class WifiSettingsFragment
		extends PreferenceFragmentCompat
		implements SharedPreferences.OnSharedPreferenceChangeListener {
  public static final String TAG = StringDecoder.decode("");
  private static final String KEY_ENABLE_WIFI_SCAN = StringDecoder.decode("");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Must come before addPreferencesFromResource so the inflated preferences read and write this
    // file.
    getPreferenceManager().setSharedPreferencesName(StringDecoder.decode(""));
    addPreferencesFromResource(R.xml.j);
    // The key must exist in the XML; findPreference's result is used without a null check.
    getPreferenceManager().findPreference(KEY_ENABLE_WIFI_SCAN).setVisible(DeviceUtils.isWifiScanSupported());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    if (view != null) {
      view.setBackgroundColor(Color.WHITE);
      return view;
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so the listener is only attached while the fragment
    // is resumed.
    getPreferenceManager().getSharedPreferences()
      .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppConfig config = AppConfig.getInstance();
    if (config != null) {
      SwitchPreferenceCompat enableWifiScan = getPreferenceManager().findPreference(
        KEY_ENABLE_WIFI_SCAN);
      // Overwrites the switch each time the fragment resumes, so the value from AppConfig wins
      // over the stored preference.
      enableWifiScan.setChecked(config.isWifiScanEnabled());
    }
    getPreferenceManager().getSharedPreferences()
      .registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }

  @Override
  public void setDivider(Drawable divider) {
    // The argument is ignored; a transparent drawable is always used.
    super.setDivider(new ColorDrawable(Color.TRANSPARENT));
  }


  @Override
  public void setDividerHeight(int height) {
    // The height is always 0, whatever the caller passes.
    super.setDividerHeight(0);
  }
}
