/*
 * List form of the detail adapter. Each child shows its lastUsedTime, formatted with
 * MitaRexListModel.dateFormat, then a space and the formatted cache size, with the item's path in
 * a second field.
 */
package com.dravavel.booster.vip.mitarex.adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import mitarex.manager.MitaRexManager
import com.dravavel.booster.ui.headeritem.BaseViewHolder
import com.dravavel.booster.utils.SizeFormatter
import com.dravavel.booster.vip.mitarex.bean.AppClearGroup
import com.dravavel.booster.vip.mitarex.bean.AppClearItem
import com.dravavel.booster.vip.mitarex.bean.MitaRexListModel
import com.booster.powerful.tool.R

class LongItemAppClearDetailAdapter(context: Context, list: List<AppClearGroup>, manager: FragmentManager) : AppClearDetailAdapter(context, list, manager) {
    override fun showItemView(holder: BaseViewHolder, item: AppClearItem) {
        holder.setText(R.id.j6, MitaRexListModel.dateFormat.format(item.lastUsedTime) + " " + SizeFormatter.formatSize(item.cacheSize))
        holder.setText(R.id.jb, item.path)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.bo
    }

    /**
     * Every child goes to openFile, with none of the grid adapter's photo-category check.
     */
    override fun clickItem(item: AppClearItem) {
        MitaRexManager.openFile(context, item)
    }
}
