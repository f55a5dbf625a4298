/*
 * Lets the user pick an automatic scan interval from four preset hour values on a seek bar and set
 * two switches, saving each choice through AppConfig. initViews runs once the view exists. It
 * reads the saved values to place the seek bar and switches, then installs their listeners. The
 * seek bar converts between progress levels and hours through the companion map, and
 * refreshVirusScanIntervalSeekBarView rewrites the description for the current hours. Turning the
 * main switch on writes the pending interval and the reminder state, and the top view is hidden
 * while the main switch is on.
 */
package com.dravavel.booster.vip.autosecurity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.analytics.AppLogHelper
import app.autoclean.AutoCleanUtil
import app.config.AppConfig

import com.dravavel.booster.StringDecoder
import com.dravavel.booster.vip.autoclean.fragment.CleanSettingFragment
import com.dravavel.booster.vip.util.BubbleSeekBar
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker

class SecuritySettingFragment:Fragment() {

    /**
     * Hours currently chosen on the seek bar, kept so the main switch can save them later; starts
     * at the level-0 value of 24.
     */
    private var mCurVirusScanIntervalValue = virusScanIntervalHashMap[0]!!

    private fun initViews() {
        requireView().findViewById<BubbleSeekBar>(com.dravavel.booster.R.id.virusScanIntervalSeekBar)?.apply {
            // Rebuilds the section labels from the map each time the bar asks for them, with the
            // level as key and the label text as value.
            setCustomSectionTextArray { _, array ->
                array.clear()
                for ((key, value) in virusScanIntervalHashMap) {
                    // Integer division by 7 then 24 picks the label form: 168 gives 168/7=24 and
                    // 24/24=1, so the label is "1" plus string fs; 72 gives 10/24=0, so the label
                    // is "72" plus string fl.
                    array.put(key, if (value / 7 / 24 >= 1) "${value / 7 / 24}${getString(R.string.fs)}" else "$value${getString(R.string.fl)}")
                }
                array
            }
        }
        val appConfig = AppConfig.getInstance()
        // Saved hours default to 24 when nothing is stored.
        val scanIntervalHour = appConfig.getInt(StringDecoder.a(""), virusScanIntervalHashMap[0]!!)
        mCurVirusScanIntervalValue = scanIntervalHour
        // Progress comes from AutoCleanUtil.mapValueToLevel, given the map and the saved hours.
        requireView().findViewById<BubbleSeekBar>(com.dravavel.booster.R.id.virusScanIntervalSeekBar).setProgress(
            AutoCleanUtil.mapValueToLevel(
                virusScanIntervalHashMap, scanIntervalHour
            )
        )
        refreshVirusScanIntervalSeekBarView(scanIntervalHour)

        requireView().findViewById<BubbleSeekBar>(com.dravavel.booster.R.id.virusScanIntervalSeekBar).setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                // Progress is turned back into hours with mapLevelToValue on the same map, then
                // the description is refreshed. The new value is saved only when the boolean read
                // below is true; otherwise it waits in mCurVirusScanIntervalValue.
                mCurVirusScanIntervalValue = AutoCleanUtil.mapLevelToValue(getVirusScanIntervalHashMap(), progress)
                refreshVirusScanIntervalSeekBarView(mCurVirusScanIntervalValue)
                if(AppConfig.getInstance().getBoolean(StringDecoder.a(""), false)) {
                    //如果已经开启，那就更新保存
                    AppConfig.getInstance().putInt(StringDecoder.a(""), mCurVirusScanIntervalValue)
                }
            }
        })
        // Both switches are set before their listeners are attached, so restoring their state does
        // not trigger any writes.
        requireView().findViewById<Switch>(com.dravavel.booster.R.id.openSwitchBtn).setChecked(AppConfig.getInstance().getBoolean(StringDecoder.a(""), false))
        requireView().findViewById<Switch>(com.dravavel.booster.R.id.remindSwitchBtn).setChecked(AppConfig.getInstance().getFlag(StringDecoder.a("")))
        // The top view's visibility follows the restored main switch state.
        freshTopView(requireView().findViewById<Switch>(com.dravavel.booster.R.id.openSwitchBtn).isChecked())
        requireView().findViewById<Switch>(com.dravavel.booster.R.id.openSwitchBtn).setOnCheckedChangeListener { view, isChecked ->
        Tracker.onCheckedChanged(view, isChecked)
            // Turning on commits the interval held in mCurVirusScanIntervalValue and the reminder
            // switch's current state, then calls initNotifyTimeIfUnset and sends an event.
            if (isChecked) {
                //开，那就应用时间间隔
                AppConfig.getInstance().putInt(StringDecoder.a(""), mCurVirusScanIntervalValue)
                AppConfig.getInstance().putBoolean(StringDecoder.a(""),
                    requireView().findViewById<Switch>(com.dravavel.booster.R.id.remindSwitchBtn).isChecked()
                )
                AutoCleanUtil.initNotifyTimeIfUnset()
                //记录事件
                AppLogHelper.sendEvent(activity, StringDecoder.a(""))
            }
            // The switch state is stored whether it is turned on or off; turning it off writes
            // nothing else.
            AppConfig.getInstance().putBoolean(StringDecoder.a(""), isChecked)
            freshTopView(isChecked)
        }
        // A reminder change is saved only while the boolean read here is true; otherwise only the
        // switch moves, and the main switch copies its state when turned on.
        requireView().findViewById<Switch>(com.dravavel.booster.R.id.remindSwitchBtn).setOnCheckedChangeListener { view, isChecked ->
            Tracker.onCheckedChanged(view, isChecked)
            //提醒
            if(AppConfig.getInstance().getBoolean(StringDecoder.a(""), false)) {
                //如果已经开启，那就更新保存
                AppConfig.getInstance().putBoolean(StringDecoder.a(""),
                    isChecked
                )
            }
        }
    }
    private fun refreshVirusScanIntervalSeekBarView(scanInterval: Int) {
        // Hours divided by 24 then 7, rounded down: 168 gives 1 and fills string pb with 1; 72
        // gives 0 and fills string pa with 72.
        val scanIntervalDay = scanInterval/24/7
        if (scanIntervalDay >= 1) {
            requireView().findViewById<TextView>(com.dravavel.booster.R.id.scanIntervalDesc).text = String.format(getString(com.booster.powerful.tool.R.string.pb), scanIntervalDay)
        } else {
            requireView().findViewById<TextView>(com.dravavel.booster.R.id.scanIntervalDesc).text = String.format(getString(com.booster.powerful.tool.R.string.pa), scanInterval)
        }
    }
    private fun freshTopView(isAutoCleanOpen: Boolean) {
        // The top view is shown only while the main switch is off.
        requireView().findViewById<FrameLayout>(com.dravavel.booster.R.id.top_view).visibility = if(isAutoCleanOpen) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.h8,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object {
        /**
         * Maps seek bar level to hours: levels 0 to 3 give 24, 48, 72 and 168. initViews and the
         * property initializer rely on key 0 existing, because they use !!.
         */
        private val virusScanIntervalHashMap = hashMapOf(
            0 to 1 * 24,
            1 to 2 * 24,
            2 to 3 * 24,
            3 to 7 * 24
        )

        /**
         * Returns the same map instance, not a copy, so any change made through it also changes
         * the labels and the mapping.
         */
        fun getVirusScanIntervalHashMap() = virusScanIntervalHashMap
        private val TAG = CleanSettingFragment::class.java.simpleName
    }

}
