/*
 * Shows a titleless, non-cancelable dialog whose tvCancel button is locked behind a countdown of
 * AppConfig.getFallbackTimeoutMs() milliseconds. During the countdown the button reads the ok
 * string plus the remaining seconds. When it ends, AppConfig.isFeatureThree() decides the outcome.
 * If it is true, the listener is notified and the dialog closes by itself. If it is false, doWith
 * styles the button and wires a click that does the same. Callers register a CancelListener
 * through setStoragePermissionListener, since both exits notify only that listener.
 */
package com.dravavel.booster.ui.largefile

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.config.AppConfig
import com.dravavel.booster.utils.BackgroundUtils
import com.dravavel.booster.utils.PackageUtils
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker
import kotlinx.coroutines.MainScope

class StoragePermissionDialog : DialogFragment() {

    private var mCountDownTimer: CountDownTimer? = null
    private val mainScope = MainScope()
    private var storagePermissionListener: CancelListener? = null

    interface CancelListener {
        fun cancel()
    }

    companion object {
        fun newInstance() = StoragePermissionDialog()
    }

    fun setStoragePermissionListener(storagePermissionListener: CancelListener) {
        this.storagePermissionListener = storagePermissionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.iz)
        // Back presses and outside touches cannot close the dialog, so the listener paths are the
        // only way out.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return activity?.layoutInflater?.inflate(R.layout.dh, null)
    }

    override fun onResume() {
        super.onResume()
        // The window only exists once the dialog is showing, so the wrap-content sizing is applied
        // here rather than in onCreate.
        val params = this.dialog!!.window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        this.dialog!!.window!!.attributes = params
    }

    @SuppressLint("")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelButtonTime = AppConfig.getFallbackTimeoutMs()
        // The tick interval is one second, and the label shows whole seconds truncated, so 4600 ms
        // remaining displays "(4)".
        mCountDownTimer = object : CountDownTimer(cancelButtonTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks that arrive after the host activity is gone are skipped, so they never
                // touch a view that no longer exists.
                if (PackageUtils.isActivityGone(activity)) {
                    return
                }
                this@StoragePermissionDialog.view?.findViewById<TextView>(com.dravavel.booster.R.id.tvCancel)!!.text =
                    getString(com.tapjoy.sdk.R.string.ok) + "(" + millisUntilFinished / 1000 + ")"
            }

            override fun onFinish() {
                if (PackageUtils.isActivityGone(activity)) {
                    return
                }
                if (AppConfig.isFeatureThree()) {
                    storagePermissionListener?.cancel()
                    dismissAllowingStateLoss()
                } else {
                    doWith()
                }
            }
        }

        // A timeout of zero or less skips the countdown entirely and makes the button clickable at
        // once.
        if (cancelButtonTime > 0L) {
            mCountDownTimer?.start()
        } else {
            doWith()
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (PackageUtils.isActivityGone(activity)) {
            return
        }
        // Stopping the timer here keeps later ticks or onFinish from acting on a dismissed dialog.
        mCountDownTimer?.cancel()
    }

    fun doWith() {
        // Before the label and click listener are set, the button is given rounded corners with a
        // radius of 28 on each corner and its enabled colours.
        BackgroundUtils.setCornerBackground(
            activity,
            view?.findViewById(com.dravavel.booster.R.id.tvCancel),
            intArrayOf(28, 28, 28, 28),
            R.color.bt,
            R.color.bs,
            true,
            R.color.h6
        )
        view?.findViewById<TextView>(com.dravavel.booster.R.id.tvCancel)!!.text = getString(com.tapjoy.sdk.R.string.ok)
        view?.findViewById<TextView>(com.dravavel.booster.R.id.tvCancel)!!.setOnClickListener {
            Tracker.onClick(it)
            storagePermissionListener?.cancel()
            dismissAllowingStateLoss()
        }
    }
}
