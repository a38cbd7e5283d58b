/*
 * Builds the JSON that describes this device to a peer. The values come from several places: the
 * id from MirrorSettingManager, the name, type and version from the application, the IP from
 * NetworkUtils and the port from MirrorWebService. CastDeviceModel turns these into JSON, and
 * BRAND and MODEL are added afterwards. The only state is the context used for the IP lookup.
 */
package com.pelnemex.mirrorcast.util;

import android.content.Context;
import android.os.Build;

import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirrorcast.CastDeviceModel;
import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.manager.MirrorSettingManager;

import org.json.JSONObject;

/**
 * Describes this device to a peer: id, name, address and port of the channel service, build
 * fields, device type and version code, in the CastDeviceModel key set.
 */
public class DeviceInfoHelper {
    private final Context context;

    private DeviceInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns a new helper on every call, not a shared instance.
     */
    public static DeviceInfoHelper getInstance(Context context) {
        return new DeviceInfoHelper(context);
    }

    public JSONObject getDeviceInfoJson() {
        MirrorCastApplication app = MirrorCastApplication.getInstance();
        CastDeviceModel model = new CastDeviceModel();
        model.setDeviceId(MirrorSettingManager.getInstance().getId());
        model.setName(app.getDeviceName());
        model.setIp(NetworkUtils.getIpAddress(context));
        // Reads the static port at call time, so the JSON holds whatever value the field has then.
        model.setPort(MirrorWebService.port);
        model.setDevice(Build.DEVICE);
        model.setManufacturer(Build.MANUFACTURER);
        model.setDeviceType(app.getDeviceType());
        model.setVersion(app.getVersionCode());
        JSONObject json = model.toJson();
        // If a put fails, the stack trace is printed and the JSON is returned without that entry.
        try {
            json.put("BRAND", Build.BRAND);
            json.put("MODEL", Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
