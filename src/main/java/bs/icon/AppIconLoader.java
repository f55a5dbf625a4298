/*
 * Fetches an app's icon through the package manager by package name. A package that is not
 * installed gives null instead of the checked exception, so callers must handle null.
 */
package bs.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** Loads the icon of an installed app. */
public final class AppIconLoader {

    private AppIconLoader() {
    }

    /** The app's icon, or null when the package isn't installed. */
    public static Drawable loadIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
