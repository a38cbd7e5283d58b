/*
 * Started service that opens the cloud WebSocket through CloudWebSocketManager and turns each
 * incoming JSON message into a ResultEvent sent to ObserverHub observers. startRtcSocket and
 * stopRtcSocket check the static isRunning flag, which onStartCommand sets and onDestroy clears,
 * before sending start or stop requests. onDestroy disconnects the socket. Binding is not
 * supported.
 */
package com.pelnemex.mirror.tv.cloudcast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudWebSocketManager;
import com.pelnemex.mirror.tv.eventbus.ResultEvent;
import com.pelnemex.mirror.tv.util.ObserverHub;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcSocketService extends Service {
    /**
     * Becomes true only when onStartCommand runs, not when startService is called.
     */
    public static boolean isRunning = false;
    private String pendingMessage = "";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }


    public static void startRtcSocket() {

        if (!isRunning) {
            //启动
            Intent intent = new Intent(GlobalApplication.getAppContext(), RtcSocketService.class);
            GlobalApplication.getAppContext().startService(intent);
        }


    }

    public static void stopRtcSocket() {
        if (isRunning) {
            GlobalApplication.getAppContext().stopService(new Intent(GlobalApplication.getAppContext(), RtcSocketService.class));
        }

    }


    @Override
    public void onDestroy() {
        isRunning = false;
        // Disconnecting on destroy ties the socket's lifetime to the service.
        CloudWebSocketManager.getInstance().disconnect();
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("RtcSocketService", "onStartCommand :");
        isRunning = true;

        // Connects on each start command.
        CloudWebSocketManager.getInstance().connect(new SocketListener() {
            @Override
            public void onOpen(ServerHandshake handshakedata) {

            }

            @Override
            public void onError(Exception ex) {

            }

            @Override
            public void onMessage(String message) {
                Log.e("RtcSocketService", "onMessage :  " + message);

                // 忽略服务器的 PONG 心跳
                if (!message.equals("PONG")) {
                    // Expects "message", "status" and an object under "data". For example,
                    // {"status":200,"message":"ok","data":{}} gives label "ok", code 200 and
                    // message "{}". A missing key or a non-object data throws, and that message is
                    // dropped.
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        ResultEvent resultEvent = new ResultEvent();
                        resultEvent.setLabel(jsonObject.getString("message"));
                        resultEvent.setCode(jsonObject.getInt("status"));
                        resultEvent.setMessage(jsonObject.getJSONObject("data").toString());
                        ObserverHub.INSTANCE.notifyObservers(resultEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("RtcSocketService", "onClose :  " + reason);

            }
        });
        return super.onStartCommand(intent, flags, startId);
    }


}
