/*
 * Pairs one scanned file with a mutable flag that records whether the user selected it.
 */
package com.dravavel.booster.ui.largefile.viewmodel

import com.dravavel.booster.data.largefile.base.BaseLargeFile

data class SelectableLargeFile(var selected: Boolean, val file: BaseLargeFile)
