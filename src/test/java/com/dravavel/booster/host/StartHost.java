/*
 * Walks the app's start as a user would see it. firstIntent picks the first activity and adds
 * extras from system properties. Each screen is built with Robolectric, the main looper then runs
 * for up to 12 s of virtual time to catch the next started activity, and the screen's visible view
 * tree is printed. The loop then moves to that next intent. It stops after eight screens, when
 * nothing further starts, or when a class is missing or fails to start, printing the reason.
 */
package com.dravavel.booster.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The app's start in its host here, Robolectric: it is run by ./start, not by the test suite.
 * It launches the manifest's launcher activity (or the class named by -Dstart.activity, with the
 * extras of -Dstart.extras, "key=value,int:key=1,bool:key=true,long:key=2"), runs the main looper,
 * follows each activity that gets started and prints each screen's visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

    private static final int MAX_SCREENS = 8;
    private static final long SCREEN_MILLIS = 12_000;

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application " + app.getClass().getName());
        Intent intent = firstIntent(app);
        for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
            // A null name can only come from an intent without a component. Class.forName then
            // throws, which the Throwable catch reports.
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                // asSubclass throws if the class is not an Activity, and the same catch reports
                // that as well.
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (Throwable e) {
                System.out.println("== " + name + ": not built yet (" + e + ")");
                return;
            }
            Activity activity;
            try {
                // setup() takes the activity through create, start, resume and visible, so its
                // views exist before printing.
                activity = Robolectric.buildActivity(cls, intent).setup().get();
            } catch (Throwable e) {
                System.out.println("== " + name + ": failed to start");
                e.printStackTrace(System.out);
                return;
            }
            // The next intent is fetched before printing, so the printed tree shows the screen
            // after up to 12 s of looper time. A screen that finished itself is marked
            // "(finishing)".
            Intent next = runUntilNextActivity(app);
            System.out.println("== Screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.getWindow().getDecorView(), 1);
            intent = next;
        }
        System.out.println("== No further activity was started.");
    }

    private static Intent firstIntent(Application app) {
        String activity = System.getProperty("start.activity", "");
        Intent intent;
        if (!activity.isEmpty()) {
            intent = new Intent().setClassName(app, activity);
        } else {
            // The launcher is found by querying ACTION_MAIN with CATEGORY_LAUNCHER inside the
            // app's own package, and the first match is used.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            if (launchers.isEmpty()) {
                System.out.println("== The manifest declares no launcher activity.");
                return null;
            }
            intent = main.setClassName(app, launchers.get(0).activityInfo.name);
        }
        // Splitting an empty property yields one empty entry, which has no '=' and is skipped. The
        // cut is at the first '=', so a value may itself contain '='. The prefix picks the type:
        // "int:count=3" puts the int 3 under "count". A bad number throws NumberFormatException
        // out of start().
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.startsWith("int:")) {
                intent.putExtra(key.substring(4), Integer.parseInt(value));
            } else if (key.startsWith("bool:")) {
                intent.putExtra(key.substring(5), Boolean.parseBoolean(value));
            } else if (key.startsWith("long:")) {
                intent.putExtra(key.substring(5), Long.parseLong(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Runs the main looper in steps of virtual time until an activity is started, or the time is up. */
    private static Intent runUntilNextActivity(Application app) {
        // The loop runs 120 steps of 100 ms. An intent without a component is taken off the queue
        // and ignored, and null after 12 s ends the walk.
        for (long t = 0; t < SCREEN_MILLIS; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * A view that is not shown is skipped together with its subtree. Each depth indents two
     * spaces. An id with no resource entry name is printed in hex, and newlines in text become
     * spaces so each view stays on one line.
     */
    private static void print(View view, int depth) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
