/*
 * Describes one battery consumer, an app or a bare uid, with its display label, icon, package
 * name, system flag, and drain and power figures. One constructor starts from a package name and
 * reads the label, icon and system status from PackageManager. The other starts from a
 * BatteryStats uid: a uid without packages is labelled with its number and may be typed as kernel
 * or mediaserver, and any other uid has its packages resolved into a label and icon by
 * resolveAppInfo. Each resolution is stored in the instance's cache map under the uid string,
 * which loadFromUid checks first. compareTo orders entries by drain, largest first.
 */
package com.dravavel.booster.ui.saver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryStats;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;

import java.util.HashMap;

public class AppDrainEntry implements Comparable<AppDrainEntry> {
    private final String logTag = StringDecoder.decode("");
    private final Context context;
    /**
     * Keyed by the uid in decimal form; resolveAppInfo writes it and loadFromUid reads it.
     */
    private final HashMap<String, CacheEntry> cache = new HashMap<>();
    /**
     * True when the given package, or any package sharing the uid, has the system or
     * updated-system flag.
     */
    public boolean system;
    private String packageName;
    private Drawable icon;
    public String label;
    /**
     * Assigned only through setPower; neither constructor sets it, so it reads 0 until then.
     */
    private double power;
    /**
     * The figure that compareTo sorts on.
     */
    private double drain;
    private BatteryStats.Uid uid;
    /**
     * Starts as the constructor's type, but loadFromUid may change it to KERNEL or MEDIASERVER.
     */
    private BatteryInfo.DrainType type;

    /**
     * Drain is taken as given and the type is fixed to APP; if the package is not installed,
     * label, icon and package name stay null and system stays false.
     */
    public AppDrainEntry(Context context, String packageName, double drain) {
        this.context = context;
        this.drain = drain;
        this.type = BatteryInfo.DrainType.APP;
        loadFromPackage(packageName);
    }

    /**
     * Only power[0] is used as the drain, and a null array leaves it at 0; a null uid skips all
     * lookups, leaving label, icon and package name null.
     */
    public AppDrainEntry(Context context, BatteryInfo.DrainType type, BatteryStats.Uid uid, double[] power) {
        this.context = context;
        this.type = type;
        if (power != null)
            drain = power[0];
        this.uid = uid;
        if (uid != null)
            loadFromUid(uid);
    }

