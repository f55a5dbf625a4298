/*
 * An immutable pair of colour ints carried to subscribers; the class does no colour work itself.
 */
package bs.events;

/** The top and bottom colours of an animated background, posted at each frame. */
public class ColorEvent {

    public final int topColor;
    public final int bottomColor;

    public ColorEvent(int topColor, int bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }
}
