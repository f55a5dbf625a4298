/*
 * Process-wide singleton holding live lists of clearable items, keyed by string.
 */
package com.dravavel.booster.vip.mitarex.bean

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object MitaRexViewModel : ViewModel() {

    var mitaRexTotalData =
        MutableLiveData<HashMap<String, MutableList<AppClearItem>>>()

}
