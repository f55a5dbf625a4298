/*
 * Shows a small cancelable dialog about one installed app: its icon, version, name, date and size,
 * plus a button that opens the app's system settings page. The layout is inflated in onCreateView,
 * filled in onViewCreated from the fragment arguments, and sized in onResume once the dialog
 * window exists. The arguments must carry a package name, which is used both to look up the icon
 * and to open settings.
 */
package com.dravavel.booster.ui.appmanager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.utils.DeviceUtils
import com.bytedance.applog.tracker.Tracker

class AppDetailDialog : DialogFragment() {

    companion object {
        /**
         * Argument keys; callers must put values under these same decoded keys for the dialog to
         * show them.
         */
        private val EXTRA_APP_VERSION = StringDecoder.decode("")
        private val EXTRA_APP_NAME = StringDecoder.decode("")
        private val EXTRA_APP_DATE = StringDecoder.decode("")
        private val EXTRA_APP_SIZE = StringDecoder.decode("")
        private val EXTRA_APP_PACKAGE = StringDecoder.decode("")
        private val TAG = AppDetailDialog::class.java.simpleName
    }

    /**
     * Returns the launcher icon of the named package, or null when the package is not installed;
     * throws if the fragment has no context.
     */
    fun getIconDrawable(packageName: String): Drawable? {
        var packageManager: PackageManager? = null
        var applicationInfo: ApplicationInfo? = null
        try {
            // Goes through the application context's PackageManager, so the lookup does not depend
            // on the activity.
            packageManager = context!!.applicationContext.packageManager
            applicationInfo = packageManager!!.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // package not installed: no icon
        }

        var icon: Drawable? = null
        // applicationInfo stays null after NameNotFoundException, so an uninstalled package gives
        // a null icon instead of an error.
        if (packageManager != null && applicationInfo != null) {
            icon = packageManager.getApplicationIcon(applicationInfo)
        }
        return icon
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the no-title style so only the inflated layout shows inside the dialog frame.
        setStyle(STYLE_NO_TITLE, com.booster.powerful.tool.R.style.iz)
        isCancelable = true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var layoutView: View? = null
        // With no activity the method returns null and the dialog has no content view; the layout
        // is inflated with no parent.
        if (activity != null && activity!!.layoutInflater != null) {
            layoutView = activity!!.layoutInflater.inflate(com.booster.powerful.tool.R.layout.db, null)
        }
        return layoutView
    }

    /**
     * The size is applied here rather than in onCreate because the dialog window and its
     * attributes exist only once the dialog is built.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog!!.window!!
        val params = window.attributes
        // The dp sizes are turned into pixels so the dialog keeps the same physical size on any
        // screen density.
        params.width = DeviceUtils.dpToPx(context, 280f)
        params.height = DeviceUtils.dpToPx(context, 248f)
        window.attributes = params
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws when the package argument is missing, so the dialog cannot open without
        // one.
        val packageName = arguments?.getString(EXTRA_APP_PACKAGE) as String
        // A null icon clears the ImageView.
        requireView().findViewById<ImageView>(R.id.iv_app_icon).setImageDrawable(
            getIconDrawable(
                packageName
            )
        )

        // A missing argument gives null text, which leaves that field empty.
        requireView().findViewById<TextView>(R.id.tvVersion1).text = arguments?.getString(EXTRA_APP_VERSION)
        requireView().findViewById<TextView>(R.id.tvFileName1).text = arguments?.getString(EXTRA_APP_NAME)
        requireView().findViewById<TextView>(R.id.tvDate1).text = arguments?.getString(EXTRA_APP_DATE)
        requireView().findViewById<TextView>(R.id.tvAppSize).text = arguments?.getString(EXTRA_APP_SIZE)

        requireView().findViewById<TextView>(R.id.tvCancel1).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvView1).setOnClickListener {
            Tracker.onClick(it)
            // The settings page opens before dismiss() so the listener still uses this fragment's
            // activity.
            UsagePermissionRequester.openPackageSettings(activity, packageName)
            dismiss()
        }
    }

}
