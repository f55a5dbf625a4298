/*
 * Holds one list's filtered, sorted view of AppManager's entries. The callback is held through a
 * WeakReference, so a repository that stays registered does not keep that callback alive. name
 * records the callback's class name.
 */
package core.apps;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ad.callback.AppFilter;
import ad.callback.AppListCallback;

/** One list of the installed apps, with the callback that shows it (AppManager.createRepository). */
public class AppRepository {

    public final String name;
    public final WeakReference<AppListCallback> callbackRef;
    public ArrayList<AppEntry> apps = new ArrayList<>();
    private final AppManager manager;

    AppRepository(AppManager manager, AppListCallback callback) {
        this.manager = manager;
        name = callback.getClass().getSimpleName();
        callbackRef = new WeakReference<>(callback);
    }

    public ArrayList<AppEntry> getApps() {
        return apps;
    }

    /** Builds the list anew from the loaded apps that the filter accepts, in the comparator's order. */
    public ArrayList<AppEntry> rebuild(AppFilter filter, Comparator<AppEntry> comparator) {
        // init runs before any accept call, so a filter can prepare its state for this rebuild.
        filter.init();
        ArrayList<AppEntry> result = new ArrayList<>();
        for (AppEntry entry : manager.getEntries()) {
            if (filter.accept(entry.info)) {
                result.add(entry);
            }
        }
        // Collections.sort is stable, so entries that compare equal keep the manager's order.
        Collections.sort(result, comparator);
        // A new list is assigned rather than the old one changed, so a list handed out earlier
        // stays as it was.
        apps = result;
        return result;
    }
}
