package bs.presenter;

/** A screen that a {@link Presenter} serves. */
public interface PresenterHost {
}
