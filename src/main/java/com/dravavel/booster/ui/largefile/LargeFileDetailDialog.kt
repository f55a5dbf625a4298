/*
 * Shows a dialog with one large file's name, modification date, size and path. newInstance stores
 * the file in the argument bundle, and onViewCreated reads it back to fill the text views. The
 * cancel button only dismisses, while the view button opens the file with the current context and
 * then dismisses. Each time the dialog resumes, onResume sets the window to 280 dp wide with
 * wrapping height.
 */
package com.dravavel.booster.ui.largefile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.data.largefile.base.BaseLargeFile
import com.dravavel.booster.utils.DeviceUtils
import com.dravavel.booster.utils.SizeFormatter
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker
import java.text.DateFormat
import java.util.Date

class LargeFileDetailDialog : DialogFragment() {
    private var largeFile: BaseLargeFile? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar, the dialog's own theme, and cancelable so a back press can dismiss it.
        setStyle(STYLE_NO_TITLE, R.style.iz)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to container, because the dialog's window hosts the returned
        // view.
        return activity?.layoutInflater?.inflate(R.layout.dc, null)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the size is set again each time; it throws if the dialog or its
        // window is absent.
        val window = dialog!!.window!!
        val attributes = window.attributes
        attributes.width = DeviceUtils.dpToPx(context, 280f)
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back to the window is what makes the new width and height take
        // effect.
        dialog!!.window!!.attributes = attributes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, StringDecoder.decode(""))
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments leave largeFile null, and the fields below then show no name, an empty
        // path, zero size and a date formatted from time 0.
        largeFile = arguments?.getParcelable(EXTRA_LARGE_FILE)
        requireView().findViewById<TextView>(com.dravavel.booster.R.id.tvFileName).text = largeFile?.name
        requireView().findViewById<TextView>(com.dravavel.booster.R.id.tvDate).text = DateFormat.getDateInstance().format(Date(largeFile?.lastModified ?: 0L))
        requireView().findViewById<TextView>(com.dravavel.booster.R.id.tvSizeInfo).text = SizeFormatter.formatSize(largeFile?.size ?: 0L)
        requireView().findViewById<TextView>(com.dravavel.booster.R.id.tvPath).text = largeFile?.path ?: ""
        requireView().findViewById<TextView>(com.dravavel.booster.R.id.tvCancel).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        requireView().findViewById<TextView>(com.dravavel.booster.R.id.tvView).setOnClickListener {
            Tracker.onClick(it)
            // The file is opened before dismiss, while the fragment still has its context; without
            // a context this throws.
            largeFile?.openFile(context ?: throw NullPointerException(StringDecoder.decode("")))
            dismiss()
        }
    }

    companion object {
        /**
         * Must match the key newInstance writes, or onViewCreated reads back null.
         */
        private val EXTRA_LARGE_FILE = StringDecoder.decode("")
        private val TAG = LargeFileDetailDialog::class.java.simpleName
        fun newInstance(file: BaseLargeFile): LargeFileDetailDialog {
            val dialog = LargeFileDetailDialog()
            val bundle = Bundle()
            bundle.putParcelable(StringDecoder.decode(""), file)
            dialog.arguments = bundle
            return dialog
        }
    }


}
