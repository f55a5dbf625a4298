/*
 * Feeds GroupedRecyclerViewAdapter from a list of LargeFileGroup objects, and the adapter reads
 * and changes their expanded, checked and selected flags in place. A collapsed group reports zero
 * children, so its block is the header alone. expandGroup and collapseGroup flip the flag before
 * asking the base class to insert or remove the rows. Every checkbox tap updates the flags and
 * redraws the whole list.
 */
package com.dravavel.booster.ui.largefile

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker
import com.dravavel.booster.ui.headeritem.BaseViewHolder
import com.dravavel.booster.ui.headeritem.GroupedRecyclerViewAdapter
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileGroup
import com.dravavel.booster.utils.SizeFormatter

/**
 * The large files in groups by type: a header for each group (icon, title, size, a box selecting the whole group)
 * and, while the group is expanded, a row for each file (a box selecting it; a tap shows its details).
 * Each change of selection is posted to [selectedData], from which the screen sums the size to clean.
 */
class LargeFileAdapter(
    context: Context,
    private var groups: List<LargeFileGroup>,
    private val fragmentManager: FragmentManager,
    private val selectedData: MutableLiveData<List<LargeFileGroup>>
) : GroupedRecyclerViewAdapter(context) {

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int =
        if (isExpand(groupPosition)) groups[groupPosition].files.size else 0

    override fun hasHeader(groupPosition: Int): Boolean = true

    override fun hasFooter(groupPosition: Int): Boolean = false

    override fun getHeaderLayout(groupPosition: Int): Int = R.layout.largefile_group

    override fun getFooterLayout(groupPosition: Int): Int = 0

    override fun getChildLayout(groupPosition: Int): Int = R.layout.largefile_item

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val group = groups[groupPosition]
        holder.get<ImageView>(R.id.icon).setImageResource(group.iconRes)
        holder.setText(R.id.title, group.titleRes)
        // The header shows the size of all the group's files, selected or not; files of 2 MB and 3
        // MB give the formatted total of 5 MB.
        holder.setText(R.id.file_size, SizeFormatter.formatSize(group.files.sumOf { it.file.size }))
        val box = holder.get<CheckBox>(R.id.checkbox)
        box.isChecked = group.checked
        box.setOnClickListener {
            Tracker.onClick(it)
            group.checked = !group.checked
            // Checking the header selects every file, and unchecking it clears them all.
            group.files.forEach { item -> item.selected = group.checked }
            selectionChanged()
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        val group = groups[groupPosition]
        val item = group.files[childPosition]
        holder.get<ImageView>(R.id.icon).setImageResource(group.iconRes)
        holder.setText(R.id.title, item.file.name)
        holder.setText(R.id.file_size, SizeFormatter.formatSize(item.file.size))
        val box = holder.get<CheckBox>(R.id.checkbox)
        box.isChecked = item.selected
        box.setOnClickListener {
            Tracker.onClick(it)
            item.selected = !item.selected
            // The group box stays checked only while every file is selected; clearing one file
            // clears it.
            group.checked = group.files.all { file -> file.selected }
            selectionChanged()
        }
        holder.itemView.setOnClickListener {
            Tracker.onClick(it)
            LargeFileDetailDialog.newInstance(item.file).show(fragmentManager, LargeFileDetailDialog::class.java.simpleName)
        }
    }

    private fun selectionChanged() {
        // The same list object is posted every time, with its flags changed in place.
        selectedData.value = groups
        changeDataSet()
    }

    fun updateData(groups: List<LargeFileGroup>?) {
        if (groups != null) {
            this.groups = groups
            changeDataSet()
        }
    }

    fun isExpand(groupPosition: Int): Boolean = groups[groupPosition].expanded

    fun expandGroup(groupPosition: Int) {
        // The flag must be set first, because insertChildren counts the rows to insert through
        // getChildrenCount.
        groups[groupPosition].expanded = true
        insertChildren(groupPosition)
    }

    fun collapseGroup(groupPosition: Int) {
        // Cleared first, so the base class stores 0 children while it removes the count it showed
        // before.
        groups[groupPosition].expanded = false
        removeChildren(groupPosition)
    }
}
