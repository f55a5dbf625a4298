/*
 * Robolectric tests of NotificationCleanerActivity against the NotificationRepository singleton.
 * Each test stores notifications and opens the cleaner, which starts NotificationGuideActivity and
 * finishes because notification access reads as off. The test then hands the stored list to the
 * screen by hand. After a row tap or clean-all, both the store and the list must reflect the
 * removal.
 */
package com.dravavel.booster.ui.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bs.notification.NotificationRepository;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;
import com.dravavel.booster.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.dravavel.booster.ui.permissionguide.NotificationGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same repository the activity reads from. The tests add to it before opening and
     * read it afterwards to confirm removals.
     */
    private final NotificationRepository store = NotificationRepository.getInstance(app);

    /**
     * Each notification's package is installed first, so the package manager knows the app the row
     * belongs to.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The cleaner as it opens in this build, where notification access reads as off. */
    private NotificationCleanerActivity openCleaner() {
        NotificationCleanerActivity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        Intent guide = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(NotificationGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(cleaner.isFinishing());
        // With access on, the presenter hands the stored notifications to the screen; here the test does it.
        cleaner.resetAdapterNotifiData(store.getNotifications());
        // The clean button is shown only when the store holds something, matching what the
        // presenter would pass.
        cleaner.updateCleanBtn(!store.getNotifications().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return cleaner;
    }

    /**
     * A fixed 1080 by 1920 layout makes the rows into children before they are read.
     */
    private static RecyclerView list(NotificationCleanerActivity cleaner) {
        RecyclerView list = cleaner.findViewById(R.id.s7);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void tappingANotificationFiresItsIntentAndDropsIt() {
        install("org.example.chat");
        // The fifth argument must appear in the title view q_ and the sixth in the text view q0,
        // as asserted below.
        NotificationInfo chat = new NotificationInfo(3, "org.example.chat", null, 1000L, "Anna", "See you at 8");
        // The PendingIntent wraps a custom action. A row tap must send it, so the started activity
        // carries that action, and the notification must leave the store.
        chat.pendingIntent = PendingIntent.getActivity(app, 0, new Intent("org.example.chat.OPEN"), 0);
        store.addNotification(chat);
        NotificationCleanerActivity cleaner = openCleaner();

        View row = list(cleaner).getChildAt(0);
        assertEquals("Anna", ((TextView) row.findViewById(R.id.q_)).getText().toString());
        assertEquals("See you at 8", ((TextView) row.findViewById(R.id.q0)).getText().toString());
        row.performClick();

        assertEquals("org.example.chat.OPEN", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(store.getNotifications().isEmpty());
    }

    @Test
    public void cleanAllEmptiesTheListAndHidesTheButton() throws InterruptedException {
        install("org.example.mail");
        install("org.example.news");
        store.addNotification(new NotificationInfo(1, "org.example.mail", null, 1000L, "Mail", "1 new mail"));
        store.addNotification(new NotificationInfo(2, "org.example.news", null, 2000L, "News", "Today"));
        NotificationCleanerActivity cleaner = openCleaner();
        RecyclerView list = list(cleaner);
        // Both stored notifications must appear before clean-all is pressed.
        assertEquals(2, list.getAdapter().getItemCount());

        View cleanAll = cleaner.findViewById(R.id.ge);
        cleanAll.performClick();
        // Clean-all completes asynchronously. This polls up to 500 times at 20 ms each until the
        // button is no longer visible.
        for (int i = 0; i < 500 && cleanAll.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After clean-all the button must be GONE, not merely invisible, and both the adapter and
        // the store must be empty.
        assertEquals(View.GONE, cleanAll.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(store.getNotifications().isEmpty());
    }
}
