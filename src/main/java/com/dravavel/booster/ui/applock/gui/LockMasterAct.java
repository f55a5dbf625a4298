/*
 * onCreate first checks whether a pattern has been stored. If none has, it hands over to
 * LockReplacePasswordAct and closes, so this list opens only once a pattern exists. Otherwise it
 * fills a RecyclerView with the CommLockInfo list from LockInfoManager, one AppHolder row per app.
 * Each row's switch calls LockInfoManager's lock or removeLock and then copies the new state into
 * its CommLockInfo.
 */
package com.dravavel.booster.ui.applock.gui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.applock.databases.bean.CommLockInfo;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.utils.SettingsStore;

import java.util.List;

import support.lock.LockInfoManager;

/** The app lock: the launchable apps, each with a lock switch. Before any pattern exists, the user sets one. */
public class LockMasterAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SettingsStore.getInstance().isAppLockPatternSet()) {
            startActivity(new Intent(this, LockReplacePasswordAct.class));
            // Finishing right after starting the pattern screen keeps this activity off the back
            // stack. Returning skips building a layout for an activity that is already closing.
            finish();
            return;
        }
        setContentView(R.layout.lock_master);
        Toolbar toolbar = findViewById(R.id.a03);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.kp);
        toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.lock_app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is fetched once, here. Later switch changes update its beans in place rather
        // than reloading it.
        list.setAdapter(new AppAdapter(LockInfoManager.getInstance().getAllLockInfos()));
    }

    private static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final SwitchCompat lockSwitch;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.lock_app_icon);
            name = itemView.findViewById(R.id.lock_app_name);
            lockSwitch = itemView.findViewById(R.id.lock_app_switch);
        }
    }

    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {
        private final List<CommLockInfo> infos;

        AppAdapter(List<CommLockInfo> infos) {
            this.infos = infos;
        }

        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lock_app_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppHolder holder, int position) {
            CommLockInfo info = infos.get(position);
            PackageManager pm = getPackageManager();
            // getAppInfo must be non-null here, because loadIcon and loadLabel are called on it
            // directly.
            holder.icon.setImageDrawable(info.getAppInfo().loadIcon(pm));
            holder.name.setText(info.getAppInfo().loadLabel(pm));
            // Clearing the listener first matters on a recycled holder. Without it, setChecked
            // would fire the previous row's listener and lock or unlock that other app.
            holder.lockSwitch.setOnCheckedChangeListener(null);
            holder.lockSwitch.setChecked(info.isLocked());
            holder.lockSwitch.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    LockInfoManager.getInstance().lock(info.getPackageName());
                } else {
                    LockInfoManager.getInstance().removeLock(info.getPackageName());
                }
                // Keeping the bean in step means a row that scrolls off and back is bound with the
                // state the user last chose.
                info.setLocked(checked);
            });
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    }
}
