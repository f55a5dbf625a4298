/*
 * Holds one shared flag, false until updateJunkCleanCreateData sets it true, and exposes it as
 * LiveData for observers.
 */
package com.dravavel.booster.ui.junkclean.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class JunkCleanViewModel extends ViewModel {

    public static JunkCleanViewModel INSTANCE = new JunkCleanViewModel();
    /**
     * Static, so every instance shares it; each constructor, including the one run for INSTANCE,
     * replaces it with a new LiveData set to false.
     */
    private static MutableLiveData JunkCleanCreateModel = new MutableLiveData();


    public JunkCleanViewModel() {
        JunkCleanCreateModel = new MutableLiveData();
        JunkCleanCreateModel.setValue(false);
    }

    public MutableLiveData getJunkCleanCreateModel() {
        return JunkCleanCreateModel;
    }

    public void updateJunkCleanCreateData() {
        JunkCleanCreateModel.setValue(true);
    }

}
