/*
 * Keeps auto-clean state in `AppConfig` under keys that are decoded once when the object loads,
 * and reads clean records from the LitePal database through `DataSupport`. The init methods stamp
 * the current time only when no positive time is stored, while the mark methods always overwrite
 * it. `getRandomCleanCount` combines a stored minimum with the bounds from `CleanSettingFragment`.
 * The two level mappers convert between a 0–100 progress value and an entry of a level map.
 */
package app.autoclean

import app.config.AppConfig
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.vip.autoclean.entity.AutoCleanEntity
import com.dravavel.booster.vip.autoclean.fragment.CleanSettingFragment
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.litepal.crud.DataSupport

object AutoCleanUtil {
    @JvmField
    val scanCountKey: String = StringDecoder.decode("")
    @JvmField
    val lastCleanTimeKey: String = StringDecoder.decode("")
    @JvmField
    val autoCleanEnabledKey: String = StringDecoder.decode("")
    @JvmField
    val cleanRandomKey: String = StringDecoder.decode("")
    @JvmField
    val notificationEnabledKey: String = StringDecoder.decode("")
    @JvmField
    val cleanCountKey: String = StringDecoder.decode("")
    @JvmField
    val lastNotifyTimeKey: String = StringDecoder.decode("")

    /**
     * 初始化清理时间（如果还没初始化）
     */
    @JvmStatic
    fun initCleanTimeIfUnset() {
        // A stored time of zero or less counts as unset, so an earlier timestamp is never replaced
        // here.
        if (getLastCleanTime()<= 0) {
            AppConfig.shared().putLong(lastCleanTimeKey, System.currentTimeMillis())
        }
    }

    /**
     * 初始化通知时间（如果还没初始化）
     */
    @JvmStatic
    fun initNotifyTimeIfUnset() {
        if (getLastNotifyTime() <= 0) {
            AppConfig.shared().putLong(lastNotifyTimeKey, System.currentTimeMillis())
        }
    }

    /**
     * 获取随机清理数量
     */
    @JvmStatic
    fun getRandomCleanCount(): Int {
        val minCount = AppConfig.shared().getInt(
            cleanRandomKey,
            CleanSettingFragment.getCleanLeastHashMap()[0]!!
        )
        val maxCount = CleanSettingFragment.getCleanLeastHashMap()[1]!!
        // The width comes from map entries 0 and 1, while the offset is the stored value. For
        // example, with entries {0:50, 1:200} and a stored 80, the result is `nextInt(150)` + 80,
        // which is 80..229. `nextInt` throws if the width is not positive.
        val range = maxCount - CleanSettingFragment.getCleanLeastHashMap()[0]!!
        return Random().nextInt(range) + minCount
    }

    @JvmStatic
    fun getScanCount(): Int {
        return AppConfig.shared().getInt(scanCountKey, 0)
    }

    @JvmStatic
    fun queryAutoCleanEntities(type: String): List<AutoCleanEntity> {
        return DataSupport.order(StringDecoder.decode(""))
            .where(StringDecoder.decode(""), type)
            .find(AutoCleanEntity::class.java)
    }

    @JvmStatic
    suspend fun getAutoScanListData(dataPath: String?): List<AutoCleanEntity> {
        return withContext(Dispatchers.IO) {
            // A null `dataPath` throws at `!!`, and the cast throws `ClassCastException` if `find`
            // returns a list that is not an `ArrayList`.
            queryAutoCleanEntities(dataPath!!) as ArrayList<AutoCleanEntity>
        }
    }

    @JvmStatic
    fun getCleanCount(): Int {
        return AppConfig.shared().getInt(cleanCountKey, 0)
    }

    @JvmStatic
    fun getLastCleanTime(): Long {
        return AppConfig.shared().getLong(lastCleanTimeKey)
    }

    @JvmStatic
    fun getLastNotifyTime(): Long {
        return AppConfig.shared().getLong(lastNotifyTimeKey)
    }

    /**
     * level -> value 映射
     */
    @JvmStatic
    fun mapLevelToValue(levelMap: HashMap<Int, Int>, progress: Int): Int {
        // The step is `100 / levelAmount` using integer division. With 5 entries the step is 25,
        // so progress 60 gives 60/25 = 2 and selects key 2. A map of one entry, or of more than
        // 101 entries, makes the divisor zero and throws `ArithmeticException`. If no key matches,
        // the result is 0.
        val levelAmount = levelMap.size - 1
        var value = 0
        for ((key, value1) in levelMap) {
            if (key == progress / (100 / levelAmount)) {
                value = value1
            }
        }
        return value
    }

    /**
     * value -> level 映射
     */
    @JvmStatic
    fun mapValueToLevel(levelMap: HashMap<Int, Int>, value: Int): Int {
        // This is the reverse of `mapLevelToValue`: with 5 entries, key 3 gives 3 × 25 = 75. When
        // several keys hold the same value, `HashMap` iteration order decides which key wins, and
        // a missing value gives 0.
        val levelAmount = levelMap.size - 1
        for ((key, value1) in levelMap) {
            if (value1 == value) {
                return key * (100 / levelAmount)
            }
        }
        return 0
    }

    @JvmStatic
    fun isAutoCleanEnabled(): Boolean {
        return AppConfig.shared().getBoolean(autoCleanEnabledKey, false)
    }

    @JvmStatic
    fun isNotificationEnabled(): Boolean {
        return AppConfig.shared().getBoolean(notificationEnabledKey, false)
    }

    @JvmStatic
    fun markCleanTime() {
        AppConfig.shared()
            .putLong(lastCleanTimeKey, System.currentTimeMillis())
    }

    @JvmStatic
    fun markNotifyTime() {
        AppConfig.shared()
            .putLong(lastNotifyTimeKey, System.currentTimeMillis())
    }
}
