/*
 * Holds at most one attached view and forwards updateStatusInfo to it. init and clear do nothing,
 * and context is only stored.
 */
package app.ratedialog;

import android.content.Context;

import app.home.HomePresenterContract;
import app.home.HomeView;

/** Keeps the Home tab's status up to date. */
public class HomePresenter implements HomePresenterContract {

    private final Context context;
    private HomeView view;

    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
    }

    @Override
    public void attachView(HomeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void updateStatusInfo() {
        // After detachView, status updates are dropped until a view is attached again.
        if (view != null) {
            view.updateStatusInfo();
        }
    }
}
