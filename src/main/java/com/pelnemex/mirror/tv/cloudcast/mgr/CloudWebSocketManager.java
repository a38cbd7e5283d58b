/*
 * Keeps one WebSocket connection to the cloud gateway as a singleton, with a ping loop and a
 * reconnect loop, both run on the main looper. connect builds a fresh client that carries the Auth
 * value from CloudAuthManager in a header. It connects on a worker pool and, once that blocking
 * call returns, starts the reconnect check. Client callbacks reset the shared flags, forward to
 * the registered SocketListener and post events on EventBus, and an open socket starts a PING
 * every 55 seconds. disconnect closes the client and stops both loops. Outgoing messages are sent
 * on a separate worker pool.
 */
package com.pelnemex.mirror.tv.cloudcast.mgr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.business.api.ApiSettings;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.cloudcast.CloudCodeLogic;
import com.pelnemex.mirror.tv.cloudcast.SocketListener;
import com.pelnemex.mirror.tv.eventbus.IntEvent;
import com.pelnemex.mirror.tv.receiver.WifiStateObservable;

import java.net.URI;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudWebSocketManager {
    /**
     * Both the primary and the secondary gateway read this one property, so setting it overrides
     * whichever resource would have been chosen.
     */
    public static final String GATEWAY_URL_PROPERTY = "pelnemex.cloud.socket";
    private WebSocketClient client;
    /**
     * Counts connect attempts made by the reconnect loop; onOpen and disconnect reset it to 0.
     */
    private int reconnectCount = 0;
    private boolean autoReconnect = true;
    private SocketListener listener;
    /**
     * Set in connect and cleared by onOpen, onClose or onError; while it is set the reconnect loop
     * waits instead of starting another attempt.
     */
    private boolean connecting = false;
    private boolean stopped = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 55 seconds while the client is open. Once the client is null or closed
     * it stops, and it only restarts when a later onOpen calls startPingPong.
     */
    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null && !client.isClosed()) {
                Log.d("RtcWebSocketManager", "PING");
                sendTextAsync("PING");
            } else {
                AppLogger.debug("RtcWebSocketManager", "连接断开");

                // turn off ping-pong cycle
                mainHandler.removeCallbacks(this);
                return;
            }
            mainHandler.postDelayed(this, 55000);
        }
    };

    private void startPingPong() {
        // disconnect clears autoReconnect, so a socket opening after a disconnect gets no ping
        // loop.
        if(autoReconnect) {
            mainHandler.postDelayed(pingRunnable, 55000);
        }
    }
    private final Handler reconnectHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls every 2 seconds. If the socket is down, autoReconnect is on and Wi-Fi is connected, it
     * makes an attempt. Example: starting from 0, the first ten attempts raise reconnectCount to
     * 10, 2 seconds apart; every later attempt is 60 seconds after the previous one. Returning
     * without a repost ends the loop until checkConnect runs again. While the socket is up it
     * keeps polling at 2 seconds.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Waiting here does not count as an attempt, so a slow handshake does not push the
            // loop into the one-minute mode.
            if (connecting) {
                AppLogger.info("RtcWebSocketManager", "is connecting");
                reconnectHandler.postDelayed(this, 2000);
                return;
            }
            if (!isConnected()) {
                AppLogger.info("RtcWebSocketManager", "currentReconnectTime:" + reconnectCount);
                if (!autoReconnect) {
                    return;
                }

                //check network
                if(!WifiStateObservable.getInstance().isConnected()){
                    return;
                }
                if(reconnectCount >= 10){
                    //reconnect every minute
                    reconnectCount++;
                    // connect clears any pending copy of this runnable, and its worker later calls
                    // checkConnect, which replaces the repost made below.
                    connect(listener);
                    reconnectHandler.postDelayed(this, 60000);
                    return;
                }

                reconnectCount++;
                connect(listener);
            }
            reconnectHandler.postDelayed(this, 2000);
        }
    };
    /**
     * Removing before posting keeps only one copy of the check queued. When reconnectCount is
     * exactly 10 this still waits 2 seconds, but that run then takes the one-minute branch.
     */
    private void checkConnect() {
        AppLogger.info("RtcWebSocketManager", "checkConnect");
        if (autoReconnect) {
            // 取消所有检测
            reconnectHandler.removeCallbacks(reconnectRunnable);
            // 每 2秒 检测一次，超过十次重试后每分钟检测一次
            reconnectHandler.postDelayed(reconnectRunnable, reconnectCount > 10 ? 60000 : 2000);
        }
    }

    /**
     * Builds {"action": action, "data": {...}}, with keys cast to String; null data gives an empty
     * data object. Any exception while building or sending is only logged, so callers never learn
     * that a send failed.
     */
    private void sendAction(String action, Map data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            JSONObject dataObject = new JSONObject();
            if (data != null) {
                Set set = data.entrySet();
                for (Object aSet : set) {
                    Map.Entry entry = (Map.Entry) aSet;
                    String key = (String) entry.getKey();
                    dataObject.put(key, entry.getValue());
                }
            }
            jsonObject.put("data", dataObject);
            AppLogger.debug("RtcWebSocketManager", "send action :" + jsonObject);
            Log.d("tag---", "send action:" + jsonObject);
            client.send(jsonObject.toString());
        } catch (Exception e) {
            Log.e("tag---", "send action error:" + e);
            AppLogger.debug("RtcWebSocketManager", "send action error:" + e);
            e.printStackTrace();
        }
    }

    private void sendText(String text) {
        try {
            client.send(text);
        } catch (Exception e) {
            AppLogger.debug("RtcWebSocketManager", "send msg error:" + e);
            e.printStackTrace();
        }
    }

    /**
     * The open check runs on the caller's thread and the send on a pool thread, so the socket can
     * close in between; sendAction then logs the failure.
     */
    public void sendActionAsync(final String action, final Map<String, String> data) {
        if (client != null && !client.isClosed()) {
            ThreadManager.getPool("WebSocketMsg").execute(() -> sendAction(action, data));
        } else {
            AppLogger.info("tag---", "webSocketClient is empty, action:" + action + ",channel:" + data.get("channel_name"));
        }
    }

    /**
     * Messages sent while the client is null or closed are dropped without a log.
     */
    public void sendTextAsync(final String str) {
        if (client != null && !client.isClosed()) {
            ThreadManager.getPool("WebSocketMsg").execute(() -> sendText(str));
        }
    }

    /**
     * Does nothing once stopped is set. A null listener keeps the one from an earlier call. Both
     * loops are cancelled first, so stale pings or retries do not run against the new client.
     */
    public void connect(SocketListener listener) {
        if (stopped) {
            return;
        }
        this.connecting = true;
        this.autoReconnect = true;
        if (listener != null) {
            this.listener = listener;
        }
        Log.d("RtcWebSocketManager", "remove Runnable ");
        reconnectHandler.removeCallbacks(reconnectRunnable);
        mainHandler.removeCallbacks(pingRunnable);

        // With no stored record the Auth header is still sent, with an empty value.
        String auth = "";
        if (CloudAuthManager.getInstance().getCloudAuthInfo() != null) {
            auth = CloudAuthManager.getInstance().getCloudAuthInfo().getAuth();
        }
        String webSocketUrl;
        if (ApiSettings.getInstance().isSecondaryGateway()) {
            webSocketUrl = gatewayUrl(R.string.cloud_socket_url_secondary);
        } else {
            webSocketUrl = gatewayUrl(R.string.cloud_socket_url);
        }
        AppLogger.info("RtcWebSocketManager", "startWebSocket : " + webSocketUrl);

        Map<String, String> authHeader = new HashMap<>();
        authHeader.put("Auth", auth);
        AppLogger.info("RtcWebSocketManager", "startWebSocket Auth present: " + !TextUtils.isEmpty(auth));
        // Every call replaces the client field, so ping, send and isConnected act on the newest
        // client only.
        client = new WebSocketClient(URI.create(webSocketUrl), authHeader) {
            @Override
            public void onClose(int code, String reason, boolean remote) {
                connecting = false;
                AppLogger.info("RtcWebSocketManager", "onClose: " + reason + "remote:" + remote + ", code:" + code);
                if (listener != null) {
                    listener.onClose(code, reason, remote);
                }
                // The same event is posted on close, on error and when the blocking connect is
                // interrupted.
                EventBus.getDefault().post(new IntEvent(3));
            }

            @Override
            public void onError(Exception exception) {
                connecting = false;
                AppLogger.debug("RtcWebSocketManager", "onError: "+exception.toString());
                if (listener != null) {
                    listener.onError(exception);
                }
                EventBus.getDefault().post(new IntEvent(3));
            }

            @Override
            public void onMessage(String message) {
                AppLogger.debug("RtcWebSocketManager", message);
                if (listener != null) {
                    listener.onMessage(message);
                }

                // Every message other than PONG is parsed as JSON with an integer status. Text
                // that is not JSON, or that has no status, throws JSONException, which is printed
                // and ignored.
                if(!message.equals("PONG")) {
                    try {
                        JSONObject json = new JSONObject(message);
                        int statusCode = json.getInt("status");
                        if(statusCode == 101) { // authorization has to be requested again
                            Log.e("重新获取授权", "loadUserCloudCode");
                            // Posts the refresh to the main looper so requestTvCloudCode runs on
                            // the main thread, not on the socket's callback thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // refresh
                                    CloudCodeLogic.requestTvCloudCode();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("RtcWebSocketManager", "PONG");
                }
            }

            @Override
            public void onOpen(ServerHandshake handshake) {
                // Resetting the count means the next outage starts again with 2-second retries.
                reconnectCount = 0;
                connecting = false;
                if (listener != null) {
                    listener.onOpen(handshake);
                }

                // rejoin the saved channel once the socket is open
                if (!TextUtils.isEmpty(GlobalApplication.deviceName)) {
                    // deviceName is cleared right after, so only the first open after it is set
                    // sends a rejoin.
                    Map<String, String> data = new HashMap<>();
                    data.put("channel_name", GlobalApplication.deviceName);
                    sendActionAsync("rejoin", data);
                    GlobalApplication.deviceName = "";
                }

                AppLogger.info("RtcWebSocketManager", "onOpen: pingPong");
                startPingPong();
            }
        };
        // TLS with the platform's default trust store (a wss gateway; a plain ws one gets none)
        SSLSocketFactory sslSocketFactory;
        // If TLS setup fails, connect throws a RuntimeException on the caller's thread before any
        // connection is attempted.
        if ("wss".equals(URI.create(webSocketUrl).getScheme())) try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
            client.setSocketFactory(sslSocketFactory);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ThreadManager.getPool("rtcSocketConnect").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the pool thread until the handshake succeeds or fails; checkConnect
                    // then runs whatever the outcome, which keeps the reconnect loop alive.
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                    EventBus.getDefault().post(new IntEvent(3));
                    e.printStackTrace();
                    Log.e("RtcWebSocketManager", "InterruptedException:" + e.getMessage());
                }
                checkConnect();
            }
        });
    }

    /**
     * When client is already null this does nothing, so autoReconnect stays as it was.
     */
    public void disconnect() {
        AppLogger.debug("RtcWebSocketManager", "stopWebSocket");

        if (client != null) {
            client.close();
            client = null;

            Log.d("RtcWebSocketManager", "remove Runnable ");
            reconnectHandler.removeCallbacks(reconnectRunnable);
            mainHandler.removeCallbacks(pingRunnable);

            // Turning this off makes the reconnect loop return early even if a copy of it is
            // already running.
            autoReconnect = false;
            reconnectCount = 0;
        }
    }

    /** The gateway's address is a setting: the system property, else the resource. */
    private static String gatewayUrl(int resId) {
        return System.getProperty(GATEWAY_URL_PROPERTY, GlobalApplication.getAppContext().getString(resId));
    }

    private CloudWebSocketManager() {
    }

    private static class WebSocketManagerHolder {
        public final static CloudWebSocketManager instance = new CloudWebSocketManager();
    }

    public static CloudWebSocketManager getInstance() {
        return WebSocketManagerHolder.instance;
    }

    /**
     * java_websocket treats only the closed state as closed, so this also returns true while a
     * handshake is still pending.
     */
    public boolean isConnected() {
        return client != null && !client.isClosed();
    }

}
