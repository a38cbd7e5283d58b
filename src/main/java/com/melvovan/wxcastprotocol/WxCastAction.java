/*
 * Builds JSON text messages for a screen-casting protocol, each carrying an integer Action code, a
 * Msg string and, for some actions, a Data payload. Every public builder picks one code and passes
 * it to the four-argument getActionMsg. That method assembles the object, logs it through
 * WXCastLog with a prefix supplied by the caller and returns its string form.
 */
package com.melvovan.wxcastprotocol;

import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WxCastAction {

    private static final String TAG = "WxCastAction";
    public static final int ACTION_PUSH_CAST_REQUEST = 101;//推送投屏请求ACTION值
    public static final int ACTION_CAST_ACCEPT = 102;//允许投屏
    public static final int ACTION_CAST_REJECT = 103;//拒绝投屏
    public static final int ACTION_PULL_CAST_REQUEST = 104;//拉取投屏请求ACTION值
    public static final int ACTION_PULL_CAST_ACCEPT = 105;//允许拉取投屏
    public static final int ACTION_CAST_STOP = 107;//停止投屏
    public static final int ACTION_SET_QUALITY = 108;//设置画质
    public static final int ACTION_CONTROL_ANDROID = 109;//控制Android
    /**
     * Passes null data, so the resulting message has only the Action and Msg keys.
     */
    private static String getActionMsg(int action, String msg, String logPrefix) {
        return getActionMsg(action, msg, logPrefix, null);
    }

    /**
     * For quality 2 the result holds Action 108, Msg "" and Data {"Quality":2}. A JSONException
     * here is rethrown as an unchecked exception, not just printed as in getActionMsg.
     */
    public static String getSetQualityMsg(int quality) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Quality",  quality);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return getActionMsg(ACTION_SET_QUALITY, "", "getMsg msg:",jsonObject);
    }
    /**
     * A JSONException is only printed, so the method still returns the string of whatever keys
     * were added before the failure.
     */
    private static String getActionMsg(int action, String msg,String logPrefix,Object data){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Action",action);
            if(data != null){
                jsonObject.put("Data",data);
            }
            jsonObject.put("Msg",msg);
            WXCastLog.d(TAG,logPrefix+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static String getAcceptCastMsg(String msg) {
        return getActionMsg(ACTION_CAST_ACCEPT, msg, "getAcceptCastMsg msg:");
    }
    public static String getAcceptPullCastMsg(String msg) {
        return getActionMsg(ACTION_PULL_CAST_ACCEPT, msg, "getAcceptCastMsg msg:");
    }

    /**
     * The caller's text goes into Data, while Msg is always the fixed "control android".
     */
    public static String getControlMsg(String msg) {
        return getActionMsg(ACTION_CONTROL_ANDROID, "control android", "getControlMsg msg:", msg);
    }

    public static String getRefuseCastMsg(String msg) {
        return getActionMsg(ACTION_CAST_REJECT, msg, "getStartCastJson msg:");
    }

    public static String getStopCastMsg(String msg) {
        return getActionMsg(ACTION_CAST_STOP, msg, "getStopCastMsg msg:");
    }
}