    /**
     * Needs a non-null uid field. It starts from the default activity icon and picks the first
     * package of the uid that declares its own icon. It then chooses the single package's label,
     * or, when several packages share the uid, the first shared user label found.
     */
    private void resolveAppInfo() {
        PackageManager pm = context.getPackageManager();

        int uid = this.uid.getUid();
        Drawable icon = pm.getDefaultActivityIcon();
        String[] packages = pm.getPackagesForUid(uid);

        // Here the label becomes the uid number, and the default icon is never stored in the
        // field.
        if (packages == null) {
            label = Integer.toString(uid);
            return;
        }

        // Labels overwrite this copy, while packages keeps the raw names needed for packageName
        // and for the shared-label pass below.
        String[] packageLabels = new String[packages.length];
        System.arraycopy(packages, 0, packageLabels, 0, packages.length);

        // Convert package names to user-facing labels where possible
        for (int i = 0; i < packageLabels.length; i++) {
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageLabels[i], 0);
                CharSequence label = ai.loadLabel(pm);
                if (label != null) {
                    packageLabels[i] = label.toString();
                }
                // The loop stops at the first package with its own icon, so later packages keep
                // their raw names in packageLabels.
                if (ai.icon != 0) {
                    this.packageName = packages[i];
                    icon = ai.loadIcon(pm);
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
        }

        this.icon = icon;

        // A uid owning one package gets that package's label; a uid shared by several packages
        // keeps its earlier label unless one of them declares a shared user label.
        if (packageLabels.length == 1) {
            label = packageLabels[0];
        } else {
            // Several packages share this uid: prefer their shared user label
            for (String pkgName : packages) {
                try {
                    PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                    if (pi.sharedUserLabel != 0) {
                        CharSequence nm = pm
                            .getText(pkgName, pi.sharedUserLabel, pi.applicationInfo);
                        if (nm != null) {
                            label = nm.toString();
                            // The shared-label package's icon replaces the one chosen above only
                            // when that package has its own icon.
                            if (pi.applicationInfo.icon != 0) {
                                this.packageName = pkgName;
                                icon = pi.applicationInfo.loadIcon(pm);
                                this.icon = icon;
                            }
                            break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
            }
        }

        // The same decimal-string key that loadFromUid looks up.
        String key = Integer.toString(this.uid.getUid());

        CacheEntry ce = new CacheEntry();
        ce.label = label;
        ce.icon = this.icon;
        ce.packageName = this.packageName;
        cache.put(key, ce);
    }

    /**
     * A missing package is only printed, and the fields keep their defaults.
     */
    private void loadFromPackage(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            this.label = ai.loadLabel(pm).toString();
            this.packageName = packageName;
            this.icon = ai.loadIcon(pm);
            this.system = isSystemPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a cached result when one is present. Otherwise a uid with no packages is labelled
     * with its number, and uid 0 is typed KERNEL; a uid with packages gets its system flag and
     * then goes through resolveAppInfo.
     */
    private void loadFromUid(BatteryStats.Uid u) {
        int uid = u.getUid();

        String key = Integer.toString(uid);
        if (cache.containsKey(key)) {
            CacheEntry ce = cache.get(key);
            this.packageName = ce.packageName;
            this.label = ce.label;
            this.icon = ce.icon;
            return;
        }

        String packages[] = context.getPackageManager().getPackagesForUid(uid);

        // No packages for this uid: classify it by uid or label instead
        if (packages == null) {
            label = key;
            if (uid == 0) {
                type = BatteryInfo.DrainType.KERNEL;
            } else if (StringDecoder.decode("").equals(label)) {
                type = BatteryInfo.DrainType.MEDIASERVER;
            }
            return;
        }
        // Stop at the first system package of this uid
        for (String pkg : packages) {
            // The assignment inside the condition keeps the last result: it becomes true as soon
            // as one package is a system package, and false only after every package was checked.
            if (system = isSystemPackage(pkg))
                break;
        }
        resolveAppInfo();
    }

    /**
     * Returns true for the system or updated-system flag and false for a package that cannot be
     * found; each outcome is logged.
     */
    private boolean isSystemPackage(String pkg) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (isSystemApp(pkgInfo) || isUpdatedSystemApp(pkgInfo)) {
                Logger
                    .debug(logTag, StringDecoder.decode("") + pkg + StringDecoder.decode(""));
                return true;
            } else {
                Logger.debug(logTag, StringDecoder.decode("") + pkg + StringDecoder.decode(""));
                return false;
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            Logger.debug(logTag, StringDecoder.decode("") + pkg + StringDecoder.decode(""));
            nnfe.printStackTrace();
            return false;
        }
    }

    /**
     * The arguments are swapped for descending order: with this drain at 5 and the other at 2,
     * Double.compare(2, 5) is -1, so this entry sorts first.
     */
    @Override
    public int compareTo(AppDrainEntry another) {
        return Double.compare(another.getDrain(), getDrain());
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public double getPower() {
        return power;
    }

    public double getDrain() {
        return drain;
    }

    public boolean isSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Set for a system app that has been replaced by an update, so isSystemPackage counts those as
     * well.
     */
    public boolean isUpdatedSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setDrain(double drain) {
        this.drain = drain;
    }

    /**
     * Snapshot of what resolveAppInfo found for one uid.
     */
    static class CacheEntry {
        String label;
        String packageName;
        Drawable icon;
    }
}
