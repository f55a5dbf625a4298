/*
 * Backs a RecyclerView list of installed apps held as AppEntry objects, taken from a repository
 * that the AppManager creates with this adapter as its callback. startLoad resumes that
 * repository, pauseLoading pauses it and unregisterListeners releases it. Repository callbacks
 * such as hideLoading and onEmpty rebuild the sorted list through reloadApps. sortMode picks the
 * comparator, and mode 3 also fills each entry's usage count from system usage statistics before
 * re-sorting. Each row shows the label, icon, size state and date, plus a checkbox that mirrors
 * and updates the shared SelectedApps set.
 */
package com.dravavel.booster.ui.appmanager;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import core.apps.AppEntry;
import core.apps.AppManager;
import core.apps.AppRepository;
import core.apps.AppSorting;
import core.apps.SelectedApps;
import ad.callback.AppListCallback;
import ad.callback.EventSender;
import ad.callback.Marker;
import ad.callback.Refreshable;
import ad.callback.SelectedAppListener;
import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.appmanager.holder.AppInfoViewHolder;
import com.dravavel.booster.utils.PermissionUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as both the list adapter and the callback the repository reports to, and startLoad also
 * registers it with SelectedApps, so these events turn into RecyclerView notifications.
 */
class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AppListCallback, EventSender {

    private static final String logTag = StringDecoder.decode("");

    private final AppManagerActivity activity;
    private final AppManager manager;
    /**
     * Created once for this adapter; the same object is handed back to manager.pause, resume and
     * release.
     */
    private final AppRepository repository;
    /**
     * Current rows; getItemCount reports 0 while null. showApps and reloadApps replace the
     * reference, while sorting and usage updates change it in place.
     */
    @Nullable
    private ArrayList<AppEntry> apps;
    // sort mode index, see reloadApps(); 3 orders by usage
    private int sortMode = 1;
    /**
     * True between startLoad and pauseLoading, so manager.resume and manager.pause are each issued
     * once per change of state.
     */
    private boolean loading;
    /**
     * Set by onEmpty; from then on reloadApps rebuilds even when the current list is empty.
     */
    private boolean stopped;
    @Nullable
    private Marker clickListener;
    @Nullable
    private Refreshable completionListener;
    @Nullable
    private SelectedAppListener selectionListener;

    /**
     * The sortMode field keeps its initial 1 whatever is passed here; startLoad or setSortMode
     * sets it later.
     */
    public AppListAdapter(@NonNull AppManager manager, @NonNull AppManagerActivity activity,
                          int sortMode, @NonNull SelectedAppListener listener) {
        this.manager = manager;
        repository = manager.createRepository(this);
        this.activity = activity;
        apps = repository.getApps();
        selectionListener = listener;
    }

