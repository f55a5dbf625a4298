/*
 * Shows the large files of one category as a list sorted by size, lets the user tick single files
 * or all of them, and deletes the ticked ones after a confirmation dialog. The category comes from
 * the fragment arguments in onCreate. The list and size totals come from observing the shared
 * LargeFileViewModle.largeFileData once the view exists. The selection is kept as list positions
 * in selectedFiles, a set shared with the adapter, while totalCleanSize holds the summed size of
 * the ticked files and drives the clean button. After cleaning, the totals are reduced, a toast
 * and the result screen are shown, and the selection is reset before the list is redrawn.
 */
package com.dravavel.booster.ui.largefile

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.AppLogHelper
import app.compare.ComparableUtils

import com.dravavel.booster.R.id
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.data.largefile.base.BaseLargeFile
import com.dravavel.booster.data.largefile.base.FileStats
import com.dravavel.booster.ui.cleanresult.CleanResultActivity
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileViewModle
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.SizeFormatter
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashSet

internal class LargeFileTypeInfoFragment : Fragment(), LargeFileTypeInfoAdapter.LargeFileActionListener {

    /**
     * Category index read from the arguments; 0 and 1 also get media-store removal, 0 to 3 pick
     * their own header icon, and any other value uses the default icon.
     */
    private var type: Int = 4
    /**
     * Stats for this category from the latest observed data; null when the data has no entry for
     * type.
     */
    private var sumData: FileStats? = null
    private lateinit var adapter: LargeFileTypeInfoAdapter
    private var largeFileData: MutableList<BaseLargeFile> = mutableListOf()
    /**
     * Sum of totalSize across every category, shown as the overall figure; totalTypeSize below is
     * the same for this category only.
     */
    private var totalSize = 0L
    private var totalTypeSize = 0L
    private var isSelectAll = false
    /**
     * Bytes covered by the current selection, kept in step by the select-all handler and
     * onSelectChange; the clean button is enabled only while it is above zero.
     */
    private var totalCleanSize = 0L
    /**
     * Holds positions into largeFileData rather than file objects, so it only matches the list
     * order it was built against; the adapter receives this same set.
     */
    private val selectedFiles = HashSet<Int>()

