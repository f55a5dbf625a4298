/*
 * Keeps the database list of apps whose notifications the cleaner tracks, with their white-list
 * flags. saveScannedApps turns scanned ResolveInfo entries into NotificationAppInfo rows. It marks
 * packages from the notification_white_list resource array as white, drops the app itself and two
 * decoded package names, and deduplicates before saving. getNotificationApps reads all rows sorted
 * white first, while isWhiteListed and setWhiteListed read and update the flag by package through
 * LitePal where clauses.
 */
package com.dravavel.booster.data.db.model.notificationcleaner;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class NotificationAppManager {
    private Context context;
    private PackageManager packageManager;
    /**
     * Filled once in the constructor from the resource array; only isProtectedPackage reads it.
     */
    List<String> protectedPackages = new ArrayList();

    /**
     * Deletes, for each entry, every row matching the decoded where clause with that entry's
     * package name as its argument. It is synchronized on this manager like saveScannedApps, so
     * the two don't interleave.
     */
    public synchronized void deleteNotificationApps(List<NotificationAppInfo> list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DataSupport.deleteAll(NotificationAppInfo.class, StringDecoder.decode(""), ((NotificationAppInfo) it.next()).getPackageName());
        }
    }

    public NotificationAppManager(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        Collections.addAll(this.protectedPackages, context.getResources().getStringArray(R.array.notification_white_list));
    }

    public List<NotificationAppInfo> getNotificationApps() {
        // An empty id array makes findAll return every stored row.
        List findAll = DataSupport.findAll(NotificationAppInfo.class, new long[0]);
        if (!(findAll == null || this.whiteFirstComparator == null)) {
            Collections.sort(findAll, this.whiteFirstComparator);
        }
        return findAll;
    }

    /**
     * If any package's ApplicationInfo cannot be found, NameNotFoundException leaves the loop
     * before saveAll, so nothing from that call is stored.
     */
    public synchronized void saveScannedApps(List<ResolveInfo> list) throws PackageManager.NameNotFoundException {
        List arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            boolean isProtectedPackage = isProtectedPackage(resolveInfo.activityInfo.packageName);
            NotificationAppInfo notificationAppInfo = new NotificationAppInfo(resolveInfo.activityInfo.packageName, isProtectedPackage);
            // 8192: also resolve uninstalled packages
            ApplicationInfo applicationInfo = this.packageManager.getApplicationInfo(notificationAppInfo.getPackageName(), 8192);
            String charSequence = this.packageManager.getApplicationLabel(applicationInfo).toString();
            // The app's own package is skipped so it never lists itself.
            if (notificationAppInfo.getPackageName().equals(this.context.getPackageName())) {
                continue;
            } else if (!(notificationAppInfo.getPackageName().equals(StringDecoder.decode("")) || notificationAppInfo.getPackageName().equals(StringDecoder.decode("")))) {
                if (isProtectedPackage) {
                    notificationAppInfo.setIsWhite(true);
                } else {
                    notificationAppInfo.setIsWhite(false);
                }
                notificationAppInfo.setAppName(charSequence);
                arrayList.add(notificationAppInfo);
            }
        }
        // Deduplication runs before saving, so a package reported by several activities gets one
        // row from this call.
        DataSupport.saveAll(removeDuplicatePackages(arrayList));
    }

    /**
     * Keeps the first entry seen for each package name: for [a, b, a'] it returns a and b. Output
     * order follows HashMap iteration, not input order.
     */
    private List<NotificationAppInfo> removeDuplicatePackages(List<NotificationAppInfo> list) {
        Map hashMap = new HashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            NotificationAppInfo notificationAppInfo = (NotificationAppInfo) it.next();
            if (!hashMap.containsKey(notificationAppInfo.getPackageName())) {
                hashMap.put(notificationAppInfo.getPackageName(), notificationAppInfo);
            }
        }
        List arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            arrayList.add((NotificationAppInfo) entry.getValue());
        }
        return arrayList;
    }

    private boolean isProtectedPackage(String packageName) {
        return this.protectedPackages.contains(packageName);
    }

    public boolean isWhiteListed(String packageName) {
        // Returns true when any row matching the package is white, and false when none match or
        // all are non-white.
        Iterator it = DataSupport.where(StringDecoder.decode(""), packageName).find(NotificationAppInfo.class).iterator();
        while (it.hasNext()) {
            if (((NotificationAppInfo) it.next()).isWhite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the white flag on every row matching the decoded where clause for this package; with no
     * matching row nothing is written.
     */
    public void setWhiteListed(String packageName, boolean isWhite) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(""), Boolean.valueOf(isWhite));
        DataSupport.updateAll(NotificationAppInfo.class, contentValues, StringDecoder.decode(""), packageName);
    }

    /**
     * White apps come before non-white ones, and two non-white apps order by app name, e.g. Mail
     * before Maps. Two white apps, a null entry or a null name compare as equal, so the stable
     * sort keeps their stored order.
     */
    private Comparator<NotificationAppInfo> whiteFirstComparator = (lhs, rhs) -> {
        if (lhs == null || rhs == null) {
            return 0;
        }
        if (lhs.isWhite() && !rhs.isWhite()) {
            return -1;
        }
        if (!lhs.isWhite() && rhs.isWhite()) {
            return 1;
        }
        if (lhs.isWhite() || rhs.isWhite() || lhs.getAppName() == null || rhs.getAppName() == null) {
            return 0;
        }
        return lhs.getAppName().compareTo(rhs.getAppName());
    };
}
