package com.pelnemex.mirrorcast.screencast.servlet;

import com.pelnemex.mirrorcast.screencast.process.PPTMsgProcess;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;

/**
 * The PPT remote socket of the channel service (ws://TV:port/ppt.do): one client per IP; its
 * text messages go to PPTMsgProcess, PPTMsgSender's requests go out through it.
 */
public class PPTSocketServlet extends WebSocketServlet {
    private static final String TAG = "PPTSocketServlet";
    private static final Map<String, PPTSocket> clients = new ConcurrentHashMap<>();

    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol) {
        return new PPTSocket(request.getRemoteAddr());
    }

    public static void sendMessage(String message) {
        for (PPTSocket socket : clients.values()) {
            socket.sendMessage(message);
        }
    }

    public static void sendMessage(String ip, String message) {
        PPTSocket socket = ip == null ? null : clients.get(ip);
        if (socket != null) {
            socket.sendMessage(message);
        }
    }

    public static void closeClients() {
        for (PPTSocket socket : clients.values()) {
            clients.remove(socket.getIP(), socket);
            socket.close();
        }
    }

    public static class PPTSocket implements WebSocket.OnTextMessage {
        private final String ip;
        private volatile Connection connection;

        PPTSocket(String ip) {
            this.ip = ip;
        }

        @Override
        public void onOpen(Connection connection) {
            this.connection = connection;
            WXCastLog.d(TAG, "onOpen ip:" + ip);
            PPTSocket old = clients.put(ip, this);
            if (old != null && old != this) {
                old.close();
            }
        }

        @Override
        public void onMessage(String data) {
            PPTMsgProcess.handleMsg(this, data);
        }

        @Override
        public void onClose(int code, String message) {
            WXCastLog.d(TAG, "onClose ip:" + ip + " code:" + code);
            connection = null;
            clients.remove(ip, this);
        }

        public void sendMessage(String message) {
            Connection conn = connection;
            if (conn == null || !conn.isOpen() || message == null) {
                return;
            }
            try {
                conn.sendMessage(message);
            } catch (IOException e) {
                WXCastLog.e(e, "PPTSocket sendMessage error ip:" + ip);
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
    }
}
