/*
 * The host passes itself in through attachView and drops the link through detachView; the two
 * actions take the screen they act on.
 */
package bs.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/** The Me tab's presenter: rate us and share. */
public interface Presenter {

    void attachView(PresenterHost host);

    void detachView();

    void showRateDialog(FragmentActivity activity);

    void shareApp(Context context);
}
