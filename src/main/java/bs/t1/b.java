/*
 * Gives static access to the VIP flag kept by AppConfig: d reads it and h writes it. AppConfig
 * must be initialized, as AioApp.onCreate does, before either call.
 */
package bs.t1;

import app.config.AppConfig;

/** The app's VIP state (the code calls it by this name): a flag in the one preference store, off until a purchase sets it. */
public final class b {

    private b() {
    }

    /** Whether the user is VIP. */
    public static boolean d() {
        return AppConfig.getInstance().isVip();
    }

    /** Called by billing after a purchase or a restore: stores whether the subscription is active. */
    public static void h(boolean vip, boolean fromBilling) {
        AppConfig.getInstance().setVip(vip);
    }
}
