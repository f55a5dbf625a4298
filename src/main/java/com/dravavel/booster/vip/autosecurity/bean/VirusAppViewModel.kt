/*
 * Process-wide singleton, so every caller of virusAppInfoListData shares one observable list of
 * app groups.
 */
package com.dravavel.booster.vip.autosecurity.bean

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object VirusAppViewModel:ViewModel() {
    //商拦截的APP信息
    @JvmStatic
    var virusAppInfoListData = MutableLiveData<List<VirusAppGroup>>()
}
