/*
 * The calls the Home tab's screen makes on its presenter.
 */
package app.home;

public interface HomePresenterContract {

    void init();

    void attachView(HomeView view);

    void detachView();

    void clear();

    void updateStatusInfo();
}
