/*
 * Parses JSON text frames from PPT sockets and turns "PPTStateNotify" into a PPTControlEvent
 * posted on EventBus. Every other action is ignored. It uses the same parse-then-switch shape as
 * the channel handler, with static methods and no shared state.
 */
package com.pelnemex.mirrorcast.screencast.process;

import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirrorcast.event.PPTControlEvent;
import com.pelnemex.mirrorcast.screencast.servlet.PPTSocketServlet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PPTMsgProcess {
    private final static String TAG = "PPTMsgProcess";
    public PPTMsgProcess() {

    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object, logging the
     * parse error.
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
     * Null sockets, empty frames and the literal message "1" are dropped before logging or
     * parsing.
     */
    public static void handleMsg(PPTSocketServlet.PPTSocket socket, String msg) {
        if (socket == null || TextUtils.isEmpty(msg) || "1".equals(msg)) {
            return;
        }
        Logger.d(TAG, "收到PC端信息 IP:" + socket.getIP() + "MSG:" + msg);
        JSONObject msgJson = msgToJson(msg);
        if (msgJson == null) {
            return;
        }

        if (msgJson.has("Action")) {
            try {
                final String action = msgJson.getString("Action");
                switch (action) {
                    case "PPTStateNotify":
                        //获取值
                        int state = msgJson.getInt("State");
                        PPTControlEvent pptControlEvent = new PPTControlEvent(state);
                        if (msgJson.has("Index")) {
                            pptControlEvent.index = msgJson.getInt("Index");
                        }
                        if (msgJson.has("PageCount")) {
                            pptControlEvent.pageCount = msgJson.getInt("PageCount");
                        }
                        EventBus.getDefault().post(pptControlEvent);
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
