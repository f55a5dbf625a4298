/*
 * Drives the NotificationListener service under Robolectric, with the NotificationManager
 * registered for the listener's lookup by hidden name. The first test posts a notification to a
 * listener that lacks access and expects it to stay active while the store stays empty. The second
 * test expects that creating the service posts summary notification 4040 on channel "4040". That
 * summary's text counts the store's rows, it is reposted when a row is added, and it is cancelled
 * once the store is empty.
 */
package com.dravavel.booster.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import bs.notification.NotificationRepository;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private Application app;
    private NotificationManager manager;

    @Before
    public void answerTheNotificationService() {
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        // The listener asks for the notification service by a hidden name (empty in this build): the system here answers it.
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", manager);
    }

    @Test
    public void withoutNotificationAccessAPostedNotificationStaysInTheBar() {
        // This build reads notification access from a setting whose name is hidden, so access stays off.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        Notification notification = new Notification.Builder(app, "mail").setContentTitle("Mail").build();
        StatusBarNotification posted = new StatusBarNotification("org.example.mail", "org.example.mail", 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, 1000L);
        // The shadow keeps its own list of active notifications, which stands in for the bar, so a
        // length of 1 afterwards shows the listener cancelled nothing.
        shadowOf(listener).addActiveNotification(posted);

        listener.onNotificationPosted(posted);

        assertEquals(1, listener.getActiveNotifications().length);
        // The repository is shared with the service, so a listener that did nothing leaves it
        // empty.
        assertTrue(NotificationRepository.getInstance(app).getNotifications().isEmpty());
    }

    @Test
    public void theSummaryCountsTheCleanedNotificationsFromTheFirstOneOn() {
        NotificationRepository store = NotificationRepository.getInstance(app);
        NotificationInfo mail = new NotificationInfo(1, "org.example.mail", null, 1000L, "Mail", "1 new mail");
        // The row is added before the service exists, so the summary built at create already has
        // one cleaned notification to count.
        store.addNotification(mail);

        Robolectric.buildService(NotificationListener.class).create();
        assertNotNull(manager.getNotificationChannel("4040"));
        Notification summary = shadowOf(manager).getNotification(4040);
        assertEquals("4040", summary.getChannelId());
        store.addNotification(new NotificationInfo(2, "org.example.chat", null, 2000L, "Chat", "Hello"));
        // The notification is fetched again because adding Chat reposts it. Applying its
        // RemoteViews inflates the layout so the message text can be read as 2.
        View shown = shadowOf(manager).getNotification(4040).contentView.apply(app, null);
        assertEquals("2 notifications cleaned", ((TextView) shown.findViewById(R.id.message)).getText().toString());

        // Index 0 is Chat, the newest; deleting both rows empties the store, and the summary is
        // then cancelled.
        store.deleteNotification(store.getNotifications().get(0));
        store.deleteNotification(mail);
        assertNull(shadowOf(manager).getNotification(4040));
    }
}
