/*
 * Keeps the selection state shared by the app manager's screens, one instance per application
 * context. select and deselect change an ordered list of package names. Both notify every
 * registered callback through onAppSelected, whether a package was added or removed. During
 * uninstalling, success and skip both remove the package, so whatever is first in getSelectedApps
 * afterwards is the next one to ask about.
 */
package core.apps;

import android.content.Context;

import java.util.ArrayList;

import ad.callback.AppListCallback;

/** The packages selected in the app manager, uninstalled one after another. */
public class SelectedApps {

    private static SelectedApps instance;

    private final Context context;
    private final ArrayList<String> selected = new ArrayList<>();
    private final ArrayList<AppListCallback> listeners = new ArrayList<>();

    private SelectedApps(Context context) {
        this.context = context;
    }

    public static synchronized SelectedApps getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is keyed on the application context, so a call from any activity returns
        // the same selection.
        if (instance == null || instance.context != app) {
            instance = new SelectedApps(app);
        }
        return instance;
    }

    public boolean isSelected(String packageName) {
        return selected.contains(packageName);
    }

    public void select(String packageName) {
        // A package that is already selected is ignored and no callback fires, so each name is
        // held once.
        if (!selected.contains(packageName)) {
            selected.add(packageName);
            notifyChanged(packageName);
        }
    }

    public void deselect(String packageName) {
        // remove returns false for a package that is not selected, so deselecting it twice
        // notifies only once.
        if (selected.remove(packageName)) {
            notifyChanged(packageName);
        }
    }

    /** The selected packages, in the order they were selected. */
    public ArrayList<String> getSelectedApps() {
        // Returns a copy, so the caller can iterate over it while uninstall callbacks change the
        // selection.
        return new ArrayList<>(selected);
    }

    /** The system uninstalled the package: it leaves the selection. */
    public void markUninstalled(String packageName) {
        deselect(packageName);
    }

    /** The uninstall was cancelled or failed: the package leaves the selection, so the next one is asked for. */
    public void markSkipped(String packageName) {
        deselect(packageName);
    }

    public void addListener(AppListCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppListCallback listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(String packageName) {
        // Iterates over a copy, so a callback may add or remove listeners without causing a
        // ConcurrentModificationException.
        for (AppListCallback listener : new ArrayList<>(listeners)) {
            listener.onAppSelected(packageName);
        }
    }
}
