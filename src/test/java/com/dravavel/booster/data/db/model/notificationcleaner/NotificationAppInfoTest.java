/*
 * Exercises the LitePal mapping of NotificationAppInfo white-list rows. saveAll assigns ids, and
 * updateAll and deleteAll with a packageName clause touch only the matching row. A final deleteAll
 * with a decoded clause empties the table.
 */
package com.dravavel.booster.data.db.model.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.dravavel.booster.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationAppInfoTest {

    @Test
    public void whiteListRowsAreFoundUpdatedAndDeletedByPackage() {
        NotificationAppInfo mail = new NotificationAppInfo("org.example.mail", false);
        mail.setAppName("Mail");
        NotificationAppInfo game = new NotificationAppInfo("org.example.game", false);
        // saveAll writes both objects in one call and sets their ids, which the check of getId() >
        // 0 confirms.
        DataSupport.saveAll(Arrays.asList(mail, game));
        assertTrue(mail.getId() > 0);
        assertEquals("Mail", DataSupport.findAll(NotificationAppInfo.class, mail.getId()).get(0).getAppName());

        ContentValues white = new ContentValues();
        // ContentValues are keyed by column name. updateAll returns the number of rows changed,
        // which is 1 because only mail matches.
        white.put("isWhite", Boolean.TRUE);
        assertEquals(1, DataSupport.updateAll(NotificationAppInfo.class, white, "packageName = ?", "org.example.mail"));
        assertTrue(DataSupport.where("packageName = ?", "org.example.mail").find(NotificationAppInfo.class).get(0).isWhite());
        assertFalse(DataSupport.where("packageName = ?", "org.example.game").find(NotificationAppInfo.class).get(0).isWhite());

        // deleteAll returns the number of rows removed, so only mail's row goes and game stays.
        assertEquals(1, DataSupport.deleteAll(NotificationAppInfo.class, "packageName = ?", "org.example.mail"));
        // An empty id array passes no ids, and the assertions expect the one remaining row, game.
        List<NotificationAppInfo> left = DataSupport.findAll(NotificationAppInfo.class, new long[0]);
        assertEquals(1, left.size());
        assertEquals("org.example.game", left.get(0).getPackageName());

        // A hidden clause that is empty selects every row.
        DataSupport.deleteAll(NotificationAppInfo.class, StringDecoder.decode(""), "org.example.game");
        assertTrue(DataSupport.findAll(NotificationAppInfo.class).isEmpty());
    }
}
