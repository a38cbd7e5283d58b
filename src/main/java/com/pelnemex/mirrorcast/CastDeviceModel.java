/*
 * Describes a cast device and converts it to and from JSON and a string map, using the same
 * upper-case keys in all three forms. fromJson overwrites only the fields whose keys are present.
 * toJson and toMap write all thirteen fields, so the output of toJson can be read back by
 * fromJson.
 */
package com.pelnemex.mirrorcast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CastDeviceModel {
    private String deviceId;
    private String serverDate;
    private String name;
    private String ip;
    private int port;
    private String device;
    private String manufacturer;
    private String brand;
    private String model;
    private int linkType;
    /**
     * Defaults to 3 until fromJson or setDeviceType changes it. QrCodeUtils sets 4 for a receiver
     * with a context.
     */
    private int deviceType = 3;
    private String message;
    private int version;


    public CastDeviceModel() {
    }

    /**
     * Missing keys leave the current values untouched. A value that cannot be read as the needed
     * type throws JSONException, which stops parsing at that key: fields read earlier keep their
     * new values and later ones are skipped.
     */
    public void fromJson(JSONObject object) {
        try {
            if (object.has("IP")) {
                ip = object.getString("IP");
            }
            if (object.has("SERVER_DATE")) {
                serverDate = object.getString("SERVER_DATE");
            }
            if (object.has("DEVICE")) {
                device = object.getString("DEVICE");
            }
            if (object.has("MANUFACTURER")) {
                manufacturer = object.getString("MANUFACTURER");
            }
            if (object.has("BRAND")) {
                brand = object.getString("BRAND");
            }
            if (object.has("MODEL")) {
                model = object.getString("MODEL");
            }
            if (object.has("DEVICE_ID")) {
                deviceId = object.getString("DEVICE_ID");
            }
            if (object.has("PORT")) {
                port = object.getInt("PORT");
            }
            if (object.has("NAME")) {
                name = object.getString("NAME");
            }
            if (object.has("DEVICETYPE")) {
                deviceType = object.getInt("DEVICETYPE");
            }
            if (object.has("LINKTYPE")) {
                linkType = object.getInt("LINKTYPE");
            }
            if (object.has("MSG")) {
                message = object.getString("MSG");
            }
            if (object.has("VERSION")) {
                version = object.getInt("VERSION");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android, putting a null value removes the key, so null string fields are left out of the
     * JSON. The int fields are always present.
     */
    public JSONObject toJson() {
        JSONObject map = new JSONObject();
        try {
            map.put("DEVICE_ID", deviceId);
            map.put("SERVER_DATE", serverDate);
            map.put("NAME", name);
            map.put("IP", ip);
            map.put("PORT", port);
            map.put("DEVICE", device);
            map.put("MANUFACTURER", manufacturer);
            map.put("BRAND", brand);
            map.put("MODEL", model);
            map.put("DEVICETYPE", deviceType);
            map.put("LINKTYPE", linkType);
            map.put("MSG", message);
            map.put("VERSION", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Int fields become decimal strings, for example port 15333 becomes "15333". Null string
     * fields stay in the map with null values, which HashMap allows.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("DEVICE_ID", deviceId);
        map.put("SERVER_DATE", serverDate);
        map.put("NAME", name);
        map.put("IP", ip);
        map.put("PORT", Integer.toString(port));
        map.put("DEVICE", device);
        map.put("MANUFACTURER", manufacturer);
        map.put("BRAND", brand);
        map.put("MODEL", model);
        map.put("DEVICETYPE", Integer.toString(deviceType));
        map.put("LINKTYPE", Integer.toString(linkType));
        map.put("MSG", message);
        map.put("VERSION", Integer.toString(version));
        return map;
    }

    public String getName() {
        return name;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Leaves out serverDate, message and version.
     */
    @Override
    public String toString() {
        return "DeviceModel{" +
                "id='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", device='" + device + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", linkType=" + linkType +
                ", deviceType=" + deviceType +
                '}';
    }
}
