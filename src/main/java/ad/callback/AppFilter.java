/*
 * Contract for filtering installed apps by their ApplicationInfo, with a separate init step.
 */
package ad.callback;

import android.content.pm.ApplicationInfo;

public interface AppFilter {
    void init();

    boolean accept(ApplicationInfo appInfo);
}
