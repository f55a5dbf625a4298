/*
 * Delivers app-list events, posted as Messages, to the callbacks of registered AppRepository
 * objects on the thread of this Handler's Looper. updateListener adds or removes a repository.
 * handleMessage switches on msg.what, sending code 1 only to the repository carried in msg.obj and
 * codes 2 to 7 to every registered one. Callbacks are reached through each repository's
 * callbackRef and skipped when get returns null.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ad.callback.AppListCallback;

import core.apps.AppRepository;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;

import java.util.ArrayList;

public class CallbackHandler extends Handler {

    private static final String tag = StringDecoder.decode("");

    /**
     * Membership is tested with contains, so equals decides it; updateListener checks before
     * adding, so each repository appears at most once.
     */
    ArrayList<AppRepository> listeners = new ArrayList<AppRepository>();

    /**
     * True adds a repository that is absent, and false removes one that is present; any other
     * combination has no effect, so repeating a call changes nothing.
     */
    public void updateListener(AppRepository apiRequest, boolean enable) {

        Log.d(tag, StringDecoder.decode("") + enable);
        if (listeners.contains(apiRequest) && (!enable)) {
            Logger.debug(tag, StringDecoder.decode("") + apiRequest.name);
            listeners.remove(apiRequest);
        } else {
            if ((!listeners.contains(apiRequest)) && (enable)) {
                listeners.add(apiRequest);
            }
        }
    }

    // Forwards each message code to the registered callbacks that are still alive.
    @Override
    public void handleMessage(Message msg) {

        Logger.debug(tag, StringDecoder.decode("") + Thread.currentThread().getName() + StringDecoder.decode("") + msg.what);

        // A code outside 1 to 7 matches no case and does nothing.
        switch (msg.what) {
            case 1: {

                // For code 1, msg.obj must be an AppRepository, or the cast throws
                // ClassCastException; a repository that is no longer registered is ignored.
                AppRepository fec = (AppRepository) msg.obj;

                if (listeners.contains(fec)) {
                    AppListCallback listener = fec.callbackRef.get();
                    if (listener != null) {
                        listener.showApps(fec.apps);
                    }
                }

            }
            break;
            case 2:
                for (int i = 0; i < listeners.size(); i++) {
                    AppListCallback listener = listeners.get(i).callbackRef.get();
                    if (listener != null) {
                        listener.showLoading();
                    }
                }
                break;
            case 3:
                for (int i = 0; i < listeners.size(); i++) {
                    AppListCallback listener = listeners.get(i).callbackRef.get();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
            case 4:
                for (int i = 0; i < listeners.size(); i++) {
                    AppListCallback listener = listeners.get(i).callbackRef.get();
                    if (listener != null) {
                        // For code 4, msg.obj must be a String or null.
                        listener.onAppSelected((String) msg.obj);
                    }
                }
                break;
            case 5: {

                Log.d(tag, StringDecoder.decode(""));
                for (int i = 0; i < listeners.size(); i++) {
                    AppListCallback listener = listeners.get(i).callbackRef.get();
                    if (listener != null) {
                        listener.hideLoading();
                    }
                }

            }
            break;
            case 6: {

                for (int i = 0; i < listeners.size(); i++) {
                    AppListCallback listener = listeners.get(i).callbackRef.get();
                    if (listener != null) {
                        // arg1 carries the flag: 0 disables, any other value enables.
                        listener.setEnabled(msg.arg1 != 0);
                    }
                }

            }
            break;
            case 7: {

                Logger.debug(tag, StringDecoder.decode("") + listeners);
                for (int i = 0; i < listeners.size(); i++) {
                    AppListCallback listener = listeners.get(i).callbackRef.get();
                    if (listener != null) {
                        listener.onEmpty();
                    }
                }

            }

        }

    }
}
