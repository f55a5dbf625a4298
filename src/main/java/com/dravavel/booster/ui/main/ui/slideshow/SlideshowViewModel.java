/*
 * Holds the slideshow text as LiveData; the value is set once in the constructor and exposed
 * read-only.
 */
package com.dravavel.booster.ui.main.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dravavel.booster.StringDecoder;

public class SlideshowViewModel extends ViewModel {

    // region 字段和属性
    // ====================================================================================

    private MutableLiveData<String> mText = new MutableLiveData<>();

    // ====================================================================================
    // endregion 字段和属性


    // region 构造函数
    // ====================================================================================

    public SlideshowViewModel() {
        // setValue stores the value at once, so any observer that attaches later receives it
        // immediately; setValue must run on the main thread.
        mText.setValue(StringDecoder.decode(""));
    }

    // ====================================================================================
    // endregion 构造函数


    public LiveData<String> getText() {
        // Returned as LiveData, so callers can observe the value but cannot change it.
        return mText;
    }
}
