/*
 * Settings screen for auto clean. Two seek bars pick a scan interval in hours and a minimum clean
 * threshold, each through a fixed map from seek bar level to value. Saved values are read from
 * AppConfig to place the bars and fill the description texts. After that, bar and remind-switch
 * changes are written back only while a stored boolean flag is true; otherwise they stay in the
 * fields until the open switch is turned on and commits them. The open switch also decides whether
 * the top view is shown.
 */
package com.dravavel.booster.vip.autoclean.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.analytics.AppLogHelper
import app.autoclean.AutoCleanUtil
import app.config.AppConfig
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.vip.util.BubbleSeekBar
import com.bytedance.applog.tracker.Tracker

/**
 *@description:自动清理的设置界面
 */
class CleanSettingFragment : Fragment() {
    companion object {
        /**
         * Maps a seek bar level to an interval in hours: 24, 48 and 72, then 168, which is one
         * week.
         */
        private val cleanScanIntervalHashMap: HashMap<Int, Int> = hashMapOf(
            0 to 24, 1 to 48, 2 to 72,
            3 to 168
        )
        /**
         * Maps a seek bar level to a threshold value, from 0 up to 250, shown with the unit text
         * from string kv.
         */
        private val cleanLeastHashMap: HashMap<Int, Int> = hashMapOf(
            0 to 0,
            1 to 50,
            2 to 100,
            3 to 150,
            4 to 250
        )

        /**
         * Returns the same mutable map instance, so any change made by a caller also changes what
         * this screen shows.
         */
        fun getCleanLeastHashMap(): HashMap<Int, Int> {
            return cleanLeastHashMap
        }

        fun getCleanScanIntervalHashMap(): HashMap<Int, Int> {
            return cleanScanIntervalHashMap
        }

        private val TAG = CleanSettingFragment::class.java.simpleName
    }

    /**
     * Start at the level 0 values (24 hours and 0) until initViews loads the saved ones.
     */
    private var mCurScanIntervalValue: Int = cleanScanIntervalHashMap[0]!!
    private var mCurScanDataValue: Int = cleanLeastHashMap[0]!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.booster.powerful.tool.R.layout.cp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * The top view is hidden while auto clean is switched on and shown while it is off.
     */
    private fun freshTopView(isChecked: Boolean) {
        if (isChecked) {
            requireView().findViewById<FrameLayout>(R.id.top_view).isVisible = false
        } else {
            requireView().findViewById<FrameLayout>(R.id.top_view).isVisible = true
        }
    }

    private fun initViews() {
        val scanIntervalSeekBar = requireView().findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar)
        // The label array is rebuilt from the map and filled by key, so each level gets its own
        // label whatever order the HashMap is iterated in.
        scanIntervalSeekBar?.setCustomSectionTextArray { sectionCount, array ->
            array.clear()
            for (entry in cleanScanIntervalHashMap) {
                // Only whole weeks count here: 168/7/24 = 1 gives "1" plus the fs text, while
                // 72/7/24 = 0 gives "72" plus the fl text.
                val text = if (((entry.value) / 7) / 24 >= 1) {
                    (((entry.value) / 7) / 24).toString() + getString(com.booster.powerful.tool.R.string.fs)
                } else {
                    entry.value.toString() + getString(com.booster.powerful.tool.R.string.fl)
                }
                array.put(entry.key, text)
            }
            array
        }

