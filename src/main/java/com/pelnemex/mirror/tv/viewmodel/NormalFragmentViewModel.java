/*
 * Turns numeric settings into display strings stored on one NormalData object held in LiveData,
 * then sets it again so observers redraw the labels.
 */
package com.pelnemex.mirror.tv.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.viewmodel.livedata.NormalData;

public class NormalFragmentViewModel extends ViewModel {

    private MutableLiveData<NormalData> normalData = new MutableLiveData<>();

    public NormalFragmentViewModel() {
        normalData.setValue(new NormalData());
    }

    public MutableLiveData<NormalData> getNormalData() {
        return normalData;
    }

    public void setResolution(int resolution) {
        NormalData data = normalData.getValue();
        if (data != null) {
            // Only 1 maps to "1080P"; every other value, such as 0 or 2, falls back to "720P".
            if (resolution == 1) {
                data.setResolution("1080P");
            } else {
                data.setResolution("720P");
            }
            normalData.setValue(data);
        }
    }

    public void setMirrorMode(int mode) {
        NormalData data = normalData.getValue();
        if (data != null) {
            // Only 0 selects the soft mode label; any other mode selects the hard one. Labels come
            // from string resources through the application instance, so they follow the app's
            // locale.
            if (mode == 0) {
                data.setMirrorMode(GlobalApplication.getInstance().getString(R.string.mirror_mode_soft));
            } else {
                data.setMirrorMode(GlobalApplication.getInstance().getString(R.string.mirror_mode_hard));
            }
            normalData.setValue(data);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

}
