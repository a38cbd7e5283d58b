/*
 * Holds one PreviewData object in LiveData for a fragment to observe. Each setter changes a field
 * on that same object and posts it back, so observers are told again.
 */
package com.pelnemex.mirror.tv.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.graphics.Bitmap;

import com.pelnemex.mirror.tv.viewmodel.livedata.PreviewData;

public class HomeFragmentViewModel extends ViewModel {

    private MutableLiveData<PreviewData> previewData = new MutableLiveData<>();


    public HomeFragmentViewModel(){
        previewData.setValue(new PreviewData());
    }

    public MutableLiveData<PreviewData> getPreviewData() {
        return previewData;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        PreviewData data = previewData.getValue();
        data.setBitmap(bitmap);
        // postValue may be called off the main thread; delivery happens later on the main thread,
        // and several posts before then collapse into one.
        previewData.postValue(data);
    }

    public void setPreviewName(String name) {
        PreviewData data = previewData.getValue();
        data.setName(name);
        previewData.postValue(data);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

    }
}
