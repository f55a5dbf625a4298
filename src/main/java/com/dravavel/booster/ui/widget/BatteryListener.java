/*
 * Decides whether to post a charge reminder, and turns battery broadcasts into a percentage. Each
 * BatteryChangeReceiver belongs to one BatteryListener instance. For one decoded action it asks
 * shouldRemindCharge, which reads a JSON config from AppConfig, and on true posts a notification
 * that opens ChargeRemindActivity. For any other action it scales the battery level extras to
 * 0–100 and passes the result to the LevelListener, if one is set.
 */
package com.dravavel.booster.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.AppConfig;
import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.newscene.SceneNotifier;
import com.dravavel.booster.ui.newscene.activity.ChargeRemindActivity;

import org.json.JSONObject;

public class BatteryListener {

    /**
     * Gets the scaled percentage from BatteryChangeReceiver; while it is null, level updates are
     * dropped.
     */
    private LevelListener levelListener;

    private String loadChargeState() {
        return AppConfig.getTertiaryString();
    }

    /**
     * Checks the charge reminder config and the time passed since the last reminder.
     * A config that cannot be parsed allows the reminder.
     */
    private boolean shouldRemindCharge() {
        String chargeState = loadChargeState();
        try {
            Logger.info(Logger.logTag, StringDecoder.decode("") + chargeState);
            JSONObject jsonObject = new JSONObject(chargeState);
            String state = jsonObject.optString(StringDecoder.decode(""));
            String charging = StringDecoder.decode("");
            // The reminder is allowed only when the config's state field equals the decoded value
            // exactly.
            if (!TextUtils.equals(charging, state)) return false;

            // Time in milliseconds since AppConfig's last scan time.
            long lastClickRemind = System.currentTimeMillis() - AppConfig.getInstance().getLastScanTime();
            final long wait12H = jsonObject.optLong(StringDecoder.decode(""));
            // optLong returns 0 when the field is missing, so a missing wait value never blocks
            // here. Example: wait 3600000 and elapsed 1800000 gives false.
            if (lastClickRemind < wait12H) return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Non-static inner class, so each receiver reads shouldRemindCharge and levelListener from the
     * BatteryListener that created it.
     */
    public class BatteryChangeReceiver extends BroadcastReceiver {
        BatteryListener owner = BatteryListener.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            // One decoded action triggers the reminder check; every other action is handled as a
            // level update.
            if (action.equals(StringDecoder.decode(""))) {
                if (owner.shouldRemindCharge()) {
                    Intent toRemind = new Intent(context, ChargeRemindActivity.class);
                    SceneNotifier.getInstance().postNotification(context, StringDecoder.decode(""), toRemind);
                }
            } else {
                // Both extras default to -1 when the intent does not carry them.
                int level = intent.getIntExtra(StringDecoder.decode(""), -1);
                int scale = intent.getIntExtra(StringDecoder.decode(""), -1);
                // Integer division truncates: level 45 with scale 100 gives 45, and level 3 with
                // scale 4 gives 75.
                level = level * 100 / scale;
                if (owner.levelListener != null)
                    owner.levelListener.onLevelChanged(level);
            }
        }
    }

    public interface LevelListener {
        void onLevelChanged(int level);
    }
}
