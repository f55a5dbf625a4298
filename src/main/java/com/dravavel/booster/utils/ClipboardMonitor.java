package com.dravavel.booster.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dravavel.booster.data.db.model.security.ClipboardData;

import org.litepal.crud.DataSupport;

import java.util.List;

import app.config.AppConfig;

/** Records each new text on the system clipboard while recording is on, and hands out the history. */
public class ClipboardMonitor implements ClipboardManager.OnPrimaryClipChangedListener {

    private static final ClipboardMonitor INSTANCE = new ClipboardMonitor();

    private ClipboardManager clipboardManager;
    private Context context;

    private ClipboardMonitor() {
    }

    public static ClipboardMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startMonitoring() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(this);
        }
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(this);
    }

    /** The recorded clips, newest first. */
    public List<ClipboardData> getClipHistory() {
        return DataSupport.order("createTime desc").find(ClipboardData.class);
    }

    @Override
    public void onPrimaryClipChanged() {
        if (!AppConfig.getInstance().isClipboardRecordEnabled()) {
            return;
        }
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<ClipboardData> latest = getClipHistory();
        if (!latest.isEmpty() && TextUtils.equals(latest.get(0).getData(), text)) {
            return;
        }
        ClipboardData data = new ClipboardData();
        data.setData(text.toString());
        data.setCreateTime(System.currentTimeMillis());
        data.save();
    }
}
