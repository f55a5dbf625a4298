/*
 * Checks LitePal persistence of ClipboardData: two clips are saved, read back ordered by
 * createTime, one is edited and saved again, and the other is deleted.
 */
package com.dravavel.booster.data.db.model.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClipboardDataTest {

    /**
     * The helper sets only the text and the creation time, and leaves the object unsaved.
     */
    private static ClipboardData clip(String data, long createTime) {
        ClipboardData clip = new ClipboardData();
        clip.setData(data);
        clip.setCreateTime(createTime);
        return clip;
    }

    @Test
    public void savedClipsComeBackInOrderAndGoWhenDeleted() {
        ClipboardData older = clip("older text", 1000L);
        older.save();
        clip("newer text", 2000L).save();

        // Sorting createTime descending puts the clip at 2000 before the one at 1000.
        List<ClipboardData> newestFirst = DataSupport.order("createTime desc").find(ClipboardData.class);
        assertEquals(2, newestFirst.size());
        assertEquals("newer text", newestFirst.get(0).getData());
        assertEquals(1000L, newestFirst.get(1).getCreateTime());

        older.setData("older text, edited");
        // Saving an object that is already stored updates its row, so the table still holds two
        // rows.
        older.save();
        List<ClipboardData> all = DataSupport.findAll(ClipboardData.class);
        assertEquals(2, all.size());
        // The older clip, saved first, is expected at index 0 and carries the edited text.
        assertEquals("older text, edited", all.get(0).getData());

        // delete() on an object read from the table removes its row and returns the count, 1.
        assertEquals(1, newestFirst.get(0).delete());
        all = DataSupport.findAll(ClipboardData.class);
        assertEquals(1, all.size());
        assertEquals("older text, edited", all.get(0).getData());
    }
}
