/*
 * Turns numeric settings into localised display strings and stores them in one DeviceInfo held by
 * LiveData. Each update mutates that item and sets it again to notify observers. setValue requires
 * the main thread, so the update methods must be called there.
 */
package com.pelnemex.mirror.tv.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.viewmodel.livedata.DeviceInfo;

public class SettingsViewModel extends ViewModel {
    private final MutableLiveData<DeviceInfo> liveData;

    public SettingsViewModel() {
        liveData = new MutableLiveData<>();
        liveData.setValue(new DeviceInfo());
    }

    /**
     * A quality of 1 maps to the HD string, and every other value, including 0 and negatives, maps
     * to SD.
     */
    public void updateQuality(int quality) {
        DeviceInfo item = liveData.getValue();
        // Returns without change when the LiveData holds no item.
        if (item == null) {
            return;
        }
        String result = quality == 1
                ? GlobalApplication.getAppContext().getString(R.string.key_setting_quality_hd)
                : GlobalApplication.getAppContext().getString(R.string.key_setting_quality_sd);
        item.setQuality(result);
        liveData.setValue(item);
    }

    /**
     * A mirror mode of 2 selects the soft string, and any other value selects hard.
     */
    public void updateMirrorMode(int mirrorMode) {
        DeviceInfo item = liveData.getValue();
        if (item == null) {
            return;
        }
        String result = mirrorMode == 2
                ? GlobalApplication.getAppContext().getString(R.string.mirror_mode_soft)
                : GlobalApplication.getAppContext().getString(R.string.mirror_mode_hard);
        item.setMirrorMode(result);
        liveData.setValue(item);
    }

    /**
     * 0 maps to landscape and 1 to portrait. Any other value, for example 2 or -1, maps to auto.
     */
    public void updateOrientation(int orientation) {
        DeviceInfo item = liveData.getValue();
        if (item == null) {
            return;
        }
        String result;
        if (orientation == 0) {
            result = GlobalApplication.getAppContext().getString(R.string.key_orientationLand);
        } else if (orientation == 1) {
            result = GlobalApplication.getAppContext().getString(R.string.key_orientationPort);
        } else {
            result = GlobalApplication.getAppContext().getString(R.string.key_orientationAuto);
        }
        item.setOrientation(result);
        liveData.setValue(item);
    }

    public MutableLiveData<DeviceInfo> getLiveData() {
        return liveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