        val clearLeastSeekBar = requireView().findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar)
        clearLeastSeekBar?.setCustomSectionTextArray { sectionCount, array ->
            array.clear()
            for (entry in cleanLeastHashMap) {
                val text = entry.value.toString() + getString(com.booster.powerful.tool.R.string.fl)
                // Each label is the value followed by the kv text, for example level 1 becomes
                // "50" plus kv.
                array.put(entry.key, entry.value.toString() + getString(com.booster.powerful.tool.R.string.kv))
            }
            array
        }
        // The saved interval defaults to 24 hours, and AutoCleanUtil turns it back into a seek bar
        // level.
        val scanTime = AppConfig.getInstance().getInt(StringDecoder.decode(""), cleanScanIntervalHashMap[0]!!)
        mCurScanIntervalValue = scanTime
        requireView().findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar).setProgress(
            AutoCleanUtil.mapValueToLevel(
                cleanScanIntervalHashMap, scanTime
            )
        )

        refreshScanIntervalSeekBarView(scanTime)

        // The saved threshold defaults to 0 and is placed on its bar the same way.
        val scanLeast = AppConfig.getInstance().getInt(StringDecoder.decode(""), cleanLeastHashMap[0]!!)
        mCurScanDataValue = scanLeast
        requireView().findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar).setProgress(
            AutoCleanUtil.mapValueToLevel(cleanLeastHashMap, scanLeast)
        )
        requireView().findViewById<TextView>(R.id.clearAtLeastDes).text =
            String.format(getString(com.booster.powerful.tool.R.string.fu), scanLeast)
        requireView().findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar)
            .setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    seekBar: BubbleSeekBar?, level: Int, rawFloatValue: Float, fromUser: Boolean
                ) {
                    // Every bar move updates the field and the description, but the value is saved
                    // only when the flag below is true.
                    mCurScanIntervalValue = AutoCleanUtil.mapLevelToValue(
                        cleanScanIntervalHashMap, level
                    )
                    refreshScanIntervalSeekBarView(mCurScanIntervalValue)
                    if (AppConfig.getInstance().getBoolean(StringDecoder.decode(""), false)) {
                        AppConfig.getInstance().putInt(
                            StringDecoder.decode(""), mCurScanIntervalValue
                        )
                    }
                }
            })
        requireView().findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar)
            .setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    seekBar: BubbleSeekBar?, level: Int, rawFloatValue: Float, fromUser: Boolean
                ) {
                    // Threshold changes follow the same rule: the field and the text always
                    // update, but the value is saved only when the flag is true.
                    mCurScanDataValue =
                        AutoCleanUtil.mapLevelToValue(cleanLeastHashMap, level)

                    requireView().findViewById<TextView>(R.id.clearAtLeastDes).text =
                        String.format(getString(com.booster.powerful.tool.R.string.fu), mCurScanDataValue)

                    if (AppConfig.getInstance().getBoolean(StringDecoder.decode(""), false)) {
                        AppConfig.getInstance().putInt(
                            StringDecoder.decode(""), mCurScanDataValue
                        )
                    }
                }
            })

        // Both switches are set before their listeners are attached, so this first setChecked call
        // does not trigger a save or an event.
        requireView().findViewById<Switch>(R.id.openSwitchBtn)
            .setChecked(AppConfig.getInstance().getBoolean(StringDecoder.decode(""), false))
        requireView().findViewById<Switch>(R.id.remindSwitchBtn)
            .setChecked(AppConfig.getInstance().isEnabled(StringDecoder.decode("")))
        freshTopView(requireView().findViewById<Switch>(R.id.openSwitchBtn).isChecked)
        requireView().findViewById<Switch>(R.id.openSwitchBtn)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    Tracker.onCheckedChanged(buttonView, isChecked)
                    // When the switch is turned on, the held interval, the threshold and the
                    // current remind state are saved first, and then the clean time is set up if
                    // it was never set.
                    if (isChecked) {
                        AppConfig.getInstance().putInt(
                            StringDecoder.decode(""), mCurScanIntervalValue
                        )
                        AppConfig.getInstance().putInt(
                            StringDecoder.decode(""), mCurScanDataValue
                        )
                        AppConfig.getInstance().putBoolean(
                            StringDecoder.decode(""),
                            requireView().findViewById<Switch>(R.id.remindSwitchBtn).isChecked
                        )
                        AutoCleanUtil.initCleanTimeIfUnset()
                        AppLogHelper.sendEvent(activity, StringDecoder.decode(""))
                    }
                    // The on/off state is saved in both cases, after any values written above.
                    AppConfig.getInstance().putBoolean(
                        StringDecoder.decode(""), isChecked
                    )
                    freshTopView(isChecked)
                }
            })

        requireView().findViewById<Switch>(R.id.remindSwitchBtn)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    Tracker.onCheckedChanged(buttonView, isChecked)
                    // While the flag is false, this change is not saved here; the open switch
                    // picks up the remind state when it is turned on.
                    if (AppConfig.getInstance().getBoolean(StringDecoder.decode(""), false)) {
                        AppConfig.getInstance().putBoolean(
                            StringDecoder.decode(""), isChecked
                        )
                    }
                }
            })

    }

    @SuppressLint("StringFormatMatches")
    private fun refreshScanIntervalSeekBarView(scanTime: Int) {
        //小时为单位
        val week = scanTime / 24 / 7
        // Hours are turned into whole weeks: 168 gives 1 and uses the pb text, while 72 gives 0
        // and shows 72 with the pa text.
        if (week >= 1) {
            requireView().findViewById<TextView>(R.id.scanIntervalDesc).text =
                String.format(getString(com.booster.powerful.tool.R.string.pb), week)
        } else {
            requireView().findViewById<TextView>(R.id.scanIntervalDesc).text =
                String.format(getString(com.booster.powerful.tool.R.string.pa), scanTime)
        }
    }
}
