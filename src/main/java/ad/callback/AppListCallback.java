package ad.callback;

import java.util.ArrayList;

import core.apps.AppEntry;

public interface AppListCallback {
    void showLoading();

    void hideLoading();

    /**
     * @param enable True to enable
     */
    void setEnabled(boolean enable);

    void onEmpty();

    void onRefresh();

    void showApps(ArrayList<AppEntry> list);

    /**
     * @param packageName String: Package name of app selected
     */
    void onAppSelected(String packageName);

}
