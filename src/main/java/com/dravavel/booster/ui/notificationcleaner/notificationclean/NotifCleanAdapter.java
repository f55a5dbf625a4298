/*
 * RecyclerView adapter that lists captured notifications and lets the user open one.
 * resetNotifications replaces the whole list, while remove and removeNotif drop single rows with
 * an item-removed animation. onBindViewHolder fills each row with the text, the posting app's icon
 * and label, and a time whose format depends on whether it was posted today. Tapping a row fires
 * the notification's PendingIntent or launches its app, then deletes the entry from
 * NotificationRepository; the tap does not remove the row from this adapter's list.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.Logger;
import bs.notification.NotificationRepository;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotifCleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = NotifCleanAdapter.class.getSimpleName();
    private Context mContext;

    /**
     * Backing list owned by the adapter; callers' lists are copied into it, never kept.
     */
    private List<NotificationInfo> mJunkNotifications;

    public NotifCleanAdapter(Context context) {
        mContext = context;
        mJunkNotifications = new ArrayList<NotificationInfo>();
    }

    public void initData() {
    }

    /**
     * Returns the length in milliseconds of one unit of the Calendar field starting now, by adding
     * one unit to the current time and subtracting; for DAY_OF_YEAR this is normally 86,400,000.
     */
    private long getFieldInMillis(int field) {
        Calendar c = Calendar.getInstance();
        long afterNow = c.getTimeInMillis();
        c.add(field, 1);
        long nextaddtime = c.getTimeInMillis();
        return nextaddtime - afterNow;
    }

    /**
     * Counts whole units of the field between now and time by bucketing both epoch millisecond
     * values with integer division. For example, with one-day units a time 3 hours earlier usually
     * falls in the same bucket and gives 0, while one in the previous bucket gives -1. Buckets
     * count from the epoch, not from local midnight.
     */
    public long diff(long time, int field) {
        long nextaddMS = getFieldInMillis(field);
        Calendar now = Calendar.getInstance();
        long afterNowMS = now.getTimeInMillis();
        return (time / nextaddMS - afterNowMS / nextaddMS);
    }

    public List<NotificationInfo> getData() {
        return mJunkNotifications;
    }

    @Override
    public int getItemCount() {
        return mJunkNotifications.size();
    }

    /**
     * Sets the app's icon as the image's background; null arguments or any lookup failure leave
     * the view as it was.
     */
    public void loadIconInto(ImageView imageView, ApplicationInfo notification) {
        if (imageView == null || notification == null) return;
        Context context = imageView.getContext();
        PackageManager packageManager = context.getPackageManager();
        Drawable drawable;
        try {
            drawable = packageManager.getApplicationIcon(notification);
            imageView.setBackground(drawable);
        } catch (Exception localException) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        JunkNotificationViewHolder notificationViewHolder = (JunkNotificationViewHolder) holder;
        NotificationInfo info = mJunkNotifications.get(pos);

        if (info.getContentText() != null) {
            notificationViewHolder.mContentView.setText(info.getContentText());
            notificationViewHolder.mContentView.setVisibility(View.VISIBLE);
        } else {
            notificationViewHolder.mContentView.setVisibility(View.GONE);
        }

        try {
            // If the package is no longer installed, the catch skips both icon and title, so a
            // recycled holder keeps whatever it showed before.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(info.getTargetPackage(), 0);
            loadIconInto(notificationViewHolder.mNotificationIcon, appInfo);
            // An empty or missing title falls back to the app's label.
            if (info.getNotificationTitle() != null && !info.getNotificationTitle().isEmpty()) {
                notificationViewHolder.mTitleView.setText(info.getNotificationTitle());
            } else {
                notificationViewHolder.mTitleView.setText(mContext.getPackageManager().getApplicationLabel(appInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The lambda captures this row's info object, not its position.
        notificationViewHolder.rootView.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Without a PendingIntent the app's launch intent is started; any exception from
            // starting it is caught and logged.
            if (info.pendingIntent == null) {
                Logger.log(TAG, StringDecoder.decode(""));
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(info.getTargetPackage());
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.log(TAG, StringDecoder.decode(""));
                    e.printStackTrace();
                }
            } else {
                Logger.log(TAG, StringDecoder.decode("") + info.pendingIntent.toString());
                try {
                    info.pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Logger.log(TAG, StringDecoder.decode(""));
                    e.printStackTrace();
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(info.getTargetPackage());
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // remove this item.
            NotificationRepository.getInstance(mContext).deleteNotification(info);
        });

        SimpleDateFormat simpleDateFormat;
        // A diff of 0 means the post time shares the current day bucket, which picks the first
        // format; any other value picks the second.
        if (diff(info.getPostTime(), Calendar.DAY_OF_YEAR) == 0) {
            simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(""));
        } else {
            simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(""));
        }

        notificationViewHolder.mNotificationTime.setText(simpleDateFormat.format(new Date(info.getPostTime())));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.ed, parent, false);
        RecyclerView.ViewHolder holder = new JunkNotificationViewHolder(v);
        return holder;
    }


    /**
     * Removes by position and returns the removed item so the caller can act on it; pos must be in
     * range or get throws.
     */
    public NotificationInfo remove(int pos) {
        final NotificationInfo info = mJunkNotifications.get(pos);
        synchronized (this) {
            if (mJunkNotifications.contains(info)) {
                mJunkNotifications.remove(pos);
                notifyItemRemoved(pos);
            }
        }
        return info;
    }

    /**
     * Removes the first row whose id equals info's id and animates at its index; no match leaves
     * the list unchanged.
     */
    public void removeNotif(NotificationInfo info) {
        synchronized (this) {
            boolean matched = false;
            int pos = 0;
            for (NotificationInfo n : mJunkNotifications) {
                if (n.getId() == info.getId()) {
                    matched = true;
                    break;
                } else {
                    pos++;
                }
            }
            if (matched) {
                mJunkNotifications.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    /**
     * reset new datas.
     *
     * @param infos new data.
     */
    public void resetNotifications(List<NotificationInfo> infos) {
        // notifyDataSetChanged rebinds every row, without per-item animations.
        mJunkNotifications.clear();
        mJunkNotifications.addAll(infos);
        notifyDataSetChanged();
    }
}
