/*
 * Builds the JSON commands sent to PPT clients and queues them, along with raw strings, onto a
 * named ThreadManager pool. The commands cover slide start and end, light, jump, mouse and phone
 * info. Each request method creates an object with an "Action" key plus its arguments and hands
 * the serialised text to the broadcast sendMessage. The single instance comes from a holder class
 * loaded on first use of getInstance.
 */
package com.pelnemex.mirrorcast.screencast.process;

import android.os.Build;
import android.util.Log;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.mirrorcast.screencast.servlet.PPTSocketServlet;

import org.json.JSONException;
import org.json.JSONObject;

public class PPTMsgSender {
    private static String MSG_PPT_SINGLE_POOL_NAME = "MSG_PPT_SINGLE_POOL_NAME";

    private PPTMsgSender() {
    }

    public static PPTMsgSender getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Broadcast variant. Null messages are dropped before queuing.
     */
    public void sendMessage(final String message) {
        if (message == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                PPTSocketServlet.sendMessage(message);
            }
        });
    }

    /**
     * Targets one client by IP. Only the message is null-checked; the ip is passed through as
     * given.
     */
    public void sendMessage(final String ip, final String message) {
        if (message == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                PPTSocketServlet.sendMessage(ip, message);
            }
        });
    }

    /**
     * The sleep runs inside the pooled task and holds that pool thread for the delay. An interrupt
     * sends the message early.
     */
    public void sendMessage(final String message, final long delayed) {
        if (message == null) {
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("TEST", "延时发送数据！");
                PPTSocketServlet.sendMessage(message);
            }
        });
    }

    /**
     * Broadcasts {"Action":"ReqPPTStart"}. A failing put is only logged, and whatever was built so
     * far is still sent.
     */
    public void reqPPTStart() {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "ReqPPTStart");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(json.toString());
    }

    public void reqPPTEnd() {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "ReqPPTEnd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(json.toString());
    }

    /**
     * For example, isOpen true sends {"Action":"ReqPPTLight","IsOpen":true}.
     */
    public void reqPPTLight(boolean isOpen) {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "ReqPPTLight");
            json.put("IsOpen", isOpen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(json.toString());
    }

    /**
     * Arguments are written as given, with no range check. For example, index 3 and type 1 give
     * Type 1 and Index 3 next to the action.
     */
    public void reqPPTJump(int index, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "ReqPPTJump");
            json.put("Type", type);
            json.put("Index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(json.toString());
    }

    public void getMousePosition() {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "GetMousePosition");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(json.toString());
    }

    /**
     * Coordinates go out unchanged in X and Y.
     */
    public void mouseMove(int x, int y) {
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "MouseMove");
            json.put("X", x);
            json.put("Y", y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(json.toString());
    }

    /**
     * ShowName wraps the model: a model of "AB-1" gives "ScreenCaster[AB-1]". Manufacturer, Model
     * and Brand are sent as the raw Build values.
     */
    public void respPhoneInfo() {
        String Manufacturer = Build.MANUFACTURER;//获取手机生产厂商
        String Model = Build.MODEL; //获取手机型号
        String Brand = Build.BRAND; //获取手机品牌
        JSONObject json = new JSONObject();
        try {
            json.put("Action", "RespPhoneInfo");
            json.put("ShowName", "ScreenCaster[" + Build.MODEL + "]");
            json.put("Manufacturer", Manufacturer);
            json.put("Model", Model);
            json.put("Brand", Brand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(json.toString());
    }


    /**
     * Null tasks are ignored. All sends and closes from this class share the one named pool.
     */
    public void addTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ThreadManager.getSinglePool(MSG_PPT_SINGLE_POOL_NAME).execute(runnable);
    }


    /**
     * Closing is queued on the same pool as the sends rather than run on the caller's thread.
     */
    public void closeChannels() {
        addTask(new Runnable() {
            @Override
            public void run() {
                PPTSocketServlet.closeClients();
            }
        });
    }

    private static class Instance {
        public static final PPTMsgSender INSTANCE = new PPTMsgSender();
    }
}
