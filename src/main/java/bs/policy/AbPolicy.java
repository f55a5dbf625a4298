/*
 * Exposes one flag; implementations decide where its value comes from.
 */
package bs.policy;

/** A remote switch that decides whether a reminder popup counts its show itself. */
public interface AbPolicy {

    boolean isEnabled();
}
