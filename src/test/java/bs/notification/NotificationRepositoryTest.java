/*
 * Checks NotificationRepository, the store of cleaned notifications, against its LitePal table
 * under Robolectric. The first test adds two rows and expects Chat, the later-timed one, listed
 * first. It then updates Mail by id and checks that the table still holds two rows and that the
 * update listener heard every add and the update. The second test saves a row behind the store's
 * back, calls refresh so the store reads the table again, and then deletes through the store,
 * expecting the refresh listener to fire before the removal listener.
 */
package bs.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationRepository store = NotificationRepository.getInstance(context);

    @Test
    public void keepsNotificationsNewestFirstAndUpdatesOneInPlace() {
        List<String> updated = new ArrayList<>();
        // The update listener fires on each add as well as on the update, which gives the final
        // list of Mail, Chat and Mail.
        store.addUpdateListener(info -> updated.add(info.getNotificationTitle()));
        NotificationInfo mail = new NotificationInfo(1, "org.example.mail", null, 1000L, "Mail", "1 new mail");
        store.addNotification(mail);
        store.addNotification(new NotificationInfo(2, "org.example.chat", null, 2000L, "Chat", "Hello"));
        assertEquals("Chat", store.getNotifications().get(0).getNotificationTitle());

        NotificationInfo newer = new NotificationInfo(0, "org.example.mail", null, 3000L, "Mail", "2 new mails");
        // The new object takes the stored row's id, so updateNotification replaces that row
        // instead of adding a third; the row count of two checks this.
        newer.setId(mail.getId());
        store.updateNotification(newer);
        List<NotificationInfo> rows = DataSupport.findAll(NotificationInfo.class);
        assertEquals(2, rows.size());
        // After the update Mail carries time 3000, which outranks Chat at 2000, so index 0 holds
        // the new text.
        assertEquals("2 new mails", store.getNotifications().get(0).getContentText());
        assertEquals("[Mail, Chat, Mail]", updated.toString());
    }

    @Test
    public void refreshRereadsTheStoreAndDeleteDropsTheRow() {
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW), 0);
        NotificationInfo mail = new NotificationInfo(1, "org.example.mail", "tag", 1000L, "Mail", "1 new mail");
        // The pending intent is set only on this in-memory object and not read back from the
        // table, as the two assertions after refresh show.
        mail.pendingIntent = open;
        store.addNotification(mail);
        NotificationInfo written = new NotificationInfo(5, "org.example.news", null, 500L, "News", "Today");
        // The row is saved straight to the table, so only refresh() can bring it into the store's
        // list.
        written.save();

        List<String> heard = new ArrayList<>();
        store.addRefreshListener(() -> heard.add("refresh"));
        store.addRemovedListener(info -> heard.add("removed " + info.getNotificationTitle()));
        store.refresh();
        List<NotificationInfo> listed = store.getNotifications();
        // Mail at 1000 comes before News at 500, so index 0 is the store's own object and keeps
        // its intent, while News, read from the table, has none.
        assertEquals(2, listed.size());
        assertSame(open, listed.get(0).pendingIntent);
        assertNull(listed.get(1).pendingIntent);

        store.deleteNotification(listed.get(0));
        assertEquals(1, store.getNotifications().size());
        assertEquals("News", DataSupport.findAll(NotificationInfo.class).get(0).getNotificationTitle());
        assertEquals("[refresh, removed Mail]", heard.toString());
    }
}
