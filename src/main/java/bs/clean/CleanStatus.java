/*
 * Holds one process-wide flag in an eagerly created instance that any screen can set or read
 * through getInstance().
 */
package bs.clean;

/** What the app has cleaned while it runs. */
public class CleanStatus {

    private static final CleanStatus INSTANCE = new CleanStatus();

    /** Set when a junk clean has reached its result. */
    public boolean junkCleaned;

    public static CleanStatus getInstance() {
        return INSTANCE;
    }
}
