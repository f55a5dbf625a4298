/*
 * Holds one app's values as given. Only the paths list can change after construction: the field is
 * final, but it holds a mutable ArrayList that starts empty.
 */
package bs.apps;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One app's row of the app database: its package, name, flag and the paths that belong to it.
 */
public class AppInfo {
    public final String packageName;
    public final String appName;
    public final boolean installed;
    public final boolean flag;
    public final List<String> paths = new ArrayList<>();

    public AppInfo(Context context, String packageName, String appName, boolean installed, boolean flag) {
        this.packageName = packageName;
        this.appName = appName;
        this.installed = installed;
        this.flag = flag;
    }
}
