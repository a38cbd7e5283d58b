package com.pelnemex.mirrorcast.manager;

import android.provider.Settings;

import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.service.CastScreenService;
import com.pelnemex.mirrorcast.util.FpsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cast settings and state of the mirror-cast SDK. Encoder settings come from the stored settings
 * of MirrorSettingManager.
 */
public class CastManager {
    private static final CastManager INSTANCE = new CastManager();
    private volatile boolean enabled = true;
    /**
     * Whether the current screen-cast peer came over Wi-Fi (false for USB, 127.x).
     */
    public boolean isFromWifi;
    private boolean newDecodeEnabled;
    /**
     * 0 = variable bitrate, 1 = constant bitrate, 2 = constant quality (EncoderUtils).
     */
    private int bitrateMode;

    public static CastManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The ports this SDK's service listens on: {"IdlePorts":[{"port":n}]}.
     */
    public String getPortsJson() {
        try {
            JSONObject port = new JSONObject().put("port", MirrorWebService.port);
            return new JSONObject().put("IdlePorts", new JSONArray().put(port)).toString();
        } catch (Exception e) {
            return "{\"IdlePorts\":[]}";
        }
    }

    public boolean isMultiClientAllowed() {
        return MirrorSettingManager.getInstance().isMultiDevice();
    }

    /**
     * The short side of the cast picture, in pixels.
     */
    public int getBaseHeight() {
        return MirrorSettingManager.getInstance().getCastWidth();
    }

    public int getBaseResolution() {
        return getBaseHeight();
    }

    public void setCastType(int castType) {
        MirrorSettingManager.getInstance().setCastType(castType);
    }

    public boolean hasActiveCast() {
        return CastScreenService.running;
    }

    /**
     * True when this app's accessibility service (reverse control) is enabled.
     */
    public boolean isAbsStarted() {
        String enabledServices = Settings.Secure.getString(
                MirrorCastApplication.getContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabledServices != null
                && enabledServices.contains(MirrorCastApplication.getContext().getPackageName() + "/");
    }

    public int getBitrateMode() {
        return bitrateMode;
    }

    /**
     * Bitrate in units of 600 kbit/s.
     */
    public float getBitrateScale() {
        return MirrorSettingManager.getInstance().getCastBit();
    }

    public int getFrameRate() {
        return FpsUtils.getFps();
    }

    public boolean isNewDecodeEnabled() {
        return newDecodeEnabled;
    }

    public int getIFrameInterval() {
        return MirrorSettingManager.getInstance().getmIFrame();
    }

    public int getQuality() {
        return MirrorSettingManager.getInstance().getCastQuality();
    }

    public boolean isRecordAudioEnabled() {
        return MirrorSettingManager.getInstance().isbRecordAudio();
    }
}
