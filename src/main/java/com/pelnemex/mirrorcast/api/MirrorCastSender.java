package com.pelnemex.mirrorcast.api;

import android.app.Application;
import android.content.Intent;

import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.api.callback.CustomMsgCallback;
import com.pelnemex.mirrorcast.event.DiscoverEvent;
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the mirror-cast SDK on this TV: runs the channel service (MirrorWebService, a
 * Jetty server whose /channel.do socket phones and PCs connect to), reports the connected sender
 * devices, and carries application messages to and from them.
 */
public class MirrorCastSender implements ChannelSocketServlet.ClientListener {
    private static final String TAG = "MirrorCastSender";
    private static final MirrorCastSender INSTANCE = new MirrorCastSender();

    private final List<OnDeviceListener> deviceListeners = new CopyOnWriteArrayList<>();
    private final List<CustomMsgCallback> customMsgCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean discovering;

    /**
     * A sender device connected to the channel service.
     */
    public static class SenderDevice {
        private final String deviceName;
        private final String ipAddress;
        private final int deviceType;

        SenderDevice(String deviceName, String ipAddress, int deviceType) {
            this.deviceName = deviceName;
            this.ipAddress = ipAddress;
            this.deviceType = deviceType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public int getDeviceType() {
            return deviceType;
        }
    }

    private MirrorCastSender() {
    }

    public static MirrorCastSender getInstance() {
        return INSTANCE;
    }

    /**
     * notificationIntent is what the SDK's foreground service notification opens. appKey,
     * appSecret and the last argument are not used by this build.
     */
    public static void init(Application application, Intent notificationIntent, String deviceName,
                            String appKey, String appSecret, Object initCallback) {
        MirrorCastApplication.getInstance().init(application, notificationIntent, deviceName);
        ChannelSocketServlet.setClientListener(INSTANCE);
    }

    public void setDeviceType(int deviceType) {
        MirrorCastApplication.getInstance().setDeviceType(deviceType);
    }

    /**
     * Starts the channel service. MirrorWebService takes the first free port from 15333 upward
     * and keeps it in MirrorWebService.port.
     */
    public void startMirrorService(int port) {
        WXCastLog.d(TAG, "startMirrorService port:" + port);
        MirrorWebService.start(MirrorCastApplication.getContext());
    }

    public void stopMirrorService() {
        WXCastLog.d(TAG, "stopMirrorService");
        MirrorWebService.stop(MirrorCastApplication.getContext());
        for (OnDeviceListener listener : deviceListeners) {
            listener.onAllDeviceDisconnect();
        }
    }

    public void addOnDeviceListener(OnDeviceListener listener) {
        if (listener != null && !deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    public void removeDeviceListener(OnDeviceListener listener) {
        deviceListeners.remove(listener);
    }

    public void registerCustomMsgCallback(CustomMsgCallback callback) {
        if (callback != null && !customMsgCallbacks.contains(callback)) {
            customMsgCallbacks.add(callback);
        }
    }

    public void unRegisterCustomMsgCallback(CustomMsgCallback callback) {
        customMsgCallbacks.remove(callback);
    }

    /**
     * Sends msg to the channel client at ip, wrapped by ChannelSocketServlet.getCustomMsgJson.
     */
    public void sendCustomMsg(String ip, String msg) {
        ChannelSocketServlet.sendMessage(ip, ChannelSocketServlet.getCustomMsgJson(msg));
    }

    /**
     * Senders find this TV through the receivers' announcements (the amcast receiver on the same
     * ports) and then connect to the channel service; the devices found are those connections.
     * Posts DiscoverEvent(true); stopDiscoverReceiver posts DiscoverEvent(false).
     */
    public void discoverReceiver(int port, int port2) {
        WXCastLog.d(TAG, "discoverReceiver port:" + port + "," + port2);
        discovering = true;
        EventBus.getDefault().post(new DiscoverEvent(true));
    }

    public void stopDiscoverReceiver() {
        if (discovering) {
            discovering = false;
            EventBus.getDefault().post(new DiscoverEvent(false));
        }
    }

    public List<SenderDevice> getDiscoveredDevices() {
        List<SenderDevice> devices = new ArrayList<>();
        for (ChannelSocketServlet.ChannelSocket socket : ChannelSocketServlet.getClients().values()) {
            devices.add(new SenderDevice(socket.getDeviceName(), socket.getIP(), socket.getDeviceType()));
        }
        return devices;
    }

    @Override
    public void onClientOpen(ChannelSocketServlet.ChannelSocket socket) {
        for (OnDeviceListener listener : deviceListeners) {
            listener.onDeviceConnect(socket.getDeviceName(), socket.getIP(), socket.getDeviceType());
            listener.onDeviceUp(socket.getDeviceName(), socket.getIP(), socket.getDeviceType());
        }
    }

    /**
     * A {"Action":"CustomMsg","Msg":...} message goes to the custom message callbacks with its
     * Msg; other channel messages are ChannelMsgProcess's.
     */
    @Override
    public void onClientMessage(ChannelSocketServlet.ChannelSocket socket, String message) {
        String msg;
        try {
            JSONObject json = new JSONObject(message);
            if (!"CustomMsg".equals(json.optString("Action"))) {
                return;
            }
            msg = json.getString("Msg");
        } catch (Exception e) {
            return;
        }
        for (CustomMsgCallback callback : customMsgCallbacks) {
            try {
                callback.onCustomMsg(socket.getIP(), msg);
            } catch (Exception e) {
                WXCastLog.e(e, "custom message callback failed:" + msg);
            }
        }
    }

    @Override
    public void onClientClose(ChannelSocketServlet.ChannelSocket socket, int code) {
        for (OnDeviceListener listener : deviceListeners) {
            listener.onDeviceDisconnect(socket.getDeviceName(), socket.getIP(), socket.getDeviceType(), code);
            listener.onDeviceDown(socket.getDeviceName(), socket.getIP(), socket.getDeviceType());
        }
    }
}
