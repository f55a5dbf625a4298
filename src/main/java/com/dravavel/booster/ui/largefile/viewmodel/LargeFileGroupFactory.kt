/*
 * Builds one LargeFileGroup per file-type index from 0 to 4. Each group takes the TITLE_RES_IDS
 * and ICON_RES_IDS entries at the same index, so both lists must stay the same length and in
 * matching order.
 */
package com.dravavel.booster.ui.largefile.viewmodel

import com.dravavel.booster.data.largefile.LargeFileScanner.LargeFileSnapshot
import com.booster.powerful.tool.R

/**
 * 将扫描结果按文件类型转换为分组列表
 */
object LargeFileGroupFactory {
    private val TITLE_RES_IDS = listOf(
        R.string.jt,
        R.string.jp,
        R.string.jl,
        R.string.jo,
        R.string.jq,
    )

    private val ICON_RES_IDS = listOf(
        R.drawable.o9,
        R.drawable.o7,
        R.drawable.ll,
        R.drawable.o6,
        R.drawable.o8,
    )

    fun createGroups(snapshot: LargeFileSnapshot): List<LargeFileGroup> {
        val groups = mutableListOf<LargeFileGroup>()

        for (index in 0..TITLE_RES_IDS.size - 1) {
            // An index with no entry in getFilesByType() still produces a group, just an empty
            // one, and every file starts out unselected.
            val children = ArrayList(snapshot.getFilesByType()[index]?.values?.map {
                SelectableLargeFile(false, it)
            } ?: emptyList())

            groups += LargeFileGroup(
                iconRes = ICON_RES_IDS[index], titleRes = TITLE_RES_IDS[index],
                data = snapshot,
                checked = false, expanded = false, files = children
            )
        }
        return groups
    }
}
