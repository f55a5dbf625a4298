/*
 * Stand-in for LitePal (org.litepal), written for this project: holds the context that the app's
 * Application hands over at start, for the database and for the callers of getContext().
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static Context context;

    public static void initialize(Context context) {
        LitePalApplication.context = context.getApplicationContext();
    }

    /**
     * Null before initialize; LitePal throws instead.
     */
    public static Context getContext() {
        return context;
    }
}
