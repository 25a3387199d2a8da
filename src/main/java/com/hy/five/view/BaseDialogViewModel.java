/*
 * Holds a single `MutableLiveData<Boolean>` in an `AndroidViewModel` so dialog visibility can be
 * set and observed. It holds no value until one is set.
 */
package com.hy.five.view;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class BaseDialogViewModel extends AndroidViewModel  {

    private MutableLiveData<Boolean> isDialogShow = new MutableLiveData<>();

    public BaseDialogViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getDialogLiveData() {
        return isDialogShow;
    }
}
