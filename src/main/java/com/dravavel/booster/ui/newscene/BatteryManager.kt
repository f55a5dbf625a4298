/*
 * Forwards battery level updates to a single listener and posts a charge reminder scene when the
 * remote config allows it. startListening stores the listener and a new receiver in companion
 * fields and registers that receiver for two actions. The receiver treats one action as the
 * reminder trigger, checked by isRemindDue, and computes a percentage from any other intent it
 * receives.
 */
package com.dravavel.booster.ui.newscene

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.config.AppConfig as RemoteConfig
import app.config.AppConfig
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.newscene.activity.ChargeRemindActivity
import org.json.JSONObject

class BatteryManager private constructor() {
    companion object {
        val INSTANCE: BatteryManager = BatteryManager()
        /**
         * Shared by every receiver instance; a later startListening call replaces it, so only the
         * most recent listener receives levels.
         */
        private var listener: BatteryLevelListener? = null
        private var receiver: BatteryChangeReceiver? = null

    }

    // 监听电池电量变化
    interface BatteryLevelListener {
        fun onLevelChanged(level: Int)
    }

    /**
     * 拉取配置 JSON 字符串
     */
    private fun loadConfigJson(): String {
        return RemoteConfig.getTertiaryString()
    }

    /**
     * 解析 JSON 并判断是否满足提醒条件：
     * 1. 字段值校验
     * 2. 间隔校验（lastTime 与 delay）
     */
    private fun isRemindDue(): Boolean {
        // Unparseable JSON or a mismatched field gives false. A missing delay reads as 0, so a
        // matching config is due as soon as lastScanTime is not in the future.
        try {
            val json = JSONObject(loadConfigJson())
            if (!TextUtils.equals(
                    StringDecoder.decode(""),
                    json.optString(StringDecoder.decode(""))
                )
            ) return false
            val elapsed: Long = System.currentTimeMillis() - AppConfig.getInstance().lastScanTime
            val delay = json.optLong(StringDecoder.decode(""))
            return elapsed >= delay
        } catch (e: Exception) {
            // 捕获任何异常均不触发提醒
            e.printStackTrace()
        }
        return false
    }

    fun startListening(context: Context?, listener: BatteryLevelListener) {
        BatteryManager.listener = listener

        receiver = BatteryChangeReceiver()
        val filter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        }
        // A null context registers nothing, although the listener and receiver fields have already
        // been replaced.
        context?.registerReceiver(receiver, filter)
    }

    /**
     * 充电状态与电量变化接收器
     */
    class BatteryChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == StringDecoder.decode("")) {
                // 条件满足时发布充电提醒通知
                if (INSTANCE.isRemindDue()) {
                    SceneNotifier.getInstance().postNotification(
                        context,
                        StringDecoder.decode(""),
                        Intent(context, ChargeRemindActivity::class.java)
                    )
                }
            } else {
                // 计算电量百分比
                val level = intent.getIntExtra(StringDecoder.decode(""), -1)
                val scale = intent.getIntExtra(StringDecoder.decode(""), -1)
                // Integer percentage that truncates: level 45 of scale 100 gives 45, and level 2
                // of scale 3 gives 66.
                val mBatteryLevel = (level * 100) / scale
                // 回调电池电量变化
                listener?.onLevelChanged(mBatteryLevel)
            }
        }
    }
}
