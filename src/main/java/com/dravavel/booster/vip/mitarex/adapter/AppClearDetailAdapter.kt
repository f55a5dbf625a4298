/*
 * Shows AppClearGroup rows as headers with a checkbox, name and total size, and shows a group's
 * AppClearItem children only while that group is expanded. Subclasses supply the child layout, the
 * child binding and the row-click action. Selection lives in the group and item objects
 * themselves. Toggling a header forces all of its children to match, and toggling a child sets the
 * group to selected only when every child is selected. After each toggle the whole list is redrawn
 * and the listener receives the full group list. Expansion is the group's expanded flag, which
 * getChildrenCount reads.
 */
package com.dravavel.booster.vip.mitarex.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentManager
import com.dravavel.booster.ui.headeritem.BaseViewHolder
import com.dravavel.booster.ui.headeritem.GroupedRecyclerViewAdapter
import com.dravavel.booster.utils.SizeFormatter
import com.dravavel.booster.vip.mitarex.bean.AppClearGroup
import com.dravavel.booster.vip.mitarex.bean.AppClearItem
import com.bytedance.applog.tracker.Tracker
import org.litepal.R

/**
 * All children share the layout from [getItemLayoutId], so subclasses bind them the same way.
 */
abstract class AppClearDetailAdapter(val context: Context, mGroups: List<AppClearGroup>, val fragmentManager: FragmentManager)
    : GroupedRecyclerViewAdapter(context) {
    /**
     * Holds the caller's list by reference, so selection and expansion flags set here change the
     * same group objects the caller holds; only updateData replaces it.
     */
    var mGroups: List<AppClearGroup> = mGroups
    /**
     * Optional; while it is null, selection changes only redraw the list.
     */
    private var itemSelectListener: ItemSelectListener? = null

    fun setItemSelectListener(itemSelectListener: ItemSelectListener) {
        this.itemSelectListener = itemSelectListener
    }

    override fun getGroupCount(): Int {
        return if (mGroups == null) 0 else mGroups!!.size
    }

    override fun getChildrenCount(position: Int): Int {
        // A collapsed group reports zero children, so only its header row is laid out.
        return if (isExpand(position)) mGroups!![position].items.size else 0
    }

    override fun hasHeader(position: Int): Boolean {
        return true
    }

    override fun hasFooter(position: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(position: Int): Int {
        return com.booster.powerful.tool.R.layout.bn
    }

    override fun getFooterLayout(position: Int): Int {
        // Returns 0 because hasFooter is false for every group.
        return 0
    }

    override fun getChildLayout(position: Int): Int {
        return getItemLayoutId()
    }

    abstract fun showItemView(holder: BaseViewHolder, item: AppClearItem)

    abstract fun getItemLayoutId(): Int

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        val group = mGroups!![position]
        // The header text is the group's totalSize run through SizeFormatter, with the group name
        // beside it.
        holder!!.setText(com.booster.powerful.tool.R.id.a0j, SizeFormatter.formatSize(group.totalSize))
        holder.setText(butterknife.R.id.time, group.name)
        val select = holder.get<View>(R.id.checkbox) as CheckBox
        select.isChecked = group.selected
        // A header click flips the group and copies that state to each child. For example, an
        // unselected group with 1 of 3 children selected becomes selected with all 3 children
        // selected.
        select.setOnClickListener(View.OnClickListener { v ->
            Tracker.onClick(v)
            group.selected = !group.selected
            for (item in group.items) {
                item.selected = group.selected
            }
            // Rebinds every row so child checkboxes show the flags just copied from the group.
            changeDataSet()
            if (itemSelectListener != null) {
                itemSelectListener!!.onSelectionChanged(mGroups!!)
            }
        })
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, position: Int) {}
    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val group = mGroups!![groupPosition]
        val select = holder!!.get<View>(R.id.checkbox) as CheckBox
        val item = group.items[childPosition]
        showItemView(holder, item)
        select.isChecked = item.selected
        // A child click flips only that item and then recomputes the group flag. For example, with
        // 2 of 3 selected, selecting the third selects the group, and deselecting any child clears
        // it.
        select.setOnClickListener(View.OnClickListener { v ->
            Tracker.onClick(v)
            item.selected = !item.selected
            var foundNotSelectChild = false
            // Stops at the first unselected child, since one is enough to leave the group
            // unselected.
            for (_item in group.items) {
                if (!_item.selected) {
                    foundNotSelectChild = true
                    break
                }
            }
            group.selected = !foundNotSelectChild
            changeDataSet()
            if (itemSelectListener != null) {
                itemSelectListener!!.onSelectionChanged(mGroups!!)
            }
        })
        // A tap on the row, rather than on its checkbox, leaves selection alone and hands the item
        // at the bound childPosition to clickItem.
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            Tracker.onClick(v)
            clickItem(group.items[childPosition])
        })
    }

    abstract fun clickItem(item: AppClearItem)
    /**
     * A null list is ignored and the current groups stay; otherwise every row is rebound.
     */
    fun updateData(mGroups: List<AppClearGroup>?) {
        if (mGroups != null) {
            this.mGroups = mGroups
            notifyDataSetChanged()
        }
    }

    @JvmOverloads
    fun expandGroup(position: Int, animate: Boolean = true) {
        mGroups!![position].expanded = true
        if (animate) {
            insertChildren(position)
        } else {
            changeDataSet()
        }
    }

    @JvmOverloads
    fun collapseGroup(position: Int, animate: Boolean = true) {
        mGroups!![position].expanded = false
        if (animate) {
            removeChildren(position)
        } else {
            changeDataSet()
        }
    }

    fun isExpand(position: Int): Boolean {
        return mGroups!![position].expanded
    }

    interface ItemSelectListener {
        fun onSelectionChanged(groups: List<AppClearGroup>)
    }
}
