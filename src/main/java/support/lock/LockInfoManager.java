/*
 * Stores lock rows through LitePal's DataSupport: one row per locked package, where the row
 * existing is what makes the package locked. getAllLockInfos joins those rows with the launcher
 * activities into one list. isLocked, lock and removeLock each act on a single package.
 */
package support.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dravavel.booster.ui.applock.databases.bean.CommLockInfo;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The app lock's store: which apps are locked, kept in the app's database. */
public class LockInfoManager {

    private static final LockInfoManager INSTANCE = new LockInfoManager();

    public static LockInfoManager getInstance() {
        return INSTANCE;
    }

    /** The launchable apps of the phone (this app aside), by name, each with its lock state. */
    public List<CommLockInfo> getAllLockInfos() {
        Context context = LitePalApplication.getContext();
        PackageManager pm = context.getPackageManager();
        // The rows are read once into a set, so each launcher entry is checked without another
        // query.
        Set<String> locked = new HashSet<>();
        for (CommLockInfo info : DataSupport.findAll(CommLockInfo.class)) {
            locked.add(info.getPackageName());
        }
        Set<String> seen = new HashSet<>();
        // Seeding the set with this app's own package keeps it out of the list. The set also keeps
        // only the first entry of a package that has several launcher activities.
        seen.add(context.getPackageName());
        List<CommLockInfo> infos = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcher, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (seen.add(packageName)) {
                // These objects are built in memory only; nothing is saved here.
                CommLockInfo info = new CommLockInfo(packageName, locked.contains(packageName));
                info.setAppInfo(resolveInfo.activityInfo.applicationInfo);
                infos.add(info);
            }
        }
        // Labels are loaded on every comparison and compared ignoring case, so "alpha" sorts
        // before "Beta".
        Collections.sort(infos, (a, b) -> String.valueOf(a.getAppInfo().loadLabel(pm))
                .compareToIgnoreCase(String.valueOf(b.getAppInfo().loadLabel(pm))));
        return infos;
    }

    public boolean isLocked(String packageName) {
        return !DataSupport.where("packageName = ?", packageName).find(CommLockInfo.class).isEmpty();
    }

    public void lock(String packageName) {
        // The check keeps one row per package; locking a package twice stores nothing new.
        if (!isLocked(packageName)) {
            new CommLockInfo(packageName, true).save();
        }
    }

    public void removeLock(String packageName) {
        // Deletes every row matching the package, and does nothing when the package was not
        // locked.
        DataSupport.deleteAll(CommLockInfo.class, "packageName = ?", packageName);
    }
}
