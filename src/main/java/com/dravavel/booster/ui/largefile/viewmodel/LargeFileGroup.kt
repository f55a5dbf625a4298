/*
 * Holds one file-type row: its icon and title, the shared scan snapshot, the checked and expanded
 * flags, and its selectable files.
 */
package com.dravavel.booster.ui.largefile.viewmodel

import com.dravavel.booster.data.largefile.LargeFileScanner.LargeFileSnapshot

data class LargeFileGroup(val iconRes: Int, val titleRes: Int, val data: LargeFileSnapshot?, var checked: Boolean, var expanded: Boolean, val files: ArrayList<SelectableLargeFile>)
