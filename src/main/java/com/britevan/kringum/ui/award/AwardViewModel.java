/*
 * Holds one text value, set once in the constructor to a fixed string, and hands it out read-only
 * as LiveData for a view to observe.
 */
package com.britevan.kringum.ui.award;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AwardViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public AwardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
