/*
 * Contract for any object that can be told to refresh through one no-argument method.
 */
package ad.callback;

public interface Refreshable {

    /**
     * Refresh
     */
    void refresh();
}
