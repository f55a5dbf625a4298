/*
 * Stand-in for the keep-alive library's base service (com.bossy.component, not served here). The library
 * keeps the app's process up through helper processes of its own; here the base is a plain service that
 * asks the system to start it again when it is stopped.
 */
package com.bossy.component;

import android.app.Service;
import android.content.Intent;

public abstract class DaemonBaseService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
