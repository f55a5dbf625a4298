/*
 * A plain mutable holder that AppManager fills on its worker thread and the lists sort and show;
 * AppSorting's comparators read label, installTime, size and usageCount.
 */
package core.apps;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/** One installed app of the app manager's list. */
public class AppEntry {
    public ApplicationInfo info;
    public CharSequence label;
    /** Loaded when the row is first shown (AppManager.ensureIcon). */
    public Drawable icon;
    /** Bytes of the app and its data; -1 when they could not be computed, null when they may not be read. */
    public Long size;
    public CharSequence sizeText;
    /** The install date, as text. */
    public CharSequence date;
    public long installTime;
    /** How often the app came to the foreground in the last year. */
    public int usageCount;
}
