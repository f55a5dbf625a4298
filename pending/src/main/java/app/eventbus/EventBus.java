package app.eventbus;

import java.util.concurrent.Executor;

/**
 * Both methods bind a Subscriber of T, or of a supertype of T, to an event Class; subscribeOn also
 * takes an Executor.
 */
public interface EventBus {

  <T> void subscribe(Class<T> event, Subscriber<? super T> subscriber);

  <T> void subscribeOn(Class<T> event,
      Executor executor,
      Subscriber<? super T> subscriber);
}
