/*
 * This single process-wide holder shares the groups the user selected through LiveData; being an
 * object, it is not tied to any one screen's lifecycle.
 */
package com.dravavel.booster.ui.largefile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 已选大文件分组共享数据
 */
object LargeFileSelectedModel: ViewModel() {
    var selectFileList = MutableLiveData<List<LargeFileGroup>>()
}
