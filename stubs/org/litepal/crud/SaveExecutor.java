/*
 * Stand-in for LitePal (org.litepal), written for this project: a save running on its own thread;
 * the callback given to listen() hears on the main thread whether it worked.
 */
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts onFinish to the main thread once both callback and result are set, in either order.
 */
public class SaveExecutor {

    public interface Callback {
        void onFinish(boolean success);
    }

    private Callback callback;
    private Boolean result;

    public synchronized void listen(Callback callback) {
        this.callback = callback;
        deliver();
    }

    synchronized void finish(boolean success) {
        result = success;
        deliver();
    }

    private void deliver() {
        if (callback == null || result == null) {
            return;
        }
        Callback listener = callback;
        boolean success = result;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(success));
    }
}
