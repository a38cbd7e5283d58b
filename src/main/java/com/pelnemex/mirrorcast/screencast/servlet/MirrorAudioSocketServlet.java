/*
 * Accepts WebSocket connections for the audio side of screen mirroring and keeps every client in
 * two static lists shared by all servlet instances: socket objects in one, their remote addresses
 * in the other. A connection is registered in doWebSocketConnect, then set up in onOpen. There it
 * evicts the other clients, raises its limits, may start the audio encoder service and sends a
 * device-info reply. Static sendData and sendMessage push binary frames to every open client.
 * onClose stops the encoder when no other client remains and unregisters itself on a background
 * thread.
 */
package com.pelnemex.mirrorcast.screencast.servlet;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.PermissionsChecker;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.manager.MirrorSettingManager;
import com.pelnemex.mirrorcast.screencast.mirror.ScreenReaderManager;
import com.pelnemex.mirrorcast.screencast.mirror.shotmirror.BitmapScreenReaderManager;
import com.pelnemex.mirrorcast.service.AudioEncoderService;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocket.Connection;
import org.eclipse.jetty.websocket.WebSocketServlet;
import org.json.JSONException;
import org.json.JSONObject;

public class MirrorAudioSocketServlet extends WebSocketServlet {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "MirrorAudioSocket";

