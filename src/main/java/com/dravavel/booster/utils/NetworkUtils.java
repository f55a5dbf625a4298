/*
 * Reads device state from system services: whether the keyguard restricts input, whether the
 * screen is on, whether this app's package owns the top running task, and whether the active
 * network is mobile or Wi-Fi. The first three look their service up by a decoded name and cast it,
 * while the two network checks share one private helper that compares the active network's type.
 */
package com.dravavel.booster.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.dravavel.booster.StringDecoder;

import java.util.List;

public class NetworkUtils {

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(StringDecoder.decode(""));
        boolean locked = km.inKeyguardRestrictedInputMode();
        return locked;
    }

    public static boolean isScreenOn2(Context context) {
        PowerManager pw = (PowerManager) context.getSystemService(StringDecoder.decode(""));
        boolean screenOn = pw.isScreenOn();
        return screenOn;
    }


    public static boolean isAppInForeground(Context context) {
        boolean srunning = false;
        try {
            String packageName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            // Only the top task is asked for; an empty list, a null component or any other
            // exception ends in false through the catch.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            String pname = componentInfo.getPackageName();
            if (pname != null && pname.equals(packageName)) {
                srunning = true;
            }
        } catch (Exception e) {
            return false;
        }
        return srunning;
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network counts: with Wi-Fi and mobile both up, only the one the system
        // currently routes through reports true. A missing ConnectivityManager, no active network
        // or a disconnected one all give false.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
