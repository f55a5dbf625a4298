package com.dravavel.booster.ui.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.applock.databases.bean.CommLockInfo;
import com.dravavel.booster.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.dravavel.booster.ui.applock.gui.LockMasterAct;
import com.dravavel.booster.ui.applock.gui.LockPatternView;
import com.dravavel.booster.ui.applock.gui.LockReplacePasswordAct;
import com.dravavel.booster.ui.applock.gui.LockSettingAct;
import com.dravavel.booster.ui.applock.gui.LockUnlearnPasswordAct;
import com.dravavel.booster.ui.applock.worker.LockLockMasterWorker;
import com.dravavel.booster.utils.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import support.lock.LockInfoManager;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private static final String MAIL = "org.example.mail";
    private static final String GAME = "org.example.game";

    private Application app;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        install(MAIL, "Mail");
        install(GAME, "Game");
        install("org.example.notes", "Notes");
        SettingsStore.getInstance().setAppLockPatternSet(false);
        SettingsStore.getInstance().setAppLockSecurityAnswer("");
    }

    @Test
    public void firstUseSetsAPatternAndTheSecurityAnswerThenShowsTheAppList() {
        Activity master = Robolectric.buildActivity(LockMasterAct.class, new Intent(app, LockMasterAct.class)).setup().get();
        assertTrue(master.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LockReplacePasswordAct.class.getName(), next.getComponent().getClassName());

        Activity replace = Robolectric.buildActivity(LockReplacePasswordAct.class, next).setup().get();
        draw(replace.findViewById(R.id.lock_pattern), 0, 1, 2, 5, 8);
        draw(replace.findViewById(R.id.lock_pattern), 0, 1, 2, 5, 8);
        assertTrue(replace.isFinishing());
        assertTrue(SettingsStore.getInstance().isAppLockPatternSet());
        // the list, with the security question over it (the newest start comes first)
        Intent question = shadowOf(app).getNextStartedActivity();
        assertEquals(LockUnlearnPasswordAct.class.getName(), question.getComponent().getClassName());
        assertEquals(LockMasterAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Activity answer = Robolectric.buildActivity(LockUnlearnPasswordAct.class, question).setup().get();
        ((EditText) answer.findViewById(R.id.lock_answer)).setText(" Hill Road ");
        answer.findViewById(R.id.lock_answer_ok).performClick();
        assertTrue(answer.isFinishing());
        assertEquals("Hill Road", SettingsStore.getInstance().getAppLockSecurityAnswer());

        assertEquals(3, appList(openList()).getAdapter().getItemCount());
    }

    @Test
    public void lockedAppsStayLockedWhenTheListIsOpenedAgain() {
        SettingsStore.getInstance().setAppLockPatternSet(true);
        RecyclerView list = appList(openList());
        // rows by name: Game, Mail, Notes
        switchAt(list, 0).performClick();
        switchAt(list, 1).performClick();

        RecyclerView again = appList(openList());
        assertTrue(switchAt(again, 0).isChecked());
        assertTrue(switchAt(again, 1).isChecked());
        assertFalse(switchAt(again, 2).isChecked());
        assertTrue(LockInfoManager.getInstance().isLocked(GAME));
        assertTrue(LockInfoManager.getInstance().isLocked(MAIL));

        switchAt(again, 0).performClick();
        assertFalse(LockInfoManager.getInstance().isLocked(GAME));
    }

    @Test
    public void aNewPatternNeedsFourDotsAndTheSameSecondDrawing() {
        Activity replace = Robolectric.buildActivity(LockReplacePasswordAct.class).setup().get();
        LockPatternView pattern = replace.findViewById(R.id.lock_pattern);
        TextView hint = replace.findViewById(R.id.lock_hint);

        draw(pattern, 0, 1, 2);
        assertEquals(app.getString(R.string.lock_too_short), hint.getText().toString());
        draw(pattern, 0, 4, 8, 7);
        assertEquals(app.getString(R.string.lock_draw_again), hint.getText().toString());
        draw(pattern, 0, 4, 8, 5);
        assertEquals(app.getString(R.string.lock_not_matching), hint.getText().toString());
        // after a mismatch the next drawing is a first one again
        draw(pattern, 0, 4, 8, 5);
        assertFalse(replace.isFinishing());
        assertFalse(SettingsStore.getInstance().isAppLockPatternSet());
        draw(pattern, 0, 4, 8, 5);
        assertTrue(replace.isFinishing());
        assertTrue(SettingsStore.getInstance().isAppLockPatternSet());
    }

    @Test
    public void thePatternScreenOpensTheListOnAPatternItAccepts() {
        // as MainActivity, the result card and the guides build it
        Intent intent = new Intent(app, LockDeleteSelfPasswordAct.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        Activity check = Robolectric.buildActivity(LockDeleteSelfPasswordAct.class, intent).setup().get();

        draw(check.findViewById(R.id.a2u), 6, 4, 2, 5);
        assertTrue(check.isFinishing());
        assertEquals(LockMasterAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSecurityAnswerLeadsToANewPatternAndAWrongOneDoesNot() {
        SettingsStore.getInstance().setAppLockSecurityAnswer("Hill Road");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LockUnlearnPasswordAct.startAnswerSecurityQuestion(caller);
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity answer = Robolectric.buildActivity(LockUnlearnPasswordAct.class, started).setup().get();
        EditText field = answer.findViewById(R.id.lock_answer);

        field.setText("Mill Road");
        answer.findViewById(R.id.lock_answer_ok).performClick();
        assertFalse(answer.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        field.setText("hill road");
        answer.findViewById(R.id.lock_answer_ok).performClick();
        assertTrue(answer.isFinishing());
        assertEquals(LockReplacePasswordAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgettingThePatternWithoutAnAccountCheckAsksTheSecurityQuestion() {
        Intent intent = new Intent(app, LockDeleteSelfPasswordAct.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        LockDeleteSelfPasswordAct check = Robolectric.buildActivity(LockDeleteSelfPasswordAct.class, intent).setup().get();
        // the dialog's inflater is asked for by a hidden name (empty in this build): the system here answers it
        ((ShadowContextImpl) Shadow.extract(check.getBaseContext())).setSystemService("", LayoutInflater.from(check));

        // the way to reset is read from a setting under a hidden key, which other settings share in this build
        SettingsStore.getInstance().putString("", "");
        // the account permission (its name is hidden) is granted, but the device holds no account
        shadowOf(app).grantPermissions("");
        shadowOf(check).clickMenuItem(R.id.jm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LockUnlearnPasswordAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the user denies the permission when asked for it
        shadowOf(app).denyPermissions("");
        check.onRequestPermissionsResult(0, new String[]{""}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LockUnlearnPasswordAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockSettingsChangeThePattern() {
        Activity settings = Robolectric.buildActivity(LockSettingAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(androidx.preference.R.id.recycler_view);
        rows.getChildAt(0).performClick();
        assertEquals(LockReplacePasswordAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLockStoreKeepsLockedAppsAndListsOnlyLaunchableOthers() {
        LockInfoManager manager = LockInfoManager.getInstance();
        manager.lock(MAIL);
        manager.lock(MAIL);
        manager.lock("org.example.gone");
        manager.removeLock("org.example.gone");

        List<String> names = new ArrayList<>();
        List<String> locked = new ArrayList<>();
        for (CommLockInfo info : manager.getAllLockInfos()) {
            names.add(info.getPackageName());
            if (info.isLocked()) {
                locked.add(info.getPackageName());
            }
        }
        assertFalse(names.contains(app.getPackageName()));
        assertEquals(List.of(GAME, MAIL, "org.example.notes"), names);
        assertEquals(List.of(MAIL), locked);
        assertFalse(manager.isLocked("org.example.gone"));
    }

    @Test
    public void theWorkerShowsThePatternScreenWhenALockedAppComesToTheFront() {
        LockInfoManager.getInstance().lock(MAIL);

        moveToFront(GAME, 3000);
        runWorker();
        assertNull(shadowOf(app).getNextStartedActivity());

        moveToFront(MAIL, 2000);
        runWorker();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockDeleteSelfPasswordAct.class.getName(), started.getComponent().getClassName());

        // still in front: no second screen; back from the pattern screen: none either
        runWorker();
        moveToFront(app.getPackageName(), 1500);
        runWorker();
        moveToFront(MAIL, 1000);
        runWorker();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Installs an app with a launcher activity. */
    public static void install(String packageName, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private Activity openList() {
        return Robolectric.buildActivity(LockMasterAct.class).setup().get();
    }

    private static RecyclerView appList(Activity activity) {
        return activity.findViewById(R.id.lock_app_list);
    }

    private static SwitchCompat switchAt(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lock_app_switch);
    }

    /** Draws the cells (numbered 0–8 row by row) on the view in one stroke. */
    private static void draw(LockPatternView view, int... cells) {
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        for (int cell : cells) {
            float x = (cell % 3 + 0.5f) * cellWidth;
            float y = (cell / 3 + 0.5f) * cellHeight;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, -1, -1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void moveToFront(String packageName, long millisAgo) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName)
                .setTimeStamp(System.currentTimeMillis() - millisAgo)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND)
                .build());
    }

    private void runWorker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(LockLockMasterWorker.TAG),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        new LockLockMasterWorker(app, params).doWork();
    }
}
