/*
 * Shows the settings preference screen, backed by a named SharedPreferences file, and reacts to
 * changes in it. onCreatePreferences selects the file and inflates R.xml.h. onResume syncs the
 * shake-boost switch and the visibility of the level item from AppConfig, then registers as a
 * change listener; onPause unregisters, so callbacks arrive only while the fragment is resumed.
 * Depending on the changed key, the callback toggles or updates the level item, logs analytics,
 * stores a timestamp or posts EmptySettingsToken to EventBus. Taps on two keys open AboutActivity
 * or NotificationRemindActivity, and dividers are suppressed.
 */
package com.dravavel.booster.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.config.AppConfig;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.notification.NotificationRemindActivity;
import com.dravavel.booster.ui.widgets.preference.ShakeLevelListPreference;
import com.booster.powerful.tool.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

public class SettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The tag and keys are decoded once, at class initialization, and those values are used for
     * every comparison below.
     */
    public static final String TAG = StringDecoder.getStringFromSo("");

    private static final String KEY_SMART_LOCK = StringDecoder.getStringFromSo("");
    private static final String KEY_SHAKE_BOOST = StringDecoder.getStringFromSo("");
    private static final String KEY_SHAKE_LEVEL = StringDecoder.getStringFromSo("");
    private static int RESULT_ACTION_USAGE_ACCESS_SETTINGS = 101;
    private static int RESULT_ACTION_OVERLAY_ACCESS_SETTINGS = 102;

    private AppConfig settingHelper;

    private Toast mToast;
    private boolean doEventChange = false;
    private boolean doUsageChange = false;

    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                getActivity();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The file name must be set before addPreferencesFromResource, because inflation binds
        // each preference to the manager's SharedPreferences and reads its stored value.
        getPreferenceManager().setSharedPreferencesName(StringDecoder.getStringFromSo(""));
        addPreferencesFromResource(R.xml.h);

        settingHelper = AppConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // setBackgroundColor takes ARGB, so 0xFFFFFFFF is opaque white behind the list.
            view.setBackgroundColor(0xFFFFFFFF);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration at the end of onResume, so the listener is never
        // registered twice.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String pref = preference.getKey();
        if (pref != null) {
            // Keys are matched in order and the first match opens its activity. A null key, or a
            // key with no match, goes to the superclass.
            if (pref.equals(StringDecoder.getStringFromSo(""))) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return true;
            } else if (pref.equals(StringDecoder.getStringFromSo(""))) {
                startActivity(new Intent(getActivity(), NotificationRemindActivity.class));
                return true;
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        final AppConfig configHelper = AppConfig.getInstance();
        if (null != configHelper) {
            // A cast of null succeeds, so a missing level item only skips the visibility calls.
            // The switch lookups below are used unchecked, so KEY_SHAKE_BOOST must exist in
            // R.xml.h.
            Preference shakeLevelPref = (ListPreference)getPreferenceManager().findPreference(KEY_SHAKE_LEVEL);
            // AppConfig decides the switch state here. This sync runs before the listener is
            // registered, so setChecked writes do not reach onSharedPreferenceChanged.
            if (configHelper.isShakeBoostEnabled()) {
                ((SwitchPreferenceCompat)getPreferenceManager().findPreference(KEY_SHAKE_BOOST)).setChecked(true);
                if (null != shakeLevelPref) {
                    shakeLevelPref.setVisible(true);
                }
            } else {
                ((SwitchPreferenceCompat)getPreferenceManager().findPreference(KEY_SHAKE_BOOST)).setChecked(false);
                if (null != shakeLevelPref) {
                    shakeLevelPref.setVisible(false);
                }
            }
        }

        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equalsIgnoreCase(KEY_SHAKE_BOOST)) {
            final boolean shakeBoostSetting = sharedPreferences.getBoolean(key, false);
            ShakeLevelListPreference shakeLevelPref = (ShakeLevelListPreference)getPreferenceManager().findPreference(KEY_SHAKE_LEVEL);
            if (shakeLevelPref != null) {
                shakeLevelPref.setVisible(shakeBoostSetting);
            }
            // Turning the switch off calls AppLogHelper.trackExit; turning it on sends nothing
            // here.
            if (!shakeBoostSetting) {
                app.analytics.AppLogHelper.trackExit(getContext());
            }
        } else if (key.equalsIgnoreCase(KEY_SHAKE_LEVEL)) {
            ShakeLevelListPreference shakeLevelPref = (ShakeLevelListPreference)getPreferenceManager().findPreference(KEY_SHAKE_LEVEL);
            // The level defaults to 1 when the stored value is not an integer. For example, "2"
            // selects index 2, the third entry of R.array.d, while "x" selects the second entry.
            int level = 1;
            try {
                level = Integer.parseInt(shakeLevelPref.getValue());
            } catch (Exception ex) {
                level = 1;
            }
            if (null != getResources()) {
                shakeLevelPref.setCurrentValue(getResources().getStringArray(R.array.d)[level]);
            }

        } else if (key.equalsIgnoreCase(StringDecoder.getStringFromSo(""))) {
            // For this key, an analytics event is sent and the current time, in milliseconds since
            // the epoch, is saved in AppConfig under a decoded key.
            app.analytics.AppLogHelper.sendEventKey(getContext(),StringDecoder.getStringFromSo(""));

            final AppConfig configHelper = AppConfig.getInstance();
            configHelper.putLong(StringDecoder.getStringFromSo(""), new Date().getTime());
        }
        // This check sits outside the if-else chain, so it runs whichever branch above ran. It
        // compares case-sensitively, and a match notifies subscribers of EmptySettingsToken on the
        // default EventBus.
        if (key.equals(StringDecoder.getStringFromSo(""))) {
            EventBus.getDefault().post(new EmptySettingsToken());
        }
    }

    @Override
    public void setDivider(Drawable divider) {
        // The argument is ignored and a transparent drawable is passed up instead. Together with
        // the zero height forced below, this means no divider shows between items.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        super.setDivider(d);
    }

    @Override
    public void setDividerHeight(int height) {
        super.setDividerHeight(0);
    }


}
