/*
 * Parses the JSON text frames that channel clients send and dispatches them on their "Action"
 * value. Most actions become EventBus posts. The two "If…EnabledReq" queries are answered directly
 * on the same socket. "AccessibilityControl" is decoded into an ActionBean and handed to
 * ControllerManager. Everything is static and runs on the caller's thread; the only state written
 * outside an event or a reply is the bChromeCastError flag in MirrorSettingManager.
 */
package com.pelnemex.mirrorcast.screencast.process;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirrorcast.CastDeviceModel;
import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.event.ActionBean;
import com.pelnemex.mirrorcast.event.AmcastActionEvent;
import com.pelnemex.mirrorcast.event.AuthorizationResultEvent;
import com.pelnemex.mirrorcast.event.CastEvent;
import com.pelnemex.mirrorcast.event.CastStateEvent;
import com.pelnemex.mirrorcast.event.JumpNotifySettingEvent;
import com.pelnemex.mirrorcast.event.MirrorCodeEvent;
import com.pelnemex.mirrorcast.event.PPTStartEvent;
import com.pelnemex.mirrorcast.event.PcMirrorEvent;
import com.pelnemex.mirrorcast.event.RequestAuthorizationEvent;
import com.pelnemex.mirrorcast.manager.ControllerManager;
import com.pelnemex.mirrorcast.manager.MirrorSettingManager;
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;
import com.pelnemex.mirrorcast.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMsgProcess {
    private final static String TAG = "ChannelMsgProcess";
    public ChannelMsgProcess() {

    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object, logging the
     * parse error, so callers only need a null check.
     */
    private static JSONObject msgToJson(String msgStr) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(msgStr)) {
            try {
                json = new JSONObject(msgStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Entry point for each text frame from a channel client. Every outcome is an EventBus post, a
     * direct reply on the same socket, a controller call, or nothing at all.
     */
    public static void handleMsg(ChannelSocketServlet.ChannelSocket socket, String msg) {
        // Null sockets, empty frames and the literal message "1" are dropped before any logging or
        // parsing.
        if (socket == null || TextUtils.isEmpty(msg) || "1".equals(msg)) {
            return;
        }
        Logger.d(TAG, "收到PC端信息 IP:" + socket.getIP() + "MSG:" + msg);
        JSONObject msgJson = msgToJson(msg);
        if (msgJson == null) {
            return;
        }
        // Frames without an Action key, and Action values that match no case, are silently
        // ignored. A JSONException from a required field below ends in the outer catch and skips
        // the rest of that case.
        if (msgJson.has("Action")) {
            try {
                final String action = msgJson.getString("Action");
                switch (action) {
                    case "PPTConnectResp":
                        // State is optional here; without it no PPTStartEvent is posted.
                        if (msgJson.has("State")) {
                            //获取值
                            int state = msgJson.getInt("State");
                            EventBus.getDefault().post(new PPTStartEvent(state));
                        }
                        break;
                    case "NotifyMsgEnableReq":
                        EventBus.getDefault().post(new JumpNotifySettingEvent());
                        break;
                    case "IfReverseControlModeEnabledReq":
                        // always reports reverse control as enabled
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Action", "IfReverseControlModeEnabledRsp");
                            jsonObject.put("IsOpen", true);

                            // The reply goes straight back on the asking socket from the current
                            // thread, not through ChannelMsgSender's pool.
                            socket.sendMessage(jsonObject.toString());
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        break;
                    case "NotifyCastServer":

                        if (msgJson.has("CastServerStarted")) {
                            Log.d(TAG, "NotifyCastServer 有字段!");
                            // The flag is the negation of CastServerStarted, so a value of false
                            // sets bChromeCastError to true. A value that optBoolean cannot read
                            // falls back to true and so clears the flag. CastEvent is posted only
                            // when the key is present.
                            MirrorSettingManager.getInstance().bChromeCastError = !msgJson.optBoolean("CastServerStarted", true);
                            EventBus.getDefault().post(new CastEvent());
                        }
                        break;
                    case "ScreenOnReq":
                        break;
                    case "ScreenOffReq":
                        break;
                    case "IfNotifyServiceEnabledReq":
                        MirrorCastApplication.getInstance();
                        boolean isEnable = NotificationUtil.isNotifyMsgEnabled(MirrorCastApplication.getContext());
                        Logger.d(TAG, "isEnable:" + isEnable);
                        // Unlike the reverse-control reply, a JSONException from these puts is not
                        // caught locally. It ends in the outer catch, and no reply is sent.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Action", "IfNotifyServiceEnabledRsp");
                        jsonObject.put("IsOpen", isEnable);

                        socket.sendMessage(jsonObject.toString());

                        break;
                    case "QRCodeStartCast":
                        Logger.d(TAG, "QRCodeStartCast");
                        CastDeviceModel deviceModel = new CastDeviceModel();
                        deviceModel.fromJson(msgJson);
                        // The parsed device model itself is the event, tagged with link type 1
                        // before it is posted.
                        deviceModel.setLinkType(1);
                        EventBus.getDefault().post(deviceModel);
                        break;
                    case "Reline":
                        CastDeviceModel deviceModel1 = new CastDeviceModel();
                        deviceModel1.fromJson(msgJson);
                        break;
                    case "StartCastError":
                        EventBus.getDefault().post(new CastStateEvent(3));
                        break;
                    case "Authority":
                        // The sender's IP, name and type come from the socket, not the message
                        // body, so the request names the connection it arrived on.
                        EventBus.getDefault().post(new RequestAuthorizationEvent(socket.getIP(), socket.getDeviceName(), socket.getDeviceType()));
                        break;
                    case "Accept":
                        EventBus.getDefault().post(new AuthorizationResultEvent(true));
                        break;
                    case "Refuse":
                        EventBus.getDefault().post(new AuthorizationResultEvent(false));
                        break;
                    case "StopMacMirror":
                        //电脑端断开镜像
                        EventBus.getDefault().post(new CastStateEvent(4));
                        break;
                    case "PcClientDisconnect":
                        //电脑停止投影
                        EventBus.getDefault().post(new PcMirrorEvent(socket.getIP(), 0));
                        break;
                    case "Cancel":
                        //取消投影
                        EventBus.getDefault().post(new AmcastActionEvent("Cancel"));
                        break;

                    case "MirrorCodeStartCast":
                        //电脑端开始投影
                        EventBus.getDefault().post(new MirrorCodeEvent(msg));
                        break;
                    case "AccessibilityControl":
                        //接收反向控制
                        String operation = msgJson.getString("Operation");
                        JSONObject operationJson = new JSONObject(operation);
                        ActionBean actionBean = new ActionBean();
                        actionBean.setStartTime(operationJson.getLong("startTime"));
                        actionBean.setEndTime(operationJson.getLong("endTime"));
                        List<ActionBean.Point> pointList = new ArrayList<>();
                        JSONArray jsonArray = operationJson.getJSONArray("points");
                        JSONObject itemJson = null;
                        // Points keep their array order, and an empty array still dispatches an
                        // ActionBean with no points. A missing key or a non-integer coordinate
                        // aborts the case, and nothing is dispatched.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            itemJson = jsonArray.getJSONObject(i);
                            pointList.add(new ActionBean.Point(itemJson.getInt("x"), itemJson.getInt("y")));
                        }
                        actionBean.setPoints(pointList);
                        ControllerManager.getInstance().notifyOperate(actionBean);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