    /**
     * Copy-on-write lists let the loops below call removeClient while iterating, because each loop
     * walks a snapshot and never throws ConcurrentModificationException.
     */
    private static List<MirrorAudioSocketServlet.MirrorSocket> mClients = new CopyOnWriteArrayList();
    /**
     * Parallel to mClients and kept in step by add/remove of the same address; duplicate addresses
     * are allowed, and remove drops only the first match.
     */
    private static List<String> mIPList = new CopyOnWriteArrayList();
    public static boolean hasCastPremission = true;


    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest request, String s) {
        String ip = request.getRemoteAddr();
       Log.e(TAG, "接收音频连接： " + ip);
        Logger.d(TAG, "doWebSocketConnect ip:" + ip);

        // The socket is registered before Jetty calls onOpen, so onOpen sees itself in mClients
        // together with any older clients.
        MirrorAudioSocketServlet.MirrorSocket client = new MirrorAudioSocketServlet.MirrorSocket();
        client.setIP(ip);
        mClients.add(client);
        mIPList.add(ip);
        return client;
    }

    public static List<MirrorAudioSocketServlet.MirrorSocket> getClients() {
        return mClients;
    }

    public static List<String> getIpList() {
        return mIPList;
    }

    /**
     * Closes the connection if it is still open, then removes the entry from both lists; a null
     * connection (not yet opened) is only removed.
     */
    public static void removeClient(MirrorAudioSocketServlet.MirrorSocket aClient) {
        Logger.d(TAG, "removeClient");
        Connection conn = aClient.getConnection();
        if (conn != null) {
            if (conn.isOpen()) {
                conn.close();
            }
        }
        mClients.remove(aClient);
        mIPList.remove(aClient.getIP());
    }

    public static void closeClients() {
        Logger.d(TAG, "closeClients !");
        // Closes each open connection first and clears both lists afterwards, so the loop works on
        // the full snapshot.
        for (MirrorAudioSocketServlet.MirrorSocket mSock : mClients) {
            Connection conn = mSock.getConnection();
            if (conn != null && conn.isOpen()) {
                Log.d(TAG, "closeClients:" + conn);
                conn.close();
            }
        }
        mClients.clear();
        mIPList.clear();
    }

    /**
     * Stops the encoder started in startAudioEncode; onClose posts this to the main looper.
     */
    public static void remoteCloseCallback() {
        Log.e(TAG, "remoteCloseCallback");
        AudioEncoderService.stopAudioEncoderService(MirrorCastApplication.getContext());
    }

    public class MirrorSocket implements WebSocket.OnBinaryMessage, WebSocket.OnTextMessage {

        private Connection mConnection;
        private String mIP;
        int nowScreenLight = 0;
        int time = 0;

        int allTimeOut = 0;
        final int TIMEOUT = 25;
        Timer heartBreakTimer;

        public void setIP(String ip) {
            this.mIP = ip;
        }

        @Override
        public void onOpen(Connection connection) {
            // Only one audio client is kept: drop the others and wait until they are gone
            if (mClients.size() > 1) {
                // Comparison is by identity, so only this socket survives the loop.
                for (MirrorAudioSocketServlet.MirrorSocket other : mClients) {
                    if (other != this) {
                        removeClient(other);
                    }
                }
            }
            // Polls in 50 ms steps until this socket is the only entry; another thread may still
            // be removing clients.
            while (mClients.size() > 1) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Logger.d(TAG, "onOpen MaxIdleTime : " + connection.getMaxIdleTime());
            mConnection = connection;
            // Message limits are 500 * 1024 = 512000 bytes, and the idle timeout is 1800000 ms,
            // which is 30 minutes.
            mConnection.setMaxBinaryMessageSize(500 * 1024);
            mConnection.setMaxTextMessageSize(500 * 1024);
            mConnection.setMaxIdleTime(1800000);

            // Recording starts only when RECORD_AUDIO is granted and the audio-record setting is
            // on; the phone info is sent either way.
            if (!PermissionsChecker.lacksPermission(MirrorCastApplication.getContext(), Manifest.permission.RECORD_AUDIO)
                    && MirrorSettingManager.getInstance().isbRecordAudio()) {
                startAudioEncode();
            }
            Log.d(TAG, "mirror socket连接完成！");
            sendDataMessage(getPhoneInfo());

        }
        private String getPhoneInfo() {

            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            String brand = android.os.Build.BRAND;

            JSONObject obj = new JSONObject();
            try {
                obj.put("manufacturer", manufacturer);
                obj.put("model", model);
                obj.put("brand", brand);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Reply text is the prefix "cmd-Phone-Info-Resp:" followed by a JSON object with
            // manufacturer, model and brand from android.os.Build.
            String result = "cmd-Phone-Info-Resp:" + obj.toString();
            return result;

        }

        private void startAudioEncode() {
            AudioEncoderService.startAudioEncoderService(MirrorCastApplication.getContext());
        }

        @Override
        public void onMessage(String s) {
            do_receiveMsg(s);
        }

        @Override
        public void onMessage(byte[] data, int offset, int length) {
            // Binary frames are decoded with the platform default charset and then handled like
            // text frames.
            String msg = new String(data, offset, length);
            do_receiveMsg(msg);
        }

        private void do_receiveMsg(String s) {
            Logger.d(TAG,"onMessage ："+ s);
            if (TextUtils.isEmpty(s)) return;
            // Only a message that starts with "cmd-Refresh-Req:" is acted on; any other text is
            // just logged.
            if (s.startsWith("cmd-Refresh-Req:")) {
                // A cast type of 1 selects ScreenReaderManager; any other value selects
                // BitmapScreenReaderManager.
                if (1 == MirrorSettingManager.getInstance().getCastType()) {
                    ScreenReaderManager.getInstance().isMediaProjectionOpen();
                } else {
                    BitmapScreenReaderManager.getInstance().isMediaProjectionOpen();
                }
            }
        }

        @Override
        public void onClose(int i, String s) {
            Log.d(TAG, "onClose closeCode:" + i + "msg:" + s);
            boolean othersActive = false;
            // othersActive becomes true if any list entry besides this socket exists, including
            // entries whose connection is not open yet.
            for (MirrorAudioSocketServlet.MirrorSocket other : mClients) {
                if (other != this) {
                    othersActive = true;
                }
            }
            if (!othersActive) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        remoteCloseCallback();
                    }
                });
            }
            // Removal runs on a new thread, so removeClient and its close call do not run inside
            // Jetty's close callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    removeClient(MirrorSocket.this);
                }
            }).start();
        }

        public String getIP() {
            return mIP;
        }

        public Connection getConnection() {
            return mConnection;
        }

        /**
         * Sends a text frame; it does nothing when there is no connection or it is closed, and
         * send errors are only logged.
         */
        public void sendDataMessage(String msg) {
            Connection conn = getConnection();
            if (conn != null)
                try {
                    if (conn.isOpen()) {
                        conn.sendMessage(msg);
                    }
                } catch (IOException e) {
                    Logger.e(e, "sendMessage() exception : ");
                    e.printStackTrace();
                }
        }

        public void close() {
            if (mConnection != null && mConnection.isOpen()) {
                mConnection.close();
                // The field is cleared only when an open connection was closed; a closed
                // connection stays referenced.
                mConnection = null;
            }
        }
    }


    public static void sendMessage(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Log.d(TAG, "sendMessage msg:" + str);
        // Goes out as a binary frame, with bytes in the platform default charset.
        sendData(str.getBytes());
    }

    public static void sendData(byte[] data) {
        if (data == null || data.length == 0) return;
        // Broadcasts to every registered client; an IOException from one client is logged and the
        // loop moves on to the next.
        for (MirrorAudioSocketServlet.MirrorSocket mSock : mClients) {
            Connection conn = mSock.getConnection();
            if (conn == null) continue;
            try {
                if (conn.isOpen()) {
                    conn.sendMessage(data, 0, data.length);
                }
            } catch (IOException e) {
                Log.e("IOException", "sendMessage() exception : ");
                e.printStackTrace();
            }

        }
    }

    public static void closeClientByIP(String ip) {
        // Closes only the first socket whose address matches, and leaves its list entries in
        // place.
        for (MirrorAudioSocketServlet.MirrorSocket mSock : mClients) {
            if (mSock.getIP().equals(ip)) {
                mSock.close();
                break;
            }
        }
    }


}
