/*
 * Accepts WebSocket mirroring connections from PC clients, reads each client's display settings
 * from the "Key" request parameter, and tracks every open client in two static copy-on-write
 * lists, one of client objects and one of their IPs. When a client opens, it requests
 * screen-capture permission, starts capture at a size derived from the phone's screen, and sends
 * the phone's details. Shared volatile flags ensure only one permission request runs at a time.
 * Incoming text or binary frames are handled as command strings, and encoded data reaches every
 * open client through the static broadcast methods. Closing the last client, or a projection
 * failure, stops capture and clears both lists and the flags.
 */
package com.pelnemex.mirrorcast.screencast.servlet;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.event.CastStateEvent;
import com.pelnemex.mirrorcast.event.ConnectionStateEvent;
import com.pelnemex.mirrorcast.manager.CastControlManager;
import com.pelnemex.mirrorcast.manager.CastManager;
import com.pelnemex.mirrorcast.manager.DeviceStateManager;
import com.pelnemex.mirrorcast.screencast.bean.MirrorConfigBean;
import com.pelnemex.mirrorcast.screencast.bean.MirrorStatusBean;
import com.pelnemex.mirrorcast.screencast.mgr.EventDispatcher;
import com.pelnemex.mirrorcast.screencast.mgr.MirrorEventManager;
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher;
import com.pelnemex.mirrorcast.screencast.mirror.MirrorConfigManager;
import com.pelnemex.mirrorcast.screencast.mirror.MirrorResolution;
import com.pelnemex.mirrorcast.screencast.mirror.shotmirror.BitmapScreenReaderManager;
import com.pelnemex.mirrorcast.screencast.process.ProcessMessenger;
import com.pelnemex.mirrorcast.service.AudioEncoderService;
import com.pelnemex.mirrorcast.service.CastScreenService;
import com.pelnemex.mirrorcast.ui.MpHostActivity;
import com.pelnemex.mirrorcast.util.NetworkUtils;
import com.pelnemex.mirrorcast.util.ScreenStateUtil;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static members hold state shared by all MirrorClient instances. The lists and flags outlive any
 * single connection and are used from Jetty, timer and dispatcher threads.
 */
