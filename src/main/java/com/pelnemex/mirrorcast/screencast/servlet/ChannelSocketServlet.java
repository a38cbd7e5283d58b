package com.pelnemex.mirrorcast.screencast.servlet;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnemex.mirrorcast.screencast.process.ChannelMsgProcess;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The control channel of the channel service (ws://TV:port/channel.do?Key=<url-encoded JSON>).
 * One client per IP; the Key JSON names the peer (deviceName, deviceType, castType, linkType,
 * version, DEVICE_ID). Text messages go to ChannelMsgProcess and to the client listener.
 */
public class ChannelSocketServlet extends WebSocketServlet {
    private static final String TAG = "ChannelSocketServlet";
    private static final int MAX_IDLE_TIME = 3600 * 1000;
    private static final Map<String, ChannelSocket> clients = new ConcurrentHashMap<>();
    private static volatile ClientListener clientListener;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told on the main thread, where the screens it reaches run, when a channel client opens, sends
     * a text message, or closes; a closed client is still listed while its close is told.
     */
    public interface ClientListener {
        void onClientOpen(ChannelSocket socket);

        void onClientMessage(ChannelSocket socket, String message);

        void onClientClose(ChannelSocket socket, int code);
    }

    public static void setClientListener(ClientListener listener) {
        clientListener = listener;
    }

    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol) {
        String ip = request.getRemoteAddr();
        WXCastLog.d(TAG, "doWebSocketConnect ip:" + ip);
        ChannelSocket socket = new ChannelSocket(ip);
        String key = request.getParameter("Key");
        if (!TextUtils.isEmpty(key)) {
            try {
                JSONObject json = new JSONObject(key);
                socket.deviceName = json.optString("deviceName", ip);
                socket.deviceType = json.optInt("deviceType", 0);
                socket.castType = json.optInt("castType", 0);
                socket.linkType = json.optInt("linkType", 0);
                socket.mVersion = json.optInt("version", 0);
                socket.deviceId = json.optString("DEVICE_ID", "");
            } catch (JSONException e) {
                WXCastLog.e(e, "ChannelSocketServlet bad Key:" + key);
            }
        }
        return socket;
    }

    public static Map<String, ChannelSocket> getClients() {
        return clients;
    }

    public static void sendMessage(String message) {
        for (ChannelSocket socket : clients.values()) {
            socket.sendMessage(message);
        }
    }

    public static void sendMessage(String ip, String message) {
        ChannelSocket socket = ip == null ? null : clients.get(ip);
        if (socket != null) {
            socket.sendMessage(message);
        }
    }

    /**
     * Drops the client from the list and closes its connection.
     */
    public static void removeClient(ChannelSocket socket) {
        if (socket != null) {
            notifyClose(socket, 1000);
            socket.close();
        }
    }

    /**
     * Only this socket's own entry is told and dropped, not a newer one from the same IP.
     */
    private static void notifyClose(ChannelSocket socket, int code) {
        mainHandler.post(() -> {
            ClientListener listener = clientListener;
            if (clients.get(socket.getIP()) == socket && listener != null) {
                listener.onClientClose(socket, code);
            }
            clients.remove(socket.getIP(), socket);
        });
    }

    /**
     * Drops and closes the client connected from this IP, if any.
     */
    public static void closeClientByIP(String ip) {
        removeClient(ip == null ? null : clients.get(ip));
    }

    public static void closeClients() {
        for (ChannelSocket socket : clients.values()) {
            removeClient(socket);
        }
    }

    private static String actionJson(String action) {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The answer to a peer's "Authority" request when the TV does not accept it (the same
     * Accept/Refuse actions that ChannelMsgProcess reads from a peer).
     */
    public static String getRefuseAuthorizationJson() {
        return actionJson("Refuse");
    }

    public static String getVncConnectErrorJson() {
        return actionJson("VncConnectError");
    }

    public static String getStopH264SocketJson() {
        return actionJson("StopH264Socket");
    }

    /**
     * Wraps an application message (any string) for the channel: {"Action":"CustomMsg","Msg":msg}.
     */
    public static String getCustomMsgJson(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "CustomMsg");
            json.put("Msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static class ChannelSocket implements WebSocket.OnTextMessage {
        private final String ip;
        private String deviceName;
        private int deviceType;
        private int castType;
        private int linkType;
        private int mVersion;
        private String deviceId = "";
        private volatile Connection connection;

        ChannelSocket(String ip) {
            this.ip = ip;
            this.deviceName = ip;
        }

        @Override
        public void onOpen(Connection connection) {
            this.connection = connection;
            connection.setMaxIdleTime(MAX_IDLE_TIME);
            WXCastLog.d(TAG, "onOpen ip:" + ip + " name:" + deviceName + " version:" + mVersion);
            // A new connection from the same IP replaces the earlier one, which is closed.
            ChannelSocket old = clients.put(ip, this);
            if (old != null && old != this) {
                old.close();
            }
            mainHandler.post(() -> {
                ClientListener listener = clientListener;
                if (listener != null) {
                    listener.onClientOpen(this);
                }
            });
        }

        @Override
        public void onMessage(String data) {
            ChannelMsgProcess.handleMsg(this, data);
            mainHandler.post(() -> {
                ClientListener listener = clientListener;
                if (listener != null) {
                    listener.onClientMessage(this, data);
                }
            });
        }

        @Override
        public void onClose(int code, String message) {
            WXCastLog.d(TAG, "onClose ip:" + ip + " code:" + code + " message:" + message);
            connection = null;
            notifyClose(this, code);
        }

        public void sendMessage(String message) {
            Connection conn = connection;
            if (conn == null || !conn.isOpen() || message == null) {
                return;
            }
            try {
                conn.sendMessage(message);
            } catch (IOException e) {
                WXCastLog.e(e, "ChannelSocket sendMessage error ip:" + ip);
            }
        }

        public void close() {
            Connection conn = connection;
            if (conn != null && conn.isOpen()) {
                conn.close();
            }
        }

        public String getIP() {
            return ip;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public int getCastType() {
            return castType;
        }

        public int getLinkType() {
            return linkType;
        }

        public int getmVersion() {
            return mVersion;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
