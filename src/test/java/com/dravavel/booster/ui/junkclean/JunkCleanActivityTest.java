package com.dravavel.booster.ui.junkclean;

import static com.dravavel.booster.ui.boost.BoostRulesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.dravavel.booster.ui.permissionguide.Android11StoragePerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    private ActivityController<JunkCleanActivity> controller;

    @After
    public void closeActivity() {
        // the view models live on in the process: an activity left open would go on observing them
        controller.pause().stop().destroy();
    }

    @Test
    public void scanListsTheJunkAndCleanDeletesTheCheckedOnes() throws Exception {
        File apk = put("Download/old.apk", 1000);
        File tmp = put("a.tmp", 300);
        File log = put("logs/run.log", 200);
        long cleanedBefore = AppConfig.getInstance().getTotalCleanedSize();
        JunkCleanActivity activity = launch();

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(JunkScanResultFragment.TAG) != null
                && activity.findViewById(R.id.s5) != null);
        RecyclerView list = activity.findViewById(R.id.s5);
        // uncheck the log group, and the thumbnail group, whose hidden folder name leaves it the storage root
        group(list, "Log files").findViewById(R.id.g6).performClick();
        group(list, "Thumbnails").findViewById(R.id.g6).performClick();
        assertNotNull(group(list, "Obsolete APKs"));
        assertNotNull(group(list, "Temp files"));
        activity.findViewById(R.id.ip).performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // the extras' names are hidden: the info stands under the mode's name, and the page reads mode 0 then
        assertTrue(result.hasExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        assertTrue(log.exists());
        assertEquals(cleanedBefore + 1300, AppConfig.getInstance().getTotalCleanedSize());
    }

    @Test
    public void scanWithNothingFoundOpensTheEmptyResult() throws Exception {
        JunkCleanActivity activity = launch();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("", result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
    }

    @Test
    public void autoCleanCleansWithoutTheReview() throws Exception {
        File apk = put("Download/old.apk", 1000);
        // all-files access granted
        ShadowEnvironment.addExternalDir(root.getPath());
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // the result page's junk card opens it so: its hidden extra asks for the permission check and the auto clean
        JunkCleanActivity activity = launch(new Intent(context, JunkCleanActivity.class)
                .putExtra(StringDecoder.decode(""), StringDecoder.decode("")));

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CleanResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(apk.exists());
    }

    @Test
    public void backFromTheAccessSettingsWithoutAllFilesAccessTheScanStillRuns() {
        // the access settings page, asked for by a hidden action
        Intent settings = new Intent(StringDecoder.decode("")).setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "com.android.settings.AllFilesAccess";
        page.activityInfo.exported = true;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(settings, page);
        // all-files access not granted
        ShadowEnvironment.addExternalDir(root.getPath());
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_IGNORED);
        JunkCleanActivity activity = launch(new Intent(context, JunkCleanActivity.class)
                .putExtra(StringDecoder.decode(""), StringDecoder.decode("")));
        shadowOf(Looper.getMainLooper()).idle();

        Android11StoragePerDialog dialog = (Android11StoragePerDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(opened, shadowOf(activity).getNextStartedActivity());
        controller.pause();
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        controller.resume();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CleanResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private JunkCleanActivity launch() {
        // PhoneBoostGuideActivity opens the junk cleaner so
        return launch(new Intent(context, JunkCleanActivity.class));
    }

    private JunkCleanActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(JunkCleanActivity.class, intent);
        return controller.setup().get();
    }

    private static View group(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.n3);
            if (name != null && title.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private File put(String path, int bytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}
