/*
 * One process-wide LiveData holding the cleaning status text, shared by the screens that set it
 * and observe it.
 */
package com.dravavel.booster.ui.junkclean.model

import androidx.lifecycle.MutableLiveData

/** The cleaning state that Home shows; the junk clean and the boost set it when they clean. */
object CleanViewModel {
    val cleanStatusData: MutableLiveData<String> = MutableLiveData()
}
