/*
 * Holds the comparators and the default filter that app lists pass to AppRepository.rebuild. Every
 * comparator except BY_NAME falls back to name order on a tie, so apps with equal dates, sizes or
 * counts still appear alphabetically.
 */
package core.apps;

import android.content.pm.ApplicationInfo;

import java.text.Collator;
import java.util.Comparator;

import ad.callback.AppFilter;

/** The orders of the app manager's list, and the apps it shows. */
public final class AppSorting {

    /**
     * Uses the default locale's Collator, taken once at class load, so names compare by language
     * rules rather than by char codes; an accented é sorts next to e.
     */
    private static final Collator COLLATOR = Collator.getInstance();

    public static final Comparator<AppEntry> BY_NAME = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            // String.valueOf turns a null label into "null", so the collator never receives null.
            return COLLATOR.compare(String.valueOf(a.label), String.valueOf(b.label));
        }
    };

    /** Newest install first. */
    public static final Comparator<AppEntry> BY_TIME = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            // b is compared before a, which gives descending order: an app installed at 2000 ms
            // comes before one installed at 1000 ms.
            int order = Long.compare(b.installTime, a.installTime);
            return order != 0 ? order : BY_NAME.compare(a, b);
        }
    };

    /** Largest first; apps of unknown size last. */
    public static final Comparator<AppEntry> BY_SIZE = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            // null and -1 both map to -1, below every measured size, so the order is, for example,
            // 5 MB, then 2 MB, then the unknown sizes by name.
            int order = Long.compare(b.size == null ? -1 : b.size, a.size == null ? -1 : a.size);
            return order != 0 ? order : BY_NAME.compare(a, b);
        }
    };

    /** Most used first. */
    public static final Comparator<AppEntry> BY_USAGE = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            int order = Integer.compare(b.usageCount, a.usageCount);
            return order != 0 ? order : BY_NAME.compare(a, b);
        }
    };

    /** The user's apps: those the user installed, and system apps the user updated. */
    public static final AppFilter DEFAULT_FILTER = new AppFilter() {
        @Override
        public void init() {
        }

        @Override
        public boolean accept(ApplicationInfo appInfo) {
            // Tests the flags bitwise: an app without FLAG_SYSTEM passes, and a system app passes
            // only if FLAG_UPDATED_SYSTEM_APP is also set.
            return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        }
    };

    private AppSorting() {
    }
}
