/*
 * Checks what the app has been granted: runtime permissions, all-files access,
 * notification-listener access and an app-op, plus whether an intent resolves to an exported
 * activity. Every method is static and stateless and reads the package manager, system settings or
 * services at call time. The listener check depends on a settings key decoded once in the static
 * initialiser, and the app-op check on an op name decoded at call time.
 */
package com.dravavel.booster.utils;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;

import java.util.List;

public class PermissionUtils {
    /**
     * Tag for the log line written when the app-op check throws.
     */
    private static final String LOG_TAG = StringDecoder.decode("");
    public static final String NOTIFICATION_LISTENERS_SETTING;

    static {
        // These three decoded values are discarded; only the fourth is kept, as the
        // secure-settings key that lists enabled notification listeners.
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        NOTIFICATION_LISTENERS_SETTING = StringDecoder.decode("");
    }

    public static boolean hasExportedActivity(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category; one exported
        // match is enough, entries without activityInfo are skipped, and no match gives false.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : infos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null) {
                continue;
            }
            if (activityInfo.exported) {
                return true;
            }
        }
        return false;
    }

    public static boolean lacksAllFilesAccess() {
        // All-files access exists from Android 11; earlier versions always report it as not
        // lacking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return !Environment.isExternalStorageManager();
        }
        return false;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // Below API 22 the support library's list of enabled listener packages is checked for this
        // package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
                return true;
            }

            return false;
        } else {
            String cn = context.getPackageName();
            // The setting is one flat string of component names split on a decoded separator; a
            // match on package alone counts, so any listener component of this app is enough, and
            // an empty or missing setting gives false.
            final String flat = Settings.Secure.getString(context.getContentResolver(), NOTIFICATION_LISTENERS_SETTING);
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(StringDecoder.decode(""));
                for (int i = 0; i < names.length; i++) {
                    // Entries that do not parse as component names come back null and are skipped.
                    final ComponentName cn2 = ComponentName.unflattenFromString(names[i]);
                    if (cn2 != null) {
                        if (TextUtils.equals(cn, cn2.getPackageName())) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    /** True when each of the given permissions is granted to the app (a name that names nothing asks for nothing). */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // The first denied permission ends the loop with false; an empty argument list gives
            // true.
            if (!TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when a permission request's results are all grants. */
    public static boolean verifyPermissions(int... grantResults) {
        // An empty result array, as a cancelled request delivers, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when every runtime (dangerous) permission that the app's manifest requests is granted. */
    public static boolean isRequestedPermissionGranted(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            String[] requested = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            // A manifest that requests nothing yields null, treated as nothing to check, so the
            // result is true.
            for (String permission : requested == null ? new String[0] : requested) {
                boolean dangerous;
                try {
                    // Masking with PROTECTION_MASK_BASE drops the flag bits, so dangerous plus
                    // extra flags still compares as dangerous; a permission the system does not
                    // know counts as not dangerous.
                    dangerous = (pm.getPermissionInfo(permission, 0).protectionLevel
                            & android.content.pm.PermissionInfo.PROTECTION_MASK_BASE)
                            == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
                } catch (PackageManager.NameNotFoundException unknown) {
                    dangerous = false;
                }
                if (dangerous && !hasSelfPermissions(context, permission)) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be found, the check fails rather than assuming
            // grants.
            return false;
        }
    }

    public static boolean isAppOpsAllowed(Context context) {
        // Below Lollipop nothing is checked and the app-op counts as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            try {
                int mode;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The op, named by a decoded string, is checked for this process's uid and
                    // package without throwing on denial.
                    mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), Process.myUid(), context.getPackageName());
                } else {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                    mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), ai.uid, ai.packageName);
                }
                // Only MODE_ALLOWED passes; ignored, errored or default modes give false, as does
                // any exception, which is logged first.
                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                Logger.log(LOG_TAG, e.toString());
            }
        } else {
            return true;
        }
        return false;
    }
}
