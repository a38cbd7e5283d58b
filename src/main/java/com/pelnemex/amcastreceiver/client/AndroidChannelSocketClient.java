/*
 * Keeps the control-channel WebSocket to one remote device and turns its text commands into mirror
 * sessions. The constructor rejects unusable targets at once, otherwise it connects on a pool
 * thread and reports success, failure or closing through ConnClientCallback. Once open, incoming
 * text either echoes a "1" back or, for a StartCast action, registers a mirror device with
 * MirrorDisplayManager unless one is already active and multiple casts are off. Closing, or
 * failing to connect, stops the Jetty client factory on a pool thread.
 */
package com.pelnemex.amcastreceiver.client;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.amcastreceiver.AMCastReceiverApplication;
import com.pelnemex.amcastreceiver.manager.AMCastDeviceManager;
import com.pelnemex.amcastreceiver.manager.AMCastThreadPoolManager;
import com.pelnemex.amcastreceiver.manager.MirrorDisplayManager;
import com.pelnemex.amcastreceiver.model.AndroidDeviceModel;
import com.pelnemex.amcastreceiver.utils.AMCastNetWorkUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidChannelSocketClient {
    private static final String TAG = "AndChannelSocketClient";
    /**
     * Set only in onOpen, so it stays null until the connection succeeds, and sendMsg, sendData,
     * isOpen and close treat null as not connected.
     */
    private WebSocket.Connection mConnection;

    private ConnClientCallback mConnClientCallback;
    private AndroidDeviceModel mDeviceModel;
    /**
     * Volatile because the pool thread in the constructor writes it and onClose or the catch
     * blocks read it from other threads.
     */
    private volatile WebSocketClientFactory mFactory;

    public void setConnClientCallback(ConnClientCallback connClientCallback) {
        this.mConnClientCallback = connClientCallback;
    }

    private WebSocket mWebSocket = new WebSocket.OnTextMessage() {
        @Override
        public void onOpen(Connection connection) {
            Log.d(TAG, "与服务器相连的webSocket onOpen!");
            mConnection = connection;
            // 1024 * 500 = 512000 bytes for binary and 1024 * 100 = 102400 bytes for text, the
            // same limits set on the client before opening.
            mConnection.setMaxBinaryMessageSize(1024 * 500);
            mConnection.setMaxTextMessageSize(1024 * 100);
            if (mConnClientCallback != null) {
                mConnClientCallback.onConnectSuc(AndroidChannelSocketClient.this);
            }

        }

        @Override
        public void onClose(int code, String message) {
            // The factory is stopped on every close, so this client instance cannot reconnect; a
            // new one must be built.
            stopFactory(mFactory);
            if (mConnClientCallback != null) {
                mConnClientCallback.onConnectClose();
            }
            // Only this close code re-adds the device model to AMCastDeviceManager, passing a null
            // callback.
            if (1011 == code) {
                AMCastDeviceManager.getInstance().addDevice(mDeviceModel, null);
            }
            Log.d(TAG, "与服务器相连的webSocket onClose! code:" + code + " message:" + message);
        }

        @Override
        public void onMessage(String data) {

            Log.d(TAG, "client onMessage:" + data);

            // A bare "1" is answered with "1" and never parsed as JSON.
            if ("1".equals(data)) {
                sendMsg("1");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("Action")) {
                    String action = jsonObject.getString("Action");
                    switch (action) {
                        case "StartCast": {
                            Log.e("StartCast", "StartCast");
                            // With a mirror session already in the map and multiple casting off,
                            // the sender is told StartCastError and no device is added.
                            if (MirrorDisplayManager.getInstance().getMirrorDeviceMap().size() > 0 && !AMCastReceiverApplication.getInstance().isbMultiple()) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("Action", "StartCastError");
                                sendMsg(jsonObject1.toString());
                                break;
                            }
                            // A missing IP or Port throws JSONException, which the outer catch
                            // logs, so nothing is added.
                            String IP = jsonObject.getString("IP");
                            int Port = jsonObject.getInt("Port");
                            boolean UseH265 = false;
                            // UseH265 is optional: if absent or not a boolean the exception is
                            // swallowed and false is used.
                            try {
                                UseH265 = jsonObject.getBoolean("UseH265");
                            } catch (Exception e) {
                            }
                            MirrorDisplayManager.getInstance().addDevice(IP, Port, UseH265);
                            if (AMCastReceiverApplication.getInstance().getAmCastMsgCallback() != null) {
                                AMCastReceiverApplication.getInstance().getAmCastMsgCallback().onPrepareCast();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Returns "" for null, empty or failing input; otherwise the UTF-8 form-encoded text, for
     * example a space becomes "+" and "{" becomes "%7B".
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            Log.d(TAG, "toURLEncoded error:" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            Log.d(TAG, "toURLEncoded error:" + paramString, localException);
        }

        return "";
    }

    /**
     * Stops the factory on a pool thread, so callers such as onClose do not wait on the stop; stop
     * failures are only logged.
     */
    private void stopFactory(final WebSocketClientFactory factory) {
        if (factory == null) {
            return;
        }
        AMCastThreadPoolManager.getCustomPool().execute(new Runnable() {
            public void run() {
                try {
                    factory.stop();
                } catch (Exception e) {
                    Log.d(TAG, "factory stop error:" + e.toString());
                }
            }
        });
    }

    /**
     * The callback is stored before validation so that onConnectError can reach it on the
     * early-exit path below.
     */
    public AndroidChannelSocketClient(final AndroidDeviceModel deviceModel, ConnClientCallback connClientCallback) {
        this.mConnClientCallback = connClientCallback;
        this.mDeviceModel = deviceModel;
        // An empty IP, port 0, port 20001 or the device's own IP address reports onConnectError
        // and returns without starting a connection.
        if (TextUtils.isEmpty(mDeviceModel.getIp()) || mDeviceModel.getPort() == 0 || mDeviceModel.getPort() == 20001 || deviceModel.getIp().equals(AMCastNetWorkUtil.getIpAddress(AMCastReceiverApplication.getInstance().getContext()))) {
            if (mConnClientCallback != null) {
                mConnClientCallback.onConnectError();
            }
            return;
        }
        AMCastThreadPoolManager.getCustomPool().execute(new Runnable() {
            public void run() {
                try {
                    // The device name, castType, linkType, device type and DEVICE_ID go to the
                    // server as JSON in the URL-encoded Key query parameter.
                    String uri = "ws://" + mDeviceModel.getIp() + ":" + mDeviceModel.getPort()
                            + "/channel.do?pkg=com.pelnemex.mirror&module=mirror";
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("deviceName", AMCastReceiverApplication.getInstance().getDeviceName());
                    jsonObject.put("castType", 1);
                    jsonObject.put("linkType", deviceModel.getLinkType());
                    jsonObject.put("deviceType", AMCastReceiverApplication.getInstance().getDeviceType());
                    jsonObject.put("DEVICE_ID", AMCastReceiverApplication.getInstance().getmDeviceId());
                    uri = uri + "&Key=" + toURLEncoded(jsonObject.toString());
                    WebSocketClientFactory factory = new WebSocketClientFactory();
                    // Stored before start so that the catch blocks can stop this factory if any
                    // later step fails.
                    mFactory = factory;
                    factory.start();
                    WebSocketClient client = factory.newWebSocketClient();
                    client.setOrigin(uri);
                    client.setProtocol("ApowerMirror");
                    client.setMaxBinaryMessageSize(1024 * 500);
                    client.setMaxTextMessageSize(1024 * 100);
                    client.setMaxIdleTime(1800 * 1000);
                    java.util.concurrent.Future<WebSocket.Connection> fu = client.open(new URI(uri), mWebSocket);
                    // Blocks this pool thread up to 10 seconds; a timeout or connect failure falls
                    // into the catch, which stops the factory and reports onConnectError.
                    fu.get(10, TimeUnit.SECONDS);
                } catch (Exception e) {
                    stopFactory(mFactory);
                    if (mConnClientCallback != null) {
                        mConnClientCallback.onConnectError();
                    }
                } catch (Error e) {
                    stopFactory(mFactory);
                    if (mConnClientCallback != null) {
                        mConnClientCallback.onConnectError();
                    }
                }
            }


        });
    }

    public AndroidDeviceModel getDeviceModel() {
        return mDeviceModel;
    }

    public boolean isOpen() {
        if (mConnection == null) {
            return false;
        }
        return mConnection.isOpen();
    }

    /**
     * Messages sent before onOpen or after the connection closed are dropped silently; an
     * IOException is only logged.
     */
    public void sendMsg(String msg) {
        if (mConnection != null && isOpen()) {
            try {
                mConnection.sendMessage(msg);
            } catch (IOException e) {
                Log.d(TAG, "IOException:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public void sendData(byte[] data) {

        if (mConnection != null && isOpen()) {
            try {
                mConnection.sendMessage(data, 0, data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closing an open connection leads to onClose, which stops the factory and notifies the
     * callback.
     */
    public void close() {
        if (mConnection != null && mConnection.isOpen()) {
            mConnection.close();
        }
    }

    /**
     * Exactly one of onConnectError or onConnectSuc follows construction; onConnectClose follows a
     * successful connection that later closes.
     */
    public interface ConnClientCallback {

        public void onConnectError();

        public void onConnectClose();

        public void onConnectSuc(AndroidChannelSocketClient client);
    }
}
