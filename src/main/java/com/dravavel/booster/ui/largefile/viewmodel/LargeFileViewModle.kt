/*
 * This single process-wide holder publishes the latest scan snapshot through LiveData, so any
 * screen can observe the same result.
 */
package com.dravavel.booster.ui.largefile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravavel.booster.data.largefile.LargeFileScanner.LargeFileSnapshot

/**
 * 扫描共享数据
 */
object LargeFileViewModle: ViewModel() {
    var largeFileData = MutableLiveData<LargeFileSnapshot>()
}
