/*
 * An empty marker interface that declares no methods for implementers.
 */
package app.eventbus;

public interface Tag {}