    /**
     * Does anything only in mode 3 on API 21+, where UsageStatsManager exists. It queries yearly
     * stats, copies a per-package counter into matching entries, then re-sorts by usage.
     */
    private void loadUsageStats() {
        if (sortMode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Calendar cal = Calendar.getInstance();
            // The query window runs from one calendar year ago up to now.
            cal.add(Calendar.YEAR, -1);
            UsageStatsManager usm = (UsageStatsManager) activity.getSystemService(StringDecoder.decode(""));
            List<UsageStats> usageStatsList =
                    usm.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, cal.getTimeInMillis(), System.currentTimeMillis());

            // With no stats the loop below runs zero times, but sortAndNotify still re-sorts and
            // refreshes the list.
            if (usageStatsList.size() == 0) {
                // No usage data: send the user to the usage access settings
                Intent intent = new Intent(StringDecoder.decode(""));
                // A package URI is attached only above API 28.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    intent.setData(Uri.parse(StringDecoder.decode("") + activity.getPackageName()));
                }
                // If no exported activity handles the intent with that URI, the data is cleared so
                // the plain settings action is started instead.
                if (!PermissionUtils.hasExportedActivity(activity, intent)) {
                    intent.setData(null);
                }
                activity.startActivity(intent);
            }
            PackageManager packageManager = activity.getPackageManager();
            for (UsageStats usageStats : usageStatsList) {
                ApplicationInfo applicationInfo = null;
                boolean bExclude = false;
                try {
                    // Packages in the stats that are no longer installed throw
                    // NameNotFoundException and are skipped.
                    applicationInfo = packageManager.getApplicationInfo(usageStats.getPackageName(), PackageManager.GET_META_DATA);
                    // skip system apps that were never updated
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            && (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        bExclude = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(logTag, StringDecoder.decode("") + e.toString());
                    bExclude = true;
                }
                if (!bExclude) {
                    try {
                        // Each stats record scans every entry, so the cost is records × entries; a
                        // later record for the same package overwrites an earlier count.
                        for (AppEntry e : apps) {
                            if (e.info.packageName.equals(applicationInfo.packageName)) {
                                // read a hidden counter of UsageStats by reflection
                                e.usageCount = usageStats.getClass().getDeclaredField(StringDecoder.decode("")).getInt(usageStats);
                            }
                        }
                    } catch (NoSuchFieldException e) {
                        // A missing or inaccessible field stops the scan for this record only; the
                        // outer loop goes on, and entries not reached keep their old counts.
                        Logger.error(logTag, StringDecoder.decode("") + e.toString());
                    } catch (IllegalAccessException e) {
                        Logger.error(logTag, StringDecoder.decode("") + e.toString());
                    }
                }
            }
            sortAndNotify();
        }
    }

    /**
     * Always sorts by usage whatever sortMode is; it is reached only from the mode-3 path, with
     * apps non-null.
     */
    private void sortAndNotify() {
        Collections.sort(apps, AppSorting.BY_USAGE);
        notifyDataSetChanged();
    }

    /**
     * Finds the row for packageName and sends a partial change, with the name as payload, then
     * tells the selection listener. A null packageName, or a null entry met before a match, ends
     * the scan with a removal notice at that index and skips the listener. For example, a null
     * name on a non-empty list gives notifyItemRemoved(0). If nothing matches, no row is notified
     * but the listener still runs.
     */
    private void notifyAppChanged(String packageName) {
        if (apps == null) return;
        int index = 0;
        for (final AppEntry app : apps) {
            if (packageName == null || app == null || app.info == null) {
                notifyItemRemoved(index);
                return;
            }
            if (app.info.packageName.equals(packageName)) {
                notifyItemChanged(index, packageName);
                break;
            }
            index++;
        }

        if (selectionListener != null) {
            selectionListener.onSelectedAppChanged();
        }
    }

    /**
     * Left empty, as are onRefresh and showLoading below; this adapter takes no action on them.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    /**
     * Rebuild is unforced, so a null result keeps the old rows. Usage counts are then filled in
     * mode 3, and the final notify refreshes rows even when neither step changed anything.
     */
    @Override
    public void hideLoading() {
        Logger.debug(logTag, StringDecoder.decode(""));
        reloadApps(false);
        loadUsageStats();
        notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * The id is matched against package names like the other per-app callbacks.
     */
    @Override
    public void onShowFailed(String appId) {
        notifyAppChanged(appId);
    }

    /**
     * Marks the adapter stopped so reloadApps no longer skips an empty list, rebuilds, then asks
     * the completion listener to refresh.
     */
    @Override
    public void onEmpty() {
        Logger.debug(logTag, StringDecoder.decode(""));
        stopped = true;
        reloadApps(false);

        if (completionListener != null) {
            completionListener.refresh();
        }
    }

    @Override
    public void onClickAd(String packageName) {
        notifyAppChanged(packageName);
    }

    @Override
    public void onRewarded(String packageName) {
        notifyAppChanged(packageName);
    }

    @Override
    public int getItemCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public void onAppSelected(String packageName) {
        notifyAppChanged(packageName);
    }

    /**
     * Takes the given list as is, without sorting; later sorts and usage updates act on this same
     * list.
     */
    @Override
    public void showApps(ArrayList<AppEntry> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public AppInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        view = inflater.inflate(R.layout.item_app_info, parent, false);
        return new AppInfoViewHolder(view);
    }

    public void pauseLoading() {
        if (loading) {
            loading = false;
            manager.pause(repository);
        }
    }

    /**
     * The same mode returns at once. Otherwise the rebuild is forced, so a null result empties the
     * list. Usage counts are not reloaded here; that happens only in hideLoading.
     */
    public void setSortMode(int mode) {
        Logger.debug(logTag, StringDecoder.decode("") + mode);
        if (mode == sortMode) {
            return;
        }
        sortMode = mode;
        reloadApps(true);

    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppInfoViewHolder) {
            AppInfoViewHolder holderApp = (AppInfoViewHolder) holder;
            final AppEntry e = apps.get(position);
            Logger.debug(logTag, StringDecoder.decode("") + e);
            // Reads the entry under its own monitor, so code that updates it under the same lock
            // cannot change it mid-bind.
            synchronized (e) {
                holderApp.entry = e;
                if (e.label != null) {
                    holderApp.mTitle.setText(e.label);
                }

                // Asks the manager for the icon before e.icon is read below.
                manager.ensureIcon(e);

                if (e.icon != null) {
                    holderApp.mAppIcon.setImageDrawable(e.icon);
                }

                // Three states: a known size shows the text; on API 26+ without app-ops permission
                // both views are hidden; otherwise the progress bar stands in while size is null.
                if (e.size != null) {
                    holderApp.updateSizeText(activity.getString(R.string.app_size));
                    holderApp.mProgressBar.setVisibility(View.GONE);
                    holderApp.mSize.setVisibility(View.VISIBLE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.isAppOpsAllowed(activity)) {
                    holderApp.mProgressBar.setVisibility(View.GONE);
                    holderApp.mSize.setVisibility(View.GONE);
                } else {
                    holderApp.mProgressBar.setVisibility(View.VISIBLE);
                    holderApp.mSize.setVisibility(View.GONE);
                }
                holderApp.mDate.setText(e.date);
                // The listener is removed first, so setting the state of a recycled row from
                // SelectedApps does not fire select or deselect.
                holderApp.checkBox.setOnCheckedChangeListener(null);
                if (SelectedApps.getInstance(activity).isSelected(e.info.packageName)) {
                    // setChecked runs only when the shown state differs from the stored selection.
                    if (!holderApp.checkBox.isChecked()) holderApp.checkBox.setChecked(true);
                } else {
                    if (holderApp.checkBox.isChecked()) holderApp.checkBox.setChecked(false);
                }
                // Captures this bind's entry, so a recycled holder writes only the package it
                // currently shows.
                holderApp.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Tracker.onCheckedChanged(buttonView, isChecked);
                        Context context = buttonView.getContext();
                        if (context != null && e != null && e.info != null) {
                            if (isChecked) {
                                SelectedApps.getInstance(context).select(e.info.packageName);
                            } else {
                                SelectedApps.getInstance(context).deselect(e.info.packageName);
                            }
                        }
                    }
                });
                // A click flips the checkbox, which fires the listener above and updates
                // SelectedApps; nothing happens while clickListener is null.
                holderApp.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        if (clickListener != null) {
                            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + e);
                            holderApp.checkBox.setChecked(!holderApp.checkBox.isChecked());
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the list with the comparator of the current sort mode.
     */
    public void reloadApps(boolean forced) {
        Log.d(logTag, StringDecoder.decode(""));
        // Rebuilds after onEmpty, when there is no list yet, or when the list has entries; a
        // non-null empty list before onEmpty is left alone.
        if (stopped || apps == null || !apps.isEmpty()) {
            Logger.debug(logTag, StringDecoder.decode(""));
            Comparator<AppEntry> comparator;
            // Modes 0–3 map to time, size, name and usage; any other value falls back to name.
            switch (sortMode) {
                case 0:
                    comparator = AppSorting.BY_TIME;
                    break;
                case 1:
                    comparator = AppSorting.BY_SIZE;
                    break;
                case 2:
                    comparator = AppSorting.BY_NAME;
                    break;
                case 3:
                    comparator = AppSorting.BY_USAGE;
                    break;
                default:
                    comparator = AppSorting.BY_NAME;
                    break;
            }
            ArrayList<AppEntry> result = repository.rebuild(AppSorting.DEFAULT_FILTER, comparator);
            // A null result replaces the list only when forced. For example, setSortMode(2)
            // forces, so a null rebuild leaves getItemCount at 0.
            if (result != null || forced) {
                apps = result;
                Log.d(logTag, StringDecoder.decode("") + (apps == null));
                notifyDataSetChanged();
            }
        } else {
            Logger.debug(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Undoes startLoad: releases the repository and drops this adapter's SelectedApps listener.
     */
    public void unregisterListeners() {
        Log.d(logTag, StringDecoder.decode(""));
        manager.release(repository);
        SelectedApps.getInstance(activity).removeListener(this);
    }

    /**
     * On the first call the mode is stored and the repository resumed without a rebuild. While
     * already loading it defers to setSortMode, which rebuilds only on a change. The SelectedApps
     * listener is added on every call.
     */
    public void startLoad(int mode) {
        long start = System.currentTimeMillis();
        Logger.debug(logTag, StringDecoder.decode("") + loading);
        if (!loading) {
            loading = true;
            sortMode = mode;
            manager.resume(repository);
        } else
            setSortMode(mode);
        Logger.debug(logTag, StringDecoder.decode("") + (System.currentTimeMillis() - start));
        SelectedApps.getInstance(activity).addListener(this);
    }

    public void setClickListener(@Nullable Marker listener) {
        clickListener = listener;
    }

    public void setCompletionListener(@Nullable Refreshable listener) {
        this.completionListener = listener;
    }

}
