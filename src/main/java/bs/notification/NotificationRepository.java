package bs.notification;

import android.content.Context;
import android.text.TextUtils;

import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The notifications that the notification cleaner took from the status bar: kept in the app's LitePal
 * store, newest first, with each one's PendingIntent held in memory while the app runs. Listeners hear
 * of every change.
 */
public class NotificationRepository {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnUpdateListener {
        void onUpdate(NotificationInfo info);
    }

    public interface OnRemovedListener {
        void onRemoved(NotificationInfo info);
    }

    private static NotificationRepository instance;

    private final Context context;
    private final List<NotificationInfo> notifications = new ArrayList<>();
    private final List<OnRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    private final List<OnUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final List<OnRemovedListener> removedListeners = new CopyOnWriteArrayList<>();

    private NotificationRepository(Context context) {
        this.context = context;
        load();
    }

    /** The store of the running application. */
    public static synchronized NotificationRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NotificationRepository(app);
        }
        return instance;
    }

    public synchronized List<NotificationInfo> getNotifications() {
        return new ArrayList<>(notifications);
    }

    public void addNotification(NotificationInfo info) {
        synchronized (this) {
            info.save();
            notifications.add(0, info);
        }
        for (OnUpdateListener listener : updateListeners) {
            listener.onUpdate(info);
        }
    }

    /** Replaces the stored notification of the same id and app with this one, or stores it when there is none. */
    public void updateNotification(NotificationInfo info) {
        NotificationInfo stored = null;
        synchronized (this) {
            for (NotificationInfo n : notifications) {
                if (n.getId() == info.getId() && TextUtils.equals(n.getTargetPackage(), info.getTargetPackage())) {
                    stored = n;
                    break;
                }
            }
            if (stored != null) {
                stored.setNotificationTag(info.getNotificationTag());
                stored.setPostTime(info.getPostTime());
                stored.setNotificationTitle(info.getNotificationTitle());
                stored.setContentText(info.getContentText());
                stored.pendingIntent = info.pendingIntent;
                stored.save();
                notifications.remove(stored);
                notifications.add(0, stored);
            }
        }
        if (stored == null) {
            addNotification(info);
            return;
        }
        for (OnUpdateListener listener : updateListeners) {
            listener.onUpdate(stored);
        }
    }

    public void deleteNotification(NotificationInfo info) {
        synchronized (this) {
            DataSupport.deleteAll(NotificationInfo.class, "id = ?", String.valueOf(info.getId()));
            for (int i = 0; i < notifications.size(); i++) {
                if (notifications.get(i).getId() == info.getId()) {
                    notifications.remove(i);
                    break;
                }
            }
        }
        for (OnRemovedListener listener : removedListeners) {
            listener.onRemoved(info);
        }
    }

    /** Reads the store again, keeping the PendingIntents of the notifications already known. */
    public void refresh() {
        synchronized (this) {
            load();
        }
        for (OnRefreshListener listener : refreshListeners) {
            listener.onRefresh();
        }
    }

    private void load() {
        List<NotificationInfo> stored = DataSupport.order("postTime desc").find(NotificationInfo.class);
        for (NotificationInfo info : stored) {
            for (NotificationInfo known : notifications) {
                if (known.getId() == info.getId()) {
                    info.pendingIntent = known.pendingIntent;
                }
            }
        }
        notifications.clear();
        notifications.addAll(stored);
    }

    public void addRefreshListener(OnRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(OnRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    public void addUpdateListener(OnUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(OnUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void addRemovedListener(OnRemovedListener listener) {
        removedListeners.add(listener);
    }

    public void removeRemovedListener(OnRemovedListener listener) {
        removedListeners.remove(listener);
    }
}
