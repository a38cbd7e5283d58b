/*
 * Exposes one AppItem holding display text and a QR code bitmap through LiveData. The update
 * methods change that item in place and then post it again so observers are notified.
 */
package com.pelnemex.mirror.tv.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelnemex.mirror.tv.viewmodel.livedata.AppItem;

public class MirrorViewModel extends ViewModel {
    private MutableLiveData<AppItem> liveData;

    public MirrorViewModel() {
        liveData = new MutableLiveData<>();
        liveData.setValue(new AppItem());
    }

    /**
     * postValue may be called from any thread and delivers on the main thread. Several quick posts
     * can merge into one delivery, but the same mutated item carries every change.
     */
    public void updateText(String text){
        AppItem appItem = liveData.getValue();
        appItem.setText(text);
        liveData.postValue(appItem);
    }

    public void updateQrCode(Bitmap bitmap){
        AppItem appItem = liveData.getValue();
        appItem.setQrCode(bitmap);
        liveData.postValue(appItem);
    }

    public MutableLiveData<AppItem> getLiveData() {
        return liveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
