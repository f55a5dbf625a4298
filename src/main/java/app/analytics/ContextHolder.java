/*
 * Holds the application Context in a static field. init stores context.getApplicationContext(), so
 * the context passed to it must not be null.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dravavel.booster.StringDecoder;

public class ContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    static {
        StringDecoder.decode("");
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

}
