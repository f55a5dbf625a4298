package bs.t1;

import com.dravavel.booster.utils.SettingsStore;

/** The app's VIP state (the code calls it by this name): a flag in the one preference store, off until a purchase sets it. */
public final class b {

    private b() {
    }

    /** Whether the user is VIP. */
    public static boolean d() {
        return SettingsStore.getInstance().isVip();
    }

    /** Called by billing after a purchase or a restore: stores whether the subscription is active. */
    public static void h(boolean vip, boolean fromBilling) {
        SettingsStore.getInstance().setVip(vip);
    }
}
