/*
 * Keeps the mirror state in LiveData for the UI, seeded with a new MirrorState so the first value
 * observers see is not null.
 */
package com.pelnemex.mirror.tv.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

public class MirrorStateViewModel extends ViewModel {
    private MutableLiveData<MirrorState> liveData;

    public MirrorStateViewModel() {
        liveData = new MutableLiveData<>();
        // setValue must run on the main thread, so this ViewModel has to be created there.
        liveData.setValue(new MirrorState());
    }

    public MutableLiveData<MirrorState> getLiveData() {
        return liveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
