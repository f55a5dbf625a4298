/*
 * Reads a JSON remote-config entry to decide whether to return its bundle ID. Separately, once per
 * calendar day, it sends two forced `EventTracker` events carrying the bundle ID from another
 * remote-config value. `fetchRemoteValue` and `scheduleDailyCheck` are independent entry points.
 * The daily check runs on a worker thread, and its only once-per-day guard is a date string stored
 * in `AppConfig`.
 */
package app.settings2

import android.content.Context
import android.text.TextUtils
import bs.analytics.EventTracker
import app.config.AppConfig
import app.util3.Logger
import app.config.AppConfig as RemoteConfig
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.utils.ThreadUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

object ConfigUtil {

    // ★ 解码：SP 存上次发送日期的 key
    @JvmField
    val lastSentDateKey: String = StringDecoder.decode("")

    // ★ 解码：日期格式（用于每日判断）
    val dateFormat: DateFormat by lazy {
        // The formatter is built lazily on first use. Its pattern defines what counts as one day
        // for the comparison in `checkAndSend`.
        SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
    }

    /**
     * 供外部显式调用：获取远程参数值
     */
    @JvmStatic
    fun fetchRemoteValue(): String {
        // Any parse or lookup exception skips the checks and falls through to the decoded fallback
        // return.
        try {
            val json = JSONObject(RemoteConfig.getQuaternaryString())
            Logger.i(Logger.TAG, StringDecoder.decode("") + json)

            val code = json.optInt(StringDecoder.decode("")) == 1
            val delayHours = json.optInt(StringDecoder.decode(""))
            val bundleId = json.optString(StringDecoder.decode(""))

            Logger.i(Logger.TAG,
                StringDecoder.decode("") + json + StringDecoder.decode("") +
                        bundleId)

            // 条件：code=1 且 bundleId 非空 且 距离上次请求超过 delayHours 小时
            val now = System.currentTimeMillis()
            val lastFetchTime = AppConfig.shared().lastFetchTime
            // The `Long` literals keep the product from overflowing `Int`: 24 hours gives
            // 86,400,000 ms.
            val delayMs = delayHours * 60L * 60L * 1000L

            // A missing delay field reads as 0 through `optInt`, which makes the time condition
            // pass for any fetch time in the past.
            if (code &&
                !TextUtils.isEmpty(bundleId) &&
                now - lastFetchTime >= delayMs
            ) {
                Logger.i(Logger.TAG, StringDecoder.decode(""))
                return bundleId
            }
        } catch (ignored: Exception) {
        }

        // 不满足条件
        Logger.i(Logger.TAG, StringDecoder.decode(""))
        return StringDecoder.decode("")
    }

    /**
     * 调度每日检查
     */
    @JvmStatic
    fun scheduleDailyCheck(context: Context) {
        ThreadUtils.runOnWorkerThread {
            checkAndSend(context)
        }
    }

    /**
     * 检查是否需要发送，并在满足条件时发送事件
     */
    private fun checkAndSend(context: Context) {
        // ★ 解码：日志
        Logger.i(Logger.TAG, StringDecoder.decode(""))

        // 1. 读取 bundleId
        val bundleId = RemoteConfig.getOptionalString()
        if (TextUtils.isEmpty(bundleId)) {
            return
        }

        // 2. 检查今天是否已经发送过
        val today = dateFormat.format(System.currentTimeMillis())
        val lastSent = AppConfig.shared().getString(lastSentDateKey)
        // Any day string that differs from the stored one, including none stored, triggers
        // sending. The date is written before the events go out, so a failed send is not retried
        // that day.
        if (!TextUtils.equals(today, lastSent)) {
            AppConfig.shared().putString(lastSentDateKey, today)
            // 3. 发送：bundleId 作为 bundle 参数
            EventTracker.sendBundleStaticForced(
                context, StringDecoder.decode(""), bundleId, null
            )
            EventTracker.sendBundleInstanceForced(
                context, StringDecoder.decode(""), bundleId, null
            )
        }
    }
}