    companion object {
        val TAG: String = LargeFileTypeInfoFragment::class.java.simpleName
        private val LARGE_FILE_TYPE = StringDecoder.decode("")
        // Stores the category under LARGE_FILE_TYPE so initData can read it back, including when
        // the fragment is recreated.
        fun newInstance(type: Int): LargeFileTypeInfoFragment {

            return LargeFileTypeInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt(LARGE_FILE_TYPE, type)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads type before any view is built, so initView and the observer both see the chosen
        // category.
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.du, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Must follow initView, because the observer calls the lateinit adapter and
        // refreshSizeData, which needs the inflated view.
        initLargeFileData()


    }

    private fun initData() {
        arguments?.apply {
            // Bundle.getInt gives 0 when the key is absent, which replaces the default of 4; with
            // no arguments at all, type stays 4.
            type = getInt(LARGE_FILE_TYPE)
        }
    }

    private fun initLargeFileData() {
        LargeFileViewModle.largeFileData.apply {
            // Bound to the view lifecycle, so each emission rebuilds the list and totals, and
            // delivery stops when the view is destroyed.
            observe(this@LargeFileTypeInfoFragment.viewLifecycleOwner, Observer {
                sumData = it.getStatsByType()[type]
                // A category missing from the map yields an empty list.
                largeFileData = it.getFilesByType()[type]?.values?.toMutableList() ?: mutableListOf()
                if (largeFileData.size > 1) {
                    // Arguments are passed as (o2, o1), reversing the comparison, so with the
                    // usual sign rule a 9 MB file sorts before a 5 MB one.
                    largeFileData.sortWith(Comparator { o1, o2 ->
                        ComparableUtils.compare(o2.size, o1.size)
                    })
                }
                // Reset before summing so a later emission does not add onto the previous total.
                totalSize = 0
                for (it in it.getStatsByType().values) {
                    totalSize += it.totalSize.get()
                }
                totalTypeSize = sumData?.totalSize?.get() ?: 0
                refreshSizeData()
                adapter.updateData(largeFileData)
            })
        }
    }

    private fun initView(view: View) {
        // Starts with an empty list; the observer fills it through updateData.
        adapter = LargeFileTypeInfoAdapter(
            context ?: throw NullPointerException(StringDecoder.decode("")),
            mutableListOf(),
            type,
            this,
            selectedFiles
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<ImageView>(R.id.ivLargeFileType)
            .setImageResource(
                when (type) {
                    0 -> R.drawable.o9
                    1 -> R.drawable.o7
                    2 -> R.drawable.o5
                    3 -> R.drawable.o6
                    else -> R.drawable.o8
                }
            )
        // Shows the zero-size label and disabled state before any data arrives.
        updateBtnClean()

        view.findViewById<LinearLayout>(R.id.selectAllContainer).setOnClickListener {
            Tracker.onClick(it)
            // Selecting adds every index from 0 to size-1 and sums their sizes, so files of 1, 2
            // and 3 MB give totalCleanSize 6 MB; deselecting clears the set and leaves the total
            // at zero.
            isSelectAll = !isSelectAll
            totalCleanSize = 0L
            if (isSelectAll) {
                for (i in 0 until largeFileData.size) {
                    selectedFiles.add(i)
                    totalCleanSize += largeFileData[i].size
                }

            } else {
                selectedFiles.clear()
            }
            updateCheckAll()
            updateBtnClean()
            // A full redraw lets every row's checkbox reflect the shared set.
            adapter.notifyDataSetChanged()
        }

        view.findViewById<Button>(R.id.btnClean).setOnClickListener {
            Tracker.onClick(it)
            AlertDialog.Builder(context ?: throw NullPointerException(StringDecoder.decode("")))
                .setTitle(R.string.h2)
                .setMessage(R.string.tg)
                .setPositiveButton(
                    getString(R.string.h1)
                ) { dialog, id ->
                    Tracker.onClick(dialog, id)
                    // Deletion starts only from the positive button; cleanSelectedFiles runs
                    // inside the create block on the main thread, where it updates views.
                    Observable.create<Unit> { cleanSelectedFiles() }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }
                .setNegativeButton(getString(com.tapjoy.sdk.R.string.cancel)
                ) { dialog, id ->
                    Tracker.onClick(dialog, id)
                    // User cancelled the dialog
                    dialog.dismiss()
                }
                .create().show()
            // The analytics key is picked per category and sent once the dialog is shown, whether
            // or not the user confirms.
            val key: String = when (type) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                4 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            AppLogHelper.sendEventKey(
                context, key
            )
        }

    }

    override fun onLargeFileViewClick(file: BaseLargeFile) {
        // Shows the detail dialog only while a fragment manager is available.
        val dialog = LargeFileDetailDialog.newInstance(file)
        fragmentManager?.apply {
            dialog.show(this, TAG)
        }
    }

    /**
     * Adjusts the running total by the toggled file's size; selectedFiles is only read here, so
     * adding or removing the position is left to the adapter that shares the set.
     */
    override fun onSelectChange(isChecked: Boolean, position: Int) {
        if (isChecked) {
            totalCleanSize += largeFileData[position].size
        } else {
            totalCleanSize -= largeFileData[position].size
        }
        updateBtnClean()
        // Clears select-all only once nothing is ticked; unticking one of several files leaves
        // isSelectAll unchanged.
        if (selectedFiles.isEmpty()) {
            isSelectAll = false
            updateCheckAll()
        }
    }

    private fun cleanSelectedFiles() {
        // Collects the files by position before the list changes, since removals below shift
        // indexes.
        val deleteList = mutableListOf<BaseLargeFile>()
        for (s in selectedFiles) {
            deleteList.add(largeFileData[s])
        }
        val contentResolver = requireContext().contentResolver
        // File deletion and media-store removal run on the io scheduler; an exception is logged
        // and skips the remaining files.
        Observable.just(1)
            .observeOn(Schedulers.io())
            .subscribe({
                for (file in deleteList) {
                    file.deleteFile()
                    // Only category 0, mapped to the video table, and category 1, mapped to the
                    // images table, have a media-store entry removed; other categories only delete
                    // the file.
                    if (type == 0 || type == 1) {
                        // Also drop the file's entry from the media store
                        contentResolver.delete(
                            if (type == 0) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            StringDecoder.decode(""),
                            arrayOf(file.path)
                        )
                    }
                }
            }, {
                Log.e(TAG, it.toString())
            })
        // Totals drop by the selected size on the calling thread, so 500 MB with 120 MB selected
        // shows 380 MB.
        totalSize -= totalCleanSize
        totalTypeSize -= totalCleanSize
        refreshSizeData()

        val cleanResult = getString(R.string.jn, SizeFormatter.formatSize(totalCleanSize))
        Toast.makeText(
            context,
            cleanResult,
            Toast.LENGTH_SHORT
        ).show()
        showCleanResultActivity(cleanResult)
        // Must come after the toast and result text are built from totalCleanSize, because it
        // zeroes that value.
        resetCleanData()
        updateCheckAll()
        updateBtnClean()
        // Removes by object, so the cleared position set no longer matters here.
        for (file in deleteList) {
            largeFileData.remove(file)
        }
        adapter.updateData(largeFileData)

    }

    private fun refreshSizeData() {
        // Index 0 of the result fills the number view and index 1 the unit view.
        val splitInfo = SizeFormatter.splitSize(totalTypeSize)
        requireView().findViewById<TextView>(R.id.tvFileSizeNumber).setText(splitInfo[0])
        requireView().findViewById<TextView>(R.id.tvFileSizeUnit).setText(splitInfo[1])
        requireView().findViewById<TextView>(R.id.tvTotalSize).setText(
            String.format(
                getString(R.string.js), SizeFormatter.formatSize(totalSize)
            )
        )
    }

    private fun resetCleanData() {
        totalCleanSize = 0L
        selectedFiles.clear()
        isSelectAll = false
    }

    private fun showCleanResultActivity(cleanResult: String) {
        // Skips the launch when the host activity is gone, as PackageUtils reports it.
        if (PackageUtils.isActivityGone(activity)) return
        val intent = Intent(activity, CleanResultActivity::class.java)
        // Marks the result screen as coming from large-file cleaning and passes the same text
        // shown in the toast.
        intent.putExtra(StringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_LARGE_FILE)
        intent.putExtra(StringDecoder.decode(""), cleanResult)
        startActivity(intent)
    }

    private fun updateBtnClean() {

        requireView().findViewById<Button>(R.id.btnClean).text =
            getString(R.string.jm, SizeFormatter.formatSize(totalCleanSize))
        // Clicking is possible only with at least one byte selected.
        requireView().findViewById<Button>(R.id.btnClean).isEnabled = totalCleanSize > 0L
    }

    private fun updateCheckAll() {
        requireView().findViewById<AppCompatCheckBox>(R.id.ivCheckAll).isChecked = isSelectAll
    }

}
