/*
 * One shared instance whose public flag callers write and read directly, with no other logic.
 */
package bs.state;

/** Whether the last phone boost has finished. */
public class BoostState {

    private static final BoostState INSTANCE = new BoostState();

    public boolean finished;

    public static BoostState getInstance() {
        return INSTANCE;
    }
}
