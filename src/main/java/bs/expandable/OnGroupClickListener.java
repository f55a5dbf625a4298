/*
 * A single callback for group header clicks; its boolean result goes back to the caller.
 */
package bs.expandable;

/** Told when the header of an expandable group is clicked, with its flat position. */
public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
