/*
 * SettingsFragment is hosted in lock_setting_container. It inflates lock_settings and routes the
 * lock_change_pattern preference to LockReplacePasswordAct, where a new pattern is drawn twice.
 */
package com.dravavel.booster.ui.applock.gui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.applock.databases.prefrence.AdvancedPreference;
import com.dravavel.booster.ui.base.BaseActivity;

/** The app lock's settings: change the pattern. */
public class LockSettingAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_setting);
        Toolbar toolbar = findViewById(R.id.a03);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.lock_settings);
        toolbar.setNavigationOnClickListener(v -> finish());
        // On recreation the fragment manager restores the existing fragment, and adding another
        // here would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lock_setting_container, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.lock_settings, rootKey);
            AdvancedPreference changePattern = findPreference("lock_change_pattern");
            // The key must exist in lock_settings. Otherwise findPreference returns null and this
            // call throws.
            changePattern.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(getContext(), LockReplacePasswordAct.class));
                // Returning true marks the click as handled.
                return true;
            });
        }
    }
}
