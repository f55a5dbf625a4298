/*
 * Callbacks the presenter makes to refresh the Home tab.
 */
package app.home;

/** The Home tab, as its presenter sees it. */
public interface HomeView {

    void updateCheckJunkInfo(long junk);

    void updateCheckInfo(long time);

    void updateStatusInfo();
}
