/*
 * Turns a flat list of clearable items into groups keyed by each item's formatted last-used time.
 * The suspend entry sorts the caller's list in place, newest first, on the IO dispatcher, then
 * runs the grouping pass, whose groups follow the order in which each label first appears.
 */
package com.dravavel.booster.vip.mitarex.bean

import android.content.Context
import com.dravavel.booster.StringDecoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MitaRexListModel {

    /**
     * Two items share a group exactly when their times format to the same string.
     */
    val dateFormat: DateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())


    /**
     * Scans only the first total items. Example: labels A, B, A give group A, holding items one
     * and three and their summed cacheSize, then group B.
     */
    private fun groupByDate(
        context: Context?,
        total: Int,
        appList: List<AppClearItem>
    ): List<AppClearGroup> {
        val list = arrayListOf<AppClearGroup>()
        val dateLabels: ArrayList<String> = arrayListOf()
        repeat(total) { i ->
            val dateString: String = dateFormat.format(appList[i].lastUsedTime)
            if (!dateLabels.contains(dateString)) {
                dateLabels.add(dateString)
            }
        }
        for (dateString: String in dateLabels) {
            var size: Long = 0
            val childList: ArrayList<AppClearItem> = arrayListOf()
            repeat(total) { i ->
                val app = appList[i]
                val dateString2 = dateFormat.format(app.lastUsedTime)
                if (dateString == dateString2) {
                    childList.add(app)
                    size += app.cacheSize
                }
            }
            // Items always leave grouping deselected, like their group.
            childList.forEach {
                it.selected = false
            }
            list.add(AppClearGroup(
                name = dateString,
                totalSize = size,
                items = childList,
                expanded = true,
                selected = false
            ))
        }
        return list
    }


    // 获取清理数据
    suspend fun getMitaRexDataList(
        context: Context?,
        totalData: MutableList<AppClearItem>?
    ): List<AppClearGroup> {
        var applicationJunkList: List<AppClearGroup> = arrayListOf()
        withContext(Dispatchers.IO) {
            if (totalData != null && totalData.size > 1) {
                // Newest first; this reorders the caller's own list.
                totalData.sortWith(Comparator { app1, app2 -> compareValues(app2.lastUsedTime, app1.lastUsedTime) })
            }
            applicationJunkList = groupByDate(context, totalData!!.size, totalData)
        }
        return applicationJunkList
    }

}
