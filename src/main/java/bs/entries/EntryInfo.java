/*
 * Holds one entry's values as given. The paths list is kept by reference, so the caller's later
 * changes show through.
 */
package bs.entries;

import android.content.Context;

import java.util.List;

/**
 * One entry of the app database: its name, description and paths.
 */
public class EntryInfo {
    public final List<String> paths;
    public final String name;
    public final String desc;

    public EntryInfo(Context context, List<String> paths, String name, String desc) {
        this.paths = paths;
        this.name = name;
        this.desc = desc;
    }
}
