/*
 * Describes one device by ID, name, IP, device and manufacturer strings and an integer type, and
 * converts it to and from a string map and a JSON object. The map and JSON forms use the same
 * upper-case key names, so each parseModel overload reads what the matching export method wrote.
 * Both parsers update only fields whose keys are present and keep current values otherwise, so a
 * partial message refreshes part of an existing object.
 */
package com.pelnemex.mirrorreceiver.vnc.bean;

import com.pelnemex.mirrorreceiver.MirrorReceiverApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备 model
 *
 */
public class DeviceInfo {

    private String id,name,ip,device,manufacturer;
    /**
     * Used when no DEVICETYPE has been parsed or set.
     */
    private int deviceType = 3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * All six fields are put even when null; deviceType becomes decimal text, for example 3 as
     * "3".
     */
    public Map<String,String> toMap(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("DEVICE_ID",id);
        map.put("NAME",name);
        map.put("IP",ip);
        map.put("DEVICE",device);
        map.put("MANUFACTURER",manufacturer);
        map.put("DEVICETYPE", Integer.toString(deviceType));
        return map;
    }

    public void parseModel(Map<String,String> map){
        if (map.containsKey("IP")){
            this.ip = new String(map.get("IP"));
        }

        if (map.containsKey("DEVICE")){
            this.device = new String(map.get("DEVICE"));
        }
        if (map.containsKey("MANUFACTURER")){
            this.manufacturer = new String(map.get("MANUFACTURER"));
        }

        if (map.containsKey("DEVICE_ID")){
            this.id = new String(map.get("DEVICE_ID"));
        }
        if (map.containsKey("NAME")){
            this.name = new String(map.get("NAME"));
        }
        // If the text is not an integer, such as "abc", Integer.valueOf throws, the trace is
        // printed and deviceType keeps its earlier value.
        if (map.containsKey("DEVICETYPE")){
            String type = new String(map.get("DEVICETYPE"));
            try {
                this.deviceType = Integer.valueOf(type);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * org.json drops a key whose put value is null, so unset string fields are absent from the
     * result; VERSION_CODE is added here but read by neither parseModel.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("DEVICE_ID", id);
            jsonObject.put("NAME", name);
            jsonObject.put("IP", ip);
            jsonObject.put("DEVICE", device);
            jsonObject.put("MANUFACTURER", manufacturer);
            jsonObject.put("DEVICETYPE", deviceType);
            jsonObject.put("VERSION_CODE", MirrorReceiverApplication.getInstance().getVersionCode());
        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Keys are read in a fixed order inside one try block, so a JSONException stops the remaining
     * assignments while those already made stay in place.
     */
    public void parseModel(JSONObject jsonObject){
        try {
            if (jsonObject.has("IP")) {
                this.ip = jsonObject.getString("IP");
            }

            if (jsonObject.has("DEVICE")) {
                this.device = jsonObject.getString("DEVICE");
            }
            if (jsonObject.has("MANUFACTURER")) {
                this.manufacturer = jsonObject.getString("MANUFACTURER");
            }

            if (jsonObject.has("DEVICE_ID")) {
                this.id = jsonObject.getString("DEVICE_ID");
            }
            if (jsonObject.has("NAME")) {
                this.name = jsonObject.getString("NAME");
            }
            if (jsonObject.has("DEVICETYPE")) {
               // A failure here only affects deviceType because it is read last.
               this.deviceType = jsonObject.getInt("DEVICETYPE");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", device='" + device + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }
}
