/*
 * A single-method callback that receives an Event carrying type T.
 */
package app.eventbus;

public interface Subscriber<T> {
  void deliver(Event<T> event);
}
