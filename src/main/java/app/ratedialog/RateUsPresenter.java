/*
 * Implements Presenter with two UI actions: opening a system chooser for a share Intent, and
 * showing the RateUs dialog fragment. attachView must run before showRateDialog, because it
 * creates the main-thread Handler that the dialog is posted through. detachView does nothing, so
 * the Handler stays set once created.
 */
package app.ratedialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import bs.presenter.Presenter;
import bs.presenter.PresenterHost;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.widgets.RateUs;
import com.booster.powerful.tool.R;

public class RateUsPresenter implements Presenter {
    private Handler mainHandler;

    @Override
    public void detachView() {
    }

    @Override
    public void attachView(PresenterHost host) {
        // Bound to the main Looper, so posted work runs on the UI thread whatever thread calls
        // showRateDialog.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void shareApp(Context context) {
        // The chooser title comes from R.string.ht; the action, scheme and URI part strings all
        // come from StringDecoder.
        context.startActivity(Intent.createChooser(new Intent(StringDecoder.decode(""), Uri.fromParts(StringDecoder.decode(""), StringDecoder.decode(""), null)), context.getString(R.string.ht)));
    }

    @Override
    public void showRateDialog(final FragmentActivity activity) {
        // Posting defers the show to a later pass of the main loop; if attachView was never
        // called, mainHandler is null and this throws NullPointerException.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentActivity fragmentActivity = activity;
                // A null activity just skips the dialog without any error.
                if (fragmentActivity != null) {
                    FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                    RateUs.newInstance().show(fm, StringDecoder.decode(""));
                }
            }
        });
    }
}
