/*
 * Checks clipboard recording through ClipboardMonitor and the three clipboard screens. setUp
 * initialises the monitor's singleton with the application and starts it. After that, each copy
 * made through the system ClipboardManager is recorded while recording is enabled in AppConfig.
 * history reads the monitor's entries back as plain strings, newest first, and the activities'
 * lists and deletions are compared against it.
 */
package com.dravavel.booster.ui.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.db.model.security.ClipboardData;
import com.dravavel.booster.utils.ClipboardMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ClipboardManagerTest {

    private Application app;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardMonitor.getInstance().init(app);
        ClipboardMonitor.getInstance().startMonitoring();
    }

    private void copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        // The clip change reaches the monitor through the main looper, so idling here makes it
        // seen before the next line runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> history() {
        List<String> texts = new ArrayList<>();
        for (ClipboardData data : ClipboardMonitor.getInstance().getClipHistory()) {
            texts.add(data.getData());
        }
        return texts;
    }

    @Test
    public void recordsEachNewClipWhileRecordingIsOn() throws Exception {
        copy("first");
        // The short sleeps give each clip a distinct moment, so the newest-first order is fixed.
        Thread.sleep(2);
        copy("second");
        Thread.sleep(2);
        copy("third");
        assertEquals(List.of("third", "second", "first"), history());

        // Once recording is off in AppConfig, later copies leave the history at three.
        AppConfig.getInstance().setClipboardRecordEnabled(false);
        copy("not recorded");
        assertEquals(3, history().size());
    }

    @Test
    public void deletingTheSelectedLeavesTheRestAndResetsTheCount() throws Exception {
        copy("one");
        Thread.sleep(2);
        copy("two");
        Thread.sleep(2);
        copy("three");
        ClipboardManagerActivity activity = Robolectric.buildActivity(ClipboardManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.s7);
        // Laid out by hand at 1000 × 2000 so that all three rows are bound as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());

        // Selects the first two rows, which are the newest clips "three" and "two" because the
        // list is newest first.
        list.getChildAt(0).findViewById(R.id.mr).performClick();
        list.getChildAt(1).findViewById(R.id.mr).performClick();
        TextView count = activity.findViewById(R.id.gs);
        // The count text is R.string.bz formatted with the number of selected entries.
        assertEquals(activity.getString(R.string.bz, 2), count.getText().toString());
        assertTrue(activity.findViewById(R.id.fc).isEnabled());

        activity.findViewById(R.id.fc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting also removes the entries from the monitor's history, leaving only the oldest
        // clip.
        assertEquals(List.of("one"), history());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.bz, 0), count.getText().toString());
        assertFalse(activity.findViewById(R.id.fc).isEnabled());
    }

    @Test
    public void detailShowsTheWholeEntryAndDeletesIt() {
        String longText = "a long text copied on purpose, with more than one line\nsecond line";
        copy(longText);
        ClipboardManagerActivity manager = Robolectric.buildActivity(ClipboardManagerActivity.class).setup().get();
        // Opens the detail screen for result, for position 0, the only entry.
        manager.onContentClick(0);
        // Peeked rather than consumed, so the same intent can be handed back with the result
        // below.
        Intent started = shadowOf(manager).peekNextStartedActivityForResult().intent;

        ActivityController<ClipboardDetailActivity> detail =
                Robolectric.buildActivity(ClipboardDetailActivity.class, started).setup();
        assertEquals(longText, ((TextView) detail.get().findViewById(R.id.a20)).getText().toString());
        detail.get().findViewById(R.id.fc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail.get()).getResultCode());

        // Handing RESULT_OK back to the manager. The history is empty afterwards because the
        // detail screen deleted its entry.
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(history().isEmpty());
    }

    @Test
    public void settingTurnsRecordingOff() {
        ClipboardSettingActivity activity = Robolectric.buildActivity(ClipboardSettingActivity.class).setup().get();
        // A single tap turns recording off and changes the text under R.id.a1x.
        activity.findViewById(R.id.gt).performClick();
        assertFalse(AppConfig.getInstance().isClipboardRecordEnabled());
        assertEquals(activity.getString(R.string.g1), ((TextView) activity.findViewById(R.id.a1x)).getText().toString());
        copy("while off");
        assertTrue(history().isEmpty());
    }
}
