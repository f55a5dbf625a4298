/*
 * Lists suggested features in a RecyclerView, one row per FeatureInfo. getItemViewType returns the
 * entry's type, which onCreateViewHolder turns into an ad, VIP or feature holder. For feature
 * rows, the entry's action code sets three things: the button label, an analytics event sent on
 * bind, and the button's tag. A tap reads that tag back, logs another event and opens the matching
 * screen. After a screen opens, the host activity is backed out of and a RefreshEvent is posted on
 * the default EventBus.
 */
package com.dravavel.booster.ui.cleanresult;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppLogHelper;
import com.dravavel.booster.ui.settings.RefreshEvent;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.dravavel.booster.ui.applock.gui.LockMasterAct;
import com.dravavel.booster.ui.appmanager.AppManagerActivity;
import com.dravavel.booster.ui.clipboardmanager.ClipboardManagerActivity;
import com.dravavel.booster.ui.genscan.GenScanActivity;
import com.dravavel.booster.ui.junkclean.JunkCleanActivity;
import com.dravavel.booster.ui.largefile.LargeFileAct;
import com.dravavel.booster.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.dravavel.booster.ui.permissionguide.NotificationGuideActivity;
import com.dravavel.booster.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public class FeatureGuideAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes compared with FeatureInfo.getType(). onCreateViewHolder tests only DATA_AD
     * and DATA_VIP, so DATA_FEATURE and any other code get a FeatureViewHolder.
     */
    public static final int DATA_AD = 0;
    public static final int DATA_FEATURE = 1;
    public static final int DATA_VIP = 2;

    private static final String TAG = "FeatureGuideAdapter";
    /**
     * The adapter's own list. The constructor copies the caller's entries into it, so later adds
     * or removes on the caller's list do not reach the adapter.
     */
    private List<FeatureInfo> scanInfoList = new ArrayList<>();
    /**
     * Kept as an Activity because the click handler calls startActivityForResult,
     * overridePendingTransition and onBackPressed on it.
     */
    private Activity mContext;

    public FeatureGuideAdapter(Activity activity, List<FeatureInfo> list) {
        mContext = activity;
        scanInfoList.clear();
        scanInfoList.addAll(list);
    }

    /**
     * Ad rows take no data from their FeatureInfo; the holder keeps its inflated layout.
     */
    private void onBindAdViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FeatureAdViewHolder holder = (FeatureAdViewHolder) viewHolder;
    }

    private void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FeatureViewHolder holder = (FeatureViewHolder) viewHolder;
        FeatureInfo data = scanInfoList.get(position);
        holder.tvTitle.setText(data.getTitle());
        holder.tvContent.setText(data.getContent());
        holder.mAppIcon.setImageDrawable(mContext.getResources().getDrawable(data.getIconRes()));
        // Label and bind-time event by action code: 0 and 4 share R.string.ra, 3 and 5 share ro,
        // and 8 and 9 share rv, while 6, 7, 12 and 1 each have their own label. Every bind sends
        // the event again, so scrolling a row back into view logs it once more. Any other code,
        // for example 2, sets no label and logs nothing.
        if (data.getAction() == 0 || data.getAction() == 4) {
            holder.tvAction.setText(R.string.ra);
            if (data.getAction() == 0) {
                AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            } else if (data.getAction() == 4) {
                AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            }
        } else if (data.getAction() == 3
                || data.getAction() == 5) {
            if (data.getAction() == 3) {
                AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            } else if (data.getAction() == 5) {
                AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            }
            holder.tvAction.setText(R.string.ro);
        } else if (data.getAction() == 6) {
            holder.tvAction.setText(R.string.rb);
            AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
        } else if (data.getAction() == 7) {
            holder.tvAction.setText(R.string.rc);
            AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
        } else if (data.getAction() == 8
                || data.getAction() == 9) {
            if (data.getAction() == 8) {
                AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            } else if (data.getAction() == 9) {
                AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            }
            holder.tvAction.setText(R.string.rv);
        } else if (data.getAction() == 12) {
            AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            holder.tvAction.setText(R.string.rk);
        } else if (data.getAction() == 1) {
            AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
            holder.tvAction.setText(R.string.rs);
        }
        // The code is stored on the view so that the listener, recreated on each bind, reads the
        // code of the row it is bound to now.
        holder.tvAction.setTag(data.getAction());
        holder.tvAction.setOnClickListener(view -> {
            Tracker.onClick(view);
            // Unboxes the Integer stored by setTag during bind.
            int tag = (int) view.getTag();
            Intent intent = null;
            // The tag holds the item's action code, which selects the screen to open
            switch (tag) {
                case 0:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, JunkCleanActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                case 1:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, GenScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                // The stored boolean, read with default true, picks LockMasterAct. When it is
                // false, LockDeleteSelfPasswordAct opens with two extras instead.
                case 3:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    if (SettingsStore.getInstance().getBoolean(StringDecoder.decode(""), true)) {
                        intent = new Intent(mContext, LockMasterAct.class);
                    } else {
                        intent = new Intent(mContext, LockDeleteSelfPasswordAct.class);
                        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    break;
                case 6:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, GenScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                case 7:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, GenScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                case 8:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, PrivacyPhotoHomeActivity.class);
                    break;
                case 9:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, LargeFileAct.class);
                    break;

                case 4:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, ClipboardManagerActivity.class);
                    break;

                case 12:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    intent = new Intent(mContext, AppManagerActivity.class);
                    break;

                case 5:
                    AppLogHelper.sendEventKey(mContext, StringDecoder.decode(""));
                    // Without notification-listener access, the guide screen opens for result with
                    // request code 0 and the handler returns early. The host therefore stays open
                    // and no RefreshEvent is posted.
                    if (!PermissionUtils.isNotificationListenerEnabled(mContext)) {
                        Intent intent3 = new Intent(mContext, NotificationGuideActivity.class);
                        mContext.startActivityForResult(intent3, 0);
                        return;
                    }
                    intent = new Intent(mContext, NotificationCleanerActivity.class);
                    break;

                // Codes with no case, such as 2, leave intent null, so the tap goes no further
                // than Tracker.onClick.
                default:
                    intent = null;
                    break;
            }

            // Order matters here. overridePendingTransition must follow startActivity to take
            // effect: the new screen enters with R.anim.a7 while the host fades out. Only then is
            // the host backed out of, and the RefreshEvent reaches any subscriber on the default
            // bus.
            if (intent != null) {
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
                mContext.onBackPressed();
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
            }
        });

    }

    @Override
    public int getItemCount() {
        return scanInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's type unchanged, so entry types must use the DATA_* codes that
        // onCreateViewHolder checks.
        int viewtype = scanInfoList.get(position).getType();
        return viewtype;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only type 0 goes to the ad binder; all other types are bound as feature rows.
        if (getItemViewType(position) == 0) {
            onBindAdViewHolder(holder, position);
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches each row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == DATA_AD) {
            return new FeatureAdViewHolder(inflater.inflate(2131493033, parent, false));
        } else if (viewType == DATA_VIP) {
            return new FeatureVipViewHolder(inflater.inflate(R.layout.dq, parent, false));
        } else {
            return new FeatureViewHolder(inflater.inflate(R.layout.dp, parent, false));
        }
    }
}