public class MirrorSocketServlet extends WebSocketServlet {
    /**
     * Set while a projection permission request is in flight. startMediaProjection and
     * startAudioCapture check it together with isMediaOpen, so a second connection waits or
     * returns instead of issuing another request. The fail callbacks and stopCasting reset it.
     */
    public static volatile boolean isMediaRequesting;
    /**
     * Only cleared in this file, by stopCasting and the failure callbacks. startMirrorCast
     * configures capture only while it is false.
     */
    public static volatile boolean isMediaOpen;
    public static boolean mirrorEnabled = true;
    /**
     * Set false by stopCasting and back to true when a client sends cmd_CastSuccess_Req.
     */
    public static boolean isCasting = true;
    /**
     * Parallel lists. onOpen adds each client here and its IP to clientIps; closeConnection,
     * removeClient and closeClients take them out. Copy-on-write lists let the loops below iterate
     * a snapshot while closeConnection removes entries from the same list.
     */
    private static List<MirrorClient> clients = new CopyOnWriteArrayList<>();//投屏的socket
    private static List<String> clientIps = new CopyOnWriteArrayList<>();//投屏IP集合
    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest request, String s) {
        String ip = request.getRemoteAddr();
        WXCastLog.d("MirrorSocketServlet","doWebSocketConnect ip:" + ip);
        // A reconnect from an IP that already has a client first drops the old connection. The
        // loop keeps the last matching client; if none matches, conn stays null and
        // clients.remove(null) removes nothing.
        if (clientIps.contains(ip)) {
            WXCastLog.d("MirrorSocketServlet","mIPList contains ip:" + ip + " closeClientByIP");
            MirrorClient conn = null;
            for (MirrorClient client : clients) {
                if (client.getClientIp().equals(ip)) {
                    conn = client;
                }
            }
            if (conn != null) {
                conn.cancelHeartBeat();
                conn.closeConnection();
            }
            clientIps.remove(ip);
            clients.remove(conn);
        }
        int collectVideoMode = 0;
        int pcScreenWidth = 0;
        int pcScreenHeight = 0;
        boolean isFull = false;
        String deviceName = "";
        int deviceType = 0;

        // Key carries a JSON object such as
        // {"CollectVideoMode":1,"ScreenWidth":1920,"ScreenHeight":1080,"IsFull":true}; each field
        // is optional and keeps the default above when absent. If the string does not parse, all
        // defaults remain. A field of the wrong type stops reading, keeping only the fields read
        // before it; the error is just printed and the client is still created.
        if (request.getParameter("Key") != null) {
            String url = request.getParameter("Key");
            if (!TextUtils.isEmpty(url)) {
                try {
                    JSONObject jsonObject = new JSONObject(url);

                    if (jsonObject.has("CollectVideoMode")) {
                        collectVideoMode = jsonObject.getInt("CollectVideoMode");
                    }

                    if (jsonObject.has("deviceName")) {
                        deviceName = jsonObject.getString("deviceName");
                    }

                    if (jsonObject.has("deviceType")) {
                        deviceType = jsonObject.getInt("deviceType");
                    }

                    if (jsonObject.has("ScreenWidth")) {
                        pcScreenWidth = jsonObject.getInt("ScreenWidth");
                    }

                    if (jsonObject.has("ScreenHeight")) {
                        pcScreenHeight = jsonObject.getInt("ScreenHeight");
                    }

                    if (jsonObject.has("IsFull")) {
                        isFull = jsonObject.getBoolean("IsFull");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        WXCastLog.d("MirrorSocketServlet","doWebSocketConnect ip:" + ip + " pcScreenWidth:" + pcScreenWidth +
                " pcScreenHeight:" + pcScreenHeight + " isFull:" + isFull + " deviceName:" + deviceName + " deviceType:" + deviceType);
        // The IP is set before returning so onOpen can register it and test it for loopback.
        MirrorClient mirrorClient = new MirrorClient(collectVideoMode, pcScreenWidth, pcScreenHeight, isFull, deviceName, deviceType);
        mirrorClient.setClientIp(ip);

        // Checks each port listed under IdlePorts in CastManager's ports JSON and only logs those
        // NetworkUtils reports as unused. Nothing is changed, and any exception here is ignored,
        // so the client is returned regardless.
        try {
            String portsJson = CastManager.getInstance().getPortsJson();
            JSONArray portObjects = new JSONObject(portsJson).getJSONArray("IdlePorts");
            for (int i = 0; i < portObjects.length(); i++) {
                int port = portObjects.getJSONObject(i).getInt("port");
                if (!NetworkUtils.isPortInUse(port)) {
                    WXCastLog.d("MirrorSocketServlet",port + "port is not using,maybe control process is be killed!");
                }
            }
        } catch (Exception ignored) {
        }

        return mirrorClient;
    }

    /**
     * Closes only the first client whose IP matches. closeConnection removes it from both lists,
     * and the break ends the loop right after.
     */
    public static void closeClientByIP(String targetIp) {
        for (MirrorClient client : clients) {
            if (client.getClientIp().equals(targetIp)) {
                client.closeConnection();
                break;//遍历中关闭连接，跳出遍历
            }
        }
    }

    /**
     * Full teardown used when projection stops or fails. It closes each client whose connection is
     * still open, then clears both lists anyway, dropping entries whose sockets were already
     * closed. It then stops capture through stopCasting and posts ALL_DEVICE_DISCONNECT with a
     * null payload.
     */
    public static void closeClients() {
        WXCastLog.d("MirrorSocketServlet","closeClients !");
        for (MirrorClient client : clients) {
            WebSocket.Connection connection = client.getConnection();
            if (connection != null && connection.isOpen()) {
                WXCastLog.d("MirrorSocketServlet","closeClients:" + client.getClientIp());
                client.closeConnection();
            }
        }
        clients.clear();
        clientIps.clear();
        stopCasting();
        WXCastLog.d("MirrorSocketServlet","closeClients notify ALL_DEVICE_DISCONNECT");
        EventDispatcher.getInstance().post("ALL_DEVICE_DISCONNECT", null);
    }

    /**
     * Posts one MIRROR_FAIL event per registered client, each tagged with that client's IP;
     * nothing is sent over the sockets.
     */
    public static void notifyEncodeFail() {
        for (MirrorClient client : clients) {
            MirrorEventManager.getInstance().post("MIRROR_FAIL",
                    new MirrorStatusBean(client.getClientIp(), "encode Fail!"));
        }
    }

    /**
     * Stops both capture paths, releases the projection, then clears the three flags so the next
     * connection starts a fresh permission request in startMediaProjection.
     */
    public static void stopCasting() {
        BitmapScreenReaderManager.getInstance().stop();
        MirrorConfigManager.getInstance().stopMirror();
        CastScreenService.releaseProjection();
        isMediaOpen = false;
        isMediaRequesting = false;
        isCasting = false;
        WXCastLog.d("MirrorSocketServlet","isCasting false");
    }

    /**
     * Unlike closeConnection, this does not touch the socket; onClose calls it once the connection
     * is already closed. Only one occurrence of the IP is removed.
     */
    public static void removeClient(MirrorClient client) {
        WXCastLog.d("MirrorSocketServlet","removeClient");
        clients.remove(client);
        clientIps.remove(client.getClientIp());
    }

    /**
     * Sends the first length bytes as a binary frame to every client whose connection is open; a
     * null or empty array is dropped. An IOException from one client is logged and the loop
     * continues, so one broken socket does not stop delivery to the others.
     */
    public static void broadcastBytes(byte[] bytes, int length) {
        if (bytes == null || bytes.length == 0) {
            return;
        }

        for (MirrorClient client : clients) {
            WebSocket.Connection conn = client.getConnection();
            if (conn != null) {
                try {
                    if (conn.isOpen()) {
                        conn.sendMessage(bytes, 0, length);
                    }
                } catch (IOException e) {
                    WXCastLog.e(e, "sendMessage() exception : ");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The string goes out as binary frames in the platform default charset, not as text frames.
     * Replies sent this way, such as cmd_abs_start_resp, reach every client, not only the one that
     * asked.
     */
    public static void sendMessage(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return;
        }
        broadcast(resp.getBytes());
    }

    /**
     * Returns the live shared list itself, so callers see later changes and can modify it.
     */
    public static List<MirrorClient> getClients() {
        return clients;
    }

    public static List<String> getClientIps() {
        return clientIps;
    }

    /**
     * Callers must pass a non-null array, because its length is read before broadcastBytes checks
     * for null.
     */
    public static void broadcast(byte[] bytes) {
        broadcastBytes(bytes, bytes.length);
    }

    /**
     * One instance per WebSocket connection, holding the display settings parsed from Key plus the
     * heartbeat state. As a non-static inner class it uses the servlet's static lists and flags
     * directly.
     */
    public class MirrorClient implements WebSocket.OnBinaryMessage, WebSocket.OnTextMessage {

        /**
         * Set by onClose to the code Jetty reports.
         */
        public int closeCode;
        /**
         * Cleared in onOpen. The heartbeat timer sets it just before closing a connection that
         * stopped sending PINGs.
         */
        public boolean timedOut;
        /**
         * Value 1 takes the audio branch in onOpen and is passed as true to startCapture; any
         * other value takes the screen-projection branch.
         */
        public int collectVideoMode;
        /**
         * pcScreenWidth, pcScreenHeight and isFull go unchanged into MirrorConfigBean in
         * startMirrorCast.
         */
        public int pcScreenWidth;
        public int pcScreenHeight;
        public boolean isFull;
        public String deviceName;
        public int deviceType;
        private WebSocket.Connection connection;
        private String clientIp;
        /**
         * When the system stops the projection, posts MEDIA_PROJECTION_STOP and closes all clients
         * on a new thread, so the teardown does not run on the callback's thread.
         */
        private MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventDispatcher.getInstance().post("MEDIA_PROJECTION_STOP", null);
                        MirrorSocketServlet.closeClients();
                    }
                }).start();
            }
        };
        /**
         * The first PING starts the heartbeat timer. lastPingTime is updated on each PING and read
         * by that timer.
         */
        private boolean firstPing = true;
        private long lastPingTime;
        /**
         * The gap since the latest PING, recomputed once a second by the heartbeat task.
         */
        long idleMillis = 0;
        Timer heartBeatTimer;

        /**
         * Only stores the parsed settings; the IP arrives through setClientIp and the connection
         * in onOpen.
         */
        public MirrorClient(int collectVideoMode, int pcScreenWidth, int pcScreenHeight, boolean isFull, String deviceName, int deviceType) {
            this.collectVideoMode = collectVideoMode;
            this.pcScreenWidth = pcScreenWidth;
            this.pcScreenHeight = pcScreenHeight;
            this.isFull = isFull;
            this.deviceName = deviceName;
            this.deviceType = deviceType;
        }

        @Override
        public void onOpen(WebSocket.Connection connection) {
            // The client is registered before the single-client check, so clients.size() already
            // counts this connection.
            clients.add(this);
            clientIps.add(clientIp);//为了快速检索地址
            timedOut = false;
            // When only one client may mirror and another is already registered, this connection
            // is rejected. It posts MIRROR_FAIL, stores the connection so closeConnection can
            // close it, and closes the first client with its own IP. Example: with clients [A, B],
            // where B is new and from a different IP, B is closed and removed, size drops to 1 and
            // the wait loop ends. The loop blocks this thread, polling every 50 ms, until no more
            // than one client remains.
            if (!CastManager.getInstance().isMultiClientAllowed() && clients.size() > 1) {
                WXCastLog.d("MirrorSocketServlet","mClients.size() > 1 : closeClients");
                MirrorEventManager.getInstance().post("MIRROR_FAIL",
                        new MirrorStatusBean(getClientIp(), "mClients.size() > 1 : closeClients"));
                this.connection = connection;
                MirrorSocketServlet.closeClientByIP(getClientIp());
                while (clients.size() > 1) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Addresses starting with 127 are loopback, so isFromWifi is false for local
                // connections and true for any other address.
                if (clientIp.startsWith("127")) {
                    CastManager.getInstance().isFromWifi = false;
                } else {
                    CastManager.getInstance().isFromWifi = true;
                }
                WXCastLog.d("MirrorSocketServlet","onOpen isFromWifi : " + CastManager.getInstance().isFromWifi);
                // For loopback connections this thread polls every 50 ms for as long as
                // MirrorCastApplication.isReady() returns true, and only then posts. Both a sticky
                // and a regular ConnectionStateEvent go out, so subscribers that register later
                // still get the state; the first argument is true for loopback.
                if (!CastManager.getInstance().isFromWifi) {
                    while (MirrorCastApplication.getInstance().isReady()) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    EventBus.getDefault().postSticky(new ConnectionStateEvent(true, true));
                } else {
                    EventBus.getDefault().postSticky(new ConnectionStateEvent(false, true));
                }
                if (!CastManager.getInstance().isFromWifi) {
                        EventBus.getDefault().post(new ConnectionStateEvent(true, true));
                } else {
                    EventBus.getDefault().post(new ConnectionStateEvent(false, true));
                }
                WXCastLog.d("MirrorSocketServlet","onOpen MaxIdleTime : " + connection.getMaxIdleTime());

                // The connection is stored before the limits are set and before sendText below,
                // which reads it through getConnection.
                this.connection = connection;
                // Frames of up to 512000 bytes are accepted, text or binary. The idle limit of
                // 3600000 ms replaces the value logged above.
                connection.setMaxBinaryMessageSize(500 * 1024);//设置文本&数据最大为500KB
                connection.setMaxTextMessageSize(500 * 1024);
                connection.setMaxIdleTime(60 * 60 * 1000);//一个小时

                // When the phone's screen is off, a ScreenStateNotify message with State 0 goes
                // out through ProcessMessenger rather than over this socket.
                if (ScreenStateUtil.isScreenOff(MirrorCastApplication.getContext())) {
                    Log.d("MirrorSocketServlet","黑屏发送数据给PC!!");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("Action", "ScreenStateNotify");
                        object.put("State", 0);

                        ProcessMessenger.getInstance().send(object.toString(), 300 * 4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Copies the cast type from the channel socket registered under the same IP in
                // ChannelSocketServlet. If there is none, or it has another type, the exception is
                // only printed and the cast type stays unchanged.
                try {
                    if (!TextUtils.isEmpty(clientIp)) {
                        CastManager.getInstance().setCastType(((ChannelSocketServlet.ChannelSocket) ChannelSocketServlet.getClients().get(clientIp)).getCastType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // CastStateEvent(true) is posted only when CastManager already reports an active
                // cast.
                if (CastManager.getInstance().hasActiveCast()) {
                    EventBus.getDefault().post(new CastStateEvent(true));
                }

                // Mode 1 starts audio capture only when AudioEncoderService.captureMode is 2, and
                // sends neither phone info nor DEVICE_CONNECT. Any other mode requests screen
                // projection, which may block this thread (see startMediaProjection), then sends
                // the phone info and posts DEVICE_CONNECT.
                if (collectVideoMode == 1) {
                    if (AudioEncoderService.captureMode == 2) {
                        startAudioCapture();
                    }
                } else {
                    //获取授权
                    startMediaProjection();

                    WXCastLog.d("MirrorSocketServlet","mirror socket连接完成！");
                    //连接上之后发送手机信息给PC
                    sendText(buildPhoneInfoMessage());
                    EventDispatcher.getInstance().post("DEVICE_CONNECT", this);

                }
            }

        }

        //PC端发送指令给Phone，格式封装
        private void handleMessage(String msg) {
            // Every message except PINGs is logged, and the logging happens before the empty
            // check.
            if (!msg.startsWith("PING")) {
                WXCastLog.d("MirrorSocketServlet","onMessage ："+msg+"ip "+getClientIp());
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            //收到刷新请求
            if (msg.startsWith("cmd-Refresh-Req:")) {
                // startMediaProjection requests permission again, or, if a projection is already
                // open, waits and calls recast.
                startMediaProjection();
            } else if (msg.startsWith("cmd-HeartBeat-Req:")) {//心跳
                // Echoes the sequence text: cmd-HeartBeat-Req:42 yields cmd-HeartBeat-Resp:42,
                // sent only to this client as a binary frame.
                String num= msg.replace("cmd-HeartBeat-Req:","");
                sendBytes("cmd-HeartBeat-Resp:" + num);

            } else if (msg.startsWith("cmd_abs_start_req:")) {
                // Replies 1 when CastManager.isAbsStarted() is true and 0 otherwise, broadcast to
                // all clients.
                MirrorSocketServlet.sendMessage("cmd_abs_start_resp:" + (CastManager.getInstance().isAbsStarted()? 1 :0 ));
            } else if (msg.startsWith("cmd_jump_abs_set_req")) {
                // Opens the system accessibility settings and broadcasts 1 or 0 for whether the
                // activity could be started; the digit follows the prefix directly, with no colon.
                MirrorSocketServlet.sendMessage("cmd_jump_abs_set_resp"+(openAccessibilitySettings(MirrorCastApplication.getContext()) ? 1:0));
            }  else if (msg.startsWith("cmd_CastSuccess_Req:")) {
                isCasting = true;
                WXCastLog.d("MirrorSocketServlet","isCasting true");
            } else if (msg.startsWith("PING")) {
                // Each PING refreshes lastPingTime and is answered with PONG. Only the first one
                // starts the timer, which then measures time against lastPingTime.
                lastPingTime = System.currentTimeMillis();
                sendBytes("PONG");
                if (firstPing) {
                    firstPing = false;
                    startHeartBeatCheck();
                }
            } else if (msg.startsWith("cmd_Recast_req")) {
                CastControlManager.getInstance().recast();
            } else if (msg.startsWith("cmd_Pause_req")) {
                CastControlManager.getInstance().pause();
            }
        }

        //封装手机信息
        private String buildPhoneInfoMessage() {
            // Returns cmd-Phone-Info-Resp: followed by a JSON object with manufacturer, model and
            // brand from android.os.Build. A JSON error leaves the object partly filled but still
            // returns the prefix.
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String brand = Build.BRAND;

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("manufacturer", manufacturer);
                jsonObject.put("model", model);
                jsonObject.put("brand", brand);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "cmd-Phone-Info-Resp:" + jsonObject.toString();
        }

        private void startAudioCapture() {
            // Uses the same guard as startMediaProjection, but when a request is in flight or a
            // projection is open it returns at once instead of waiting.
            if (!isMediaRequesting && !isMediaOpen) {
                isMediaRequesting = true;
                MpHostActivity.requestMediaProjection(MirrorCastApplication.getContext(), new MpHostActivity.ProjectionCallback() {
                    @Override
                    public void onFail() {
                        isMediaOpen = false;
                        isMediaRequesting = false;
                    }

                    @Override
                    public void onSuccess(final int resultCode, final Intent data) {
                        // On the MirrorCast dispatcher, the Intent is cloned before it is passed
                        // to startCastService; a null Intent skips starting the service.
                        TaskDispatcher.getInstance("MirrorCast").execute(new Runnable() {
                            @Override
                            public void run() {
                                if (data == null) {
                                    return;
                                }
                                CastScreenService.startCastService(resultCode, (Intent) data.clone(), 0, 0, 0, deviceType, true);
                            }
                        });
                    }

                    @Override
                    public void onNotSupported() {
                        isMediaOpen = false;
                        isMediaRequesting = false;
                    }
                });
            }
        }

        private void startHeartBeatCheck() {
            // Any existing timer is cancelled first, so the null check below passes and at most
            // one timer runs for this client.
            cancelHeartBeat();
            if (heartBeatTimer == null) {
                heartBeatTimer = new Timer();
                // Runs at once and then every 1000 ms on the Timer's own thread. Example:
                // lastPingTime 10000 and now 25000 give idleMillis 15000, which counts as a
                // timeout if it exceeds getHeartBeatTimeOut(). The connection survives a timeout
                // when AudioConnectionRegistry holds an entry for the same IP whose isMirror is
                // true; only the first entry with that IP is checked.
                heartBeatTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        idleMillis = System.currentTimeMillis() - lastPingTime;
                        if (idleMillis > MirrorCastApplication.getInstance().getHeartBeatTimeOut()) {
                            WXCastLog.d("MirrorSocketServlet",clientIp + "heartBeat TIMEOUT" + System.currentTimeMillis());
                            boolean hasAudioConnection = false;
                            if (AudioConnectionRegistry.getIps().contains(clientIp)) {
                                for (AudioConnectionRegistry.ChannelEntry e : AudioConnectionRegistry.getEntries()) {
                                    if (e.getIp().equals(clientIp)) {
                                        hasAudioConnection = e.isMirror;
                                        break;
                                    }
                                }
                            }

                            // Marks the timeout, closes the audio connection for this IP, stops
                            // this timer and closes the socket.
                            if (!hasAudioConnection) {
                                timedOut = true;
                                WXCastLog.d("MirrorSocketServlet","投屏连接全部异常超时");
                                AudioConnectionRegistry.closeClientByIP(clientIp);
                                cancelHeartBeat();
                                closeConnection();
                            }
                        }
                    }
                }, 0, 1000);
            }
        }

        /**
         * Can be called repeatedly: after the first call the field is null and nothing happens.
         */
        private void cancelHeartBeat() {
            if (heartBeatTimer != null) {
                heartBeatTimer.cancel();
                heartBeatTimer = null;
            }
        }
        //获取授权
        private void startMediaProjection() {
            WXCastLog.d("MirrorSocketServlet","startMediaProjection Clients.size():"+MirrorSocketServlet.clients.size()+
                    " mediaRequesting:"+MirrorSocketServlet.isMediaRequesting+"  mediaOpen:"+MirrorSocketServlet.isMediaOpen);
            // Only a caller that finds both flags false issues a permission request; the result
            // arrives later through one of the three callbacks.
            if (!isMediaRequesting && !isMediaOpen) {
                isMediaRequesting = true;
                MpHostActivity.requestMediaProjection(MirrorCastApplication.getContext(), new MpHostActivity.ProjectionCallback() {
                    @Override
                    public void onFail() {
                        isMediaOpen = false;
                        isMediaRequesting = false;
                        TaskDispatcher.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                MirrorClient.this.sendProjectionFail();
                                EventDispatcher.getInstance().post("MEDIA_PROJECTION_STOP", null);
                                MirrorSocketServlet.closeClients();
                                AudioConnectionRegistry.closeClients();
                            }
                        });
                        MirrorEventManager.getInstance()
                                .post("MIRROR_FAIL", new MirrorStatusBean(getClientIp(), "getMediaProjection Fail"));
                    }

                    @Override
                    public void onSuccess(int resultCode, Intent data) {
                        WXCastLog.d("MirrorSocketServlet","getMediaProjection Success");
                        MirrorClient.this.startMirrorCast(resultCode, data);
                        MirrorEventManager.getInstance()
                                .post("MIRROR_SUCCESS", new MirrorStatusBean(getClientIp(), "success"));
                    }

                    @Override
                    public void onNotSupported() {
                        isMediaOpen = false;
                        isMediaRequesting = false;
                        TaskDispatcher.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                MirrorClient.this.sendProjectionFail();
                                EventDispatcher.getInstance().post("MEDIA_PROJECTION_STOP", null);
                                MirrorSocketServlet.closeClients();
                                AudioConnectionRegistry.closeClients();
                            }
                        });
                        MirrorEventManager.getInstance()
                                .post("MIRROR_FAIL", new MirrorStatusBean(getClientIp(), "not support MediaProjection"));
                    }
                });
            } else {

                // A later caller blocks its own thread, polling every 100 ms, until the in-flight
                // request ends. If the projection is then open, it waits another 500 ms and asks
                // CastControlManager to recast; otherwise it only logs the failure.
                while (isMediaRequesting) {//等待获取授权完成
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (isMediaOpen) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    CastControlManager.getInstance().recast();
                } else {
                    WXCastLog.e("MirrorSocketServlet","get MediaProjection Fail");
                }
            }
        }

        /**
         * Returns true once the settings activity has been started, and false if startActivity
         * throws.
         */
        public boolean openAccessibilitySettings(Context context) {
            try {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果从非 Activity 启动，需要添加此 flag
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                WXCastLog.e(e, "跳转无障碍失败");
                return false;
            }
        }

        /**
         * Chooses the capture size. Rotation 1 or 3 swaps the stored screen width and height, so
         * showWidth and showHeight describe the current orientation. Portrait uses baseHeight as
         * the cast width, landscape uses MirrorResolution's width for that height, and the cast
         * height keeps the screen's aspect ratio.
         */
        private void startMirrorCast(int resultCode, Intent data) {
            int showWidth;
            int showHeight;
            int rotation = MirrorCastApplication.getDisplayRotation();
            if (rotation == 1 || rotation == 3) {//横屏
                showWidth = MirrorCastApplication.screenHeight;
                showHeight = MirrorCastApplication.screenWidth;
            } else {//竖屏
                showWidth = MirrorCastApplication.screenWidth;
                showHeight = MirrorCastApplication.screenHeight;
            }

            //计算适应目标分辨率
            int baseHeight = CastManager.getInstance().getBaseHeight();//保持高度基准一致，按比例计算基准宽
            int baseWidth = MirrorResolution.getBaseWidth(baseHeight);
            int castWidth = baseHeight;
            if (showWidth > showHeight) {
                WXCastLog.d("MirrorSocketServlet","reset size  baseWidth: "+baseWidth + " baseHeight:"+ baseHeight);
                castWidth = baseWidth;
            }
            // Example: portrait 1080 x 2340 with baseHeight 720 gives castWidth 720 and castHeight
            // 720 * 2340 / 1080 = 1560, using integer division.
            int castHeight = castWidth * showHeight / showWidth;
            WXCastLog.d("MirrorSocketServlet","投屏分辨率 w:"+ castWidth +"h:"+castHeight);

            // The block runs only when the cast area is not larger than the screen, so capture
            // never scales up; otherwise the screen size is kept. With baseHeight 1440 on the same
            // screen, 1440 x 3120 exceeds 1080 x 2340, so capture stays at 1080 x 2340.
            if (castHeight * castWidth <= showHeight * showWidth) {

                // Odd cast dimensions are rounded up to even.
                if (castHeight % 2 != 0) {
                    castHeight++;
                }
                if (castWidth % 2 != 0) {
                    castWidth++;
                }
                WXCastLog.d("MirrorSocketServlet","投屏分辨率 w:"+ castWidth +"h:"+castHeight);

                //宽度按32对齐，高度按比例计算
                showWidth = castWidth / 32 * 32;
                // Continuing the example, width 720 becomes 704 and height becomes (int)(1560f /
                // 720 * 704) = 1525. The height is truncated, so it can end up odd.
                showHeight = (int) (castHeight * 1f / castWidth * showWidth);
                WXCastLog.d("MirrorSocketServlet","投屏 init H:" + MirrorCastApplication.screenHeight + "W:" + MirrorCastApplication.screenWidth + "mShowW:" + showWidth + "mShowH:" + showHeight);
            }
            //初始化默认投屏界面
            if (!isMediaOpen) {
                // Capture is configured and started only while no projection is open. The PC's
                // size and full-screen flag go into MirrorConfigBean, and collectVideoMode 1 is
                // passed as true.
                WXCastLog.d("MirrorSocketServlet","ScreenReaderManager startCast");
                MirrorConfigManager.getInstance().configure(
                        showWidth, showHeight, new MirrorConfigBean(pcScreenWidth, pcScreenHeight, isFull), MirrorCastApplication.screenDensity);

                MirrorConfigManager.getInstance().startCapture(resultCode, data, deviceType, collectVideoMode == 1);
            }
        }

        @Override
        public void onMessage(byte[] data, int offset, int length) {
            String recvmsg = new String(data, offset, length);
            handleMessage(recvmsg);
        }

        @Override
        public void onMessage(String data) {
            handleMessage(data);
        }

        private void sendProjectionOk() {
            MirrorSocketServlet.sendMessage("cmd-GetMP-Resp:0");
        }

        /**
         * Broadcasts cmd-GetMP-Resp:-1 to every client through the static sendMessage, not only to
         * this one.
         */
        private void sendProjectionFail() {
            MirrorSocketServlet.sendMessage("cmd-GetMP-Resp:-1");
        }

        @Override
        public void onClose(int closeCode, String message) {
            // Jetty calls this once the socket has closed. It posts disconnect events, resets
            // isFromWifi and unregisters this client. If this was the last client, it stops
            // capture and posts ALL_DEVICE_DISCONNECT with this client as payload, where
            // closeClients passes null. It also wakes the device when DeviceStateManager says so,
            // and stops the heartbeat timer.
            WXCastLog.d("MirrorSocketServlet","onClose closeCode:" + closeCode + "msg:" + message + " ip" + clientIp);
            this.closeCode = closeCode;
            EventBus.getDefault().post(new CastStateEvent(false));
            EventDispatcher.getInstance().post("DEVICE_DISCONNECT", this);

            EventBus.getDefault().post(new ConnectionStateEvent(false, false));
            CastManager.getInstance().isFromWifi = false;
            // The size check skips removal after closeClients has already cleared the lists, so
            // stopCasting and ALL_DEVICE_DISCONNECT are not repeated here.
            if (clients.size() > 0) {
                MirrorSocketServlet.removeClient(this);
                if (clients.size() == 0) {
                    WXCastLog.d("MirrorSocketServlet","onClose notify ALL_DEVICE_DISCONNECT");
                    stopCasting();
                    EventDispatcher.getInstance().post("ALL_DEVICE_DISCONNECT", this);
                }
            }

            if (DeviceStateManager.getInstance().needsWake(MirrorCastApplication.getContext())) {
                DeviceStateManager.getInstance().wakeUp(MirrorCastApplication.getContext());
            }

            cancelHeartBeat();
        }

        /**
         * Closes the socket only if it is still open, then drops the reference, so a second call
         * closes nothing. Either way, this client and one copy of its IP leave the lists.
         * Exceptions from close are logged, not thrown.
         */
        public void closeConnection() {
            try {
                WXCastLog.d("MirrorSocketServlet",clientIp + " close check connection open");
                if (connection != null && connection.isOpen()) {
                    WXCastLog.d("MirrorSocketServlet",clientIp + " close open connection");
                    connection.close();
                    connection = null;
                }
            } catch (Exception e) {
                WXCastLog.d("MirrorSocketServlet"," close ip" + clientIp + e.toString());
            }
            clients.remove(this);
            clientIps.remove(clientIp);
        }

        /**
         * Sends a text frame to this client only. Nothing is sent when the connection is missing
         * or closed, and an IOException is logged.
         */
        public void sendText(String data) {
            WebSocket.Connection conn = getConnection();
            if (conn != null) {
                try {
                    if (conn.isOpen()) {
                        conn.sendMessage(data);
                    }
                } catch (IOException e) {
                    WXCastLog.e(e, "sendMessage() exception : ");
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends the string to this client as a binary frame in the platform default charset; PONG
         * and heartbeat replies use this.
         */
        private void sendBytes(String data) {
            WebSocket.Connection conn = getConnection();
            if (conn != null) {
                try {
                    if (conn.isOpen()) {
                        byte[] bytes = data.getBytes();
                        conn.sendMessage(bytes, 0, bytes.length);
                    }
                } catch (IOException e) {
                    WXCastLog.e(e, "sendMessage() exception : ");
                    e.printStackTrace();
                }
            }
        }

        /**
         * Null until onOpen stores it, and null again after closeConnection closes an open socket.
         */
        public WebSocket.Connection getConnection() {
            return connection;
        }

        public String getClientIp() {
            return clientIp;
        }

        /**
         * doWebSocketConnect sets this before returning the client; onOpen, the heartbeat task and
         * every IP lookup depend on it.
         */
        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }
    }

}
