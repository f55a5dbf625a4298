package bs.event;

/** Posted when the junk scan result is shown. */
public class JunkResultShowEvent {
}
