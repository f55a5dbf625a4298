/*
 * Confirmation dialog fragment whose cancel and confirm buttons each notify the optional
 * DialogListener and then dismiss. It dismisses with state loss allowed, so a click after the
 * state is saved does not throw. The description text is formatted with the app name.
 */
package com.dravavel.booster.ui.permissionguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dravavel.booster.R.id
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker
import org.litepal.R as LitepalR

class Android11StoragePerDialog(dialogListener: DialogListener? = null) :
    DialogFragment() {

    /**
     * Only set through the constructor; when none is given, the buttons just dismiss.
     */
    private var dialogListener: DialogListener? = dialogListener

    interface DialogListener {
        fun cancel()
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.f_)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the container passed in is not used.
        return layoutInflater?.inflate(R.layout.dj, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(R.id.btn_cancel) as Button).setOnClickListener {
            Tracker.onClick(it)
            dialogListener?.cancel()
            dismissAllowingStateLoss()
        }
        (this.view?.findViewById<View>(R.id.btn_confirm) as Button).setOnClickListener {
            Tracker.onClick(it)
            dialogListener?.onConfirm()
            dismissAllowingStateLoss()
        }
        (this.view?.findViewById<View>(R.id.dialog_desc) as TextView?)?.text =
            getString(R.string.c, getString(LitepalR.string.app_name))
    }
}
