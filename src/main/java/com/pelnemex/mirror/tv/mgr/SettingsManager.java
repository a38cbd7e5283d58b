/*
 * Singleton cache of app settings backed by PreferenceHelper. Each value is read once into a field
 * when the instance is first requested. Getters return those fields, and setters update both the
 * field and the store. Most keys live in the "setting_info" section, while the user-login flag is
 * kept in "other_info". Because values are loaded only once, writes to the same keys made directly
 * through the store are not seen here until the process restarts.
 */
package com.pelnemex.mirror.tv.mgr;

import android.os.Build;

import com.pelnemex.mirror.tv.util.PreferenceHelper;
import com.pelnemex.mirror.tv.util.SharedString;

/**
 * 全部设置管理类
 */
public class SettingsManager {
    private final String tag = "SetManager";

    private final String deviceIdKey = "MyDeviceID";
    /**
     * get from local share
     */
    private final String resolutionKey = "resolution_key";
    private final String mirrorModeKey = "mirror_mode_key";
    private final String verifySucKey = "verify_suc_key";
    private final String firstOpenKey = "firstOpenKey";
    private final String deviceNameKey = "deviceNameKey";
    private final String firstOpenAppKey = "firstOpenApp";
    private final String showModeKey = "show_mode_key";
    private final String firstShowPcCastTipsKey = "first_show_pc_cast_tips_key";
    private final String firstShowAirplayCastTipsKey = "first_show_airplay_cast_tips_key";
    private final String showUserLoginKey = "show_user_login_key";
    private final String castQualityKey = "cast_quality_key";
    private final String showQualityTipsKey = "show_quality_tips_key";

    public boolean loaded = false;
    private boolean verifySuc = false;
    private int resolution;
    private int mirrorMode;
    private boolean firstOpen;
    private String deviceName;
    /**
     * These initial values are overwritten in loadSettings, whose defaults apply when a key is
     * absent.
     */
    private boolean firstOpenApp = true;
    private int showMode;
    private boolean showPcCastTips = true;
    private boolean showAirplayCastTips = true;
    private boolean showUserLogin;
    private int castQuality;
    private boolean showQualityTips = true;

    private PreferenceHelper settingStore;

    private static class SingletonHolder {
        public static final SettingsManager INSTANCE = new SettingsManager();
    }

    /**
     * Loading in the constructor means the first getInstance call reads the preference store on
     * the calling thread.
     */
    private SettingsManager() {
        settingStore = PreferenceHelper.getInstance();
        loadSettings();
    }

    private void loadSettings() {
        verifySuc = settingStore.getBoolean("setting_info", verifySucKey, false);

        // Resolution defaults to 1 when SharedString.value equals "ideahub" and to 0 otherwise. A
        // stored value always takes precedence.
        resolution = settingStore.getInt("setting_info", resolutionKey, "ideahub".equals(SharedString.value) ? 1 : 0);
        mirrorMode = settingStore.getInt("setting_info", mirrorModeKey, 1);
        firstOpen = settingStore.getBoolean("setting_info", firstOpenKey, true);
        // With no stored name, the device name defaults to the device model.
        deviceName = settingStore.getString("setting_info",deviceNameKey,android.os.Build.MODEL);
        firstOpenApp = settingStore.getBoolean("setting_info", firstOpenAppKey, true);
        showMode = settingStore.getInt("setting_info",showModeKey,0);
        showPcCastTips = settingStore.getBoolean("setting_info", firstShowPcCastTipsKey, true);
        showAirplayCastTips = settingStore.getBoolean("setting_info", firstShowAirplayCastTipsKey, true);
        // Cast quality defaults to 1. This class offers no setter for it, so it changes only
        // through what is already stored.
        castQuality = settingStore.getInt("setting_info", castQualityKey, 1);
        showQualityTips = settingStore.getBoolean("setting_info", showQualityTipsKey, true);

        // This flag is read from a different section than the other settings, so its setter must
        // write to that same section.
        showUserLogin = settingStore.getBoolean("other_info",showUserLoginKey,true);

    }

    public void setResolution(int resolution) {
        // The section and key must match those used in loadSettings, or the value is not read back
        // on the next launch.
        settingStore.putInt("setting_info", resolutionKey, resolution);
        this.resolution = resolution;
    }

    public void setDeviceName(String aDeviceName) {
        settingStore.putString("setting_info", deviceNameKey, aDeviceName);
        this.deviceName = aDeviceName;
    }

    public void setFirstOpen(boolean aFirstOpen) {
        settingStore.putBoolean("setting_info", firstOpenKey, aFirstOpen);
        this.firstOpen = aFirstOpen;
    }

    public void setShowAirplayCastTips(boolean aShowAirplayCastTips) {
        showAirplayCastTips = aShowAirplayCastTips;
        settingStore.putBoolean("setting_info", firstShowAirplayCastTipsKey, aShowAirplayCastTips);
    }

    public void setShowPcCastTips(boolean aShowPcCastTips) {
        showPcCastTips = aShowPcCastTips;
        settingStore.putBoolean("setting_info", firstShowPcCastTipsKey, aShowPcCastTips);

    }

    public void setMirrorMode(int mirrorMode) {
        settingStore.putInt("setting_info", mirrorModeKey, mirrorMode);
        this.mirrorMode = mirrorMode;
    }

    public void setShowMode(int aShowMode) {
        showMode = aShowMode;
        settingStore.putInt("setting_info", showModeKey, aShowMode);

    }

    public void setShowUserLogin(boolean aShowUserLogin) {
        showUserLogin = aShowUserLogin;
        // Written to "other_info" to match where loadSettings reads it.
        settingStore.putBoolean("other_info", showUserLoginKey, aShowUserLogin);
    }

    public static SettingsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getResolution() {
        return resolution;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public int getShowMode() {
        return showMode;
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public boolean isShowAirplayCastTips() {
        return showAirplayCastTips;
    }

    public boolean isShowPcCastTips() {
        return showPcCastTips;
    }

    public int getCastQuality() {
        return castQuality;
    }

    public boolean isShowQualityTips() {
        return showQualityTips;
    }

    public void setShowQualityTips(boolean aShowQualityTips) {
        showQualityTips = aShowQualityTips;
        settingStore.putBoolean("setting_info", showQualityTipsKey, aShowQualityTips);
    }

    public boolean isShowUserLogin() {
        return showUserLogin;
    }

    public boolean isFirstOpenApp() {
        return firstOpenApp;
    }

    public void setFirstOpenApp(boolean aFirstOpenApp) {
        // Persisted before the field changes; together with the other setters, the stored value
        // and the field end up equal.
        settingStore.putBoolean("setting_info", firstOpenAppKey, aFirstOpenApp);
        firstOpenApp = aFirstOpenApp;
    }
}
