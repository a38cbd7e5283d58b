/*
 * Keeps a single HomeData object in LiveData; the status setters edit it in place and set it again
 * so observers see the new code or text.
 */
package com.pelnemex.mirror.tv.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pelnemex.mirror.tv.viewmodel.livedata.HomeData;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<HomeData> homeData = new MutableLiveData<>();

    public HomeViewModel() {
        homeData.setValue(new HomeData());
    }

    public MutableLiveData<HomeData> getHomeData() {
        return homeData;
    }

    public void setStatusCode(int code) {
        HomeData data = homeData.getValue();
        data.setStatusCode(code);
        // setValue notifies observers at once and must run on the main thread, unlike postValue.
        homeData.setValue(data);
    }

    public void setStatusText(String text) {
        HomeData data = homeData.getValue();
        data.setStatusText(text);
        homeData.setValue(data);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
