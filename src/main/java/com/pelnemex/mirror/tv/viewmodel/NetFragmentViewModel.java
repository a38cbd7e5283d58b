/*
 * Exposes one NetData object, created with defaults, through LiveData. The class itself never
 * changes it; any change must go through the returned MutableLiveData.
 */
package com.pelnemex.mirror.tv.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pelnemex.mirror.tv.viewmodel.livedata.NetData;

public class NetFragmentViewModel extends ViewModel {

    private MutableLiveData<NetData> netData = new MutableLiveData<>();

    public NetFragmentViewModel(){
        netData.setValue(new NetData());
    }

    public MutableLiveData<NetData> getNetData(){
        return netData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
