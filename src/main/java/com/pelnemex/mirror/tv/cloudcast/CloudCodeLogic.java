/*
 * Obtains and stores the TV's cloud mirror code in two asynchronous network steps. An anonymous
 * login returns an API token, and that token is posted with the device id and display name to the
 * mirror code endpoint. On a 200 status, the response's data field is handed to CloudAuthManager
 * to save. Other statuses, parse failures and transport errors are only logged, and nothing is
 * returned to the caller.
 */
package com.pelnemex.mirror.tv.cloudcast;

import android.os.Build;

import androidx.annotation.NonNull;

import com.pelnemex.sdk.utils.DeviceUtil;
import com.pelnemex.common.business.api.ApiConfig;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudAuthManager;
import com.pelnemex.mirror.tv.http.AccountApi;
import com.pelnemex.mirror.tv.http.ResultCallback;
import com.pelnemex.mirror.tv.model.AnonymousUser;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCodeLogic {


    private static String TAG = CloudCodeLogic.class.getSimpleName();

    /**
     * Logs in with fixed client strings, the SDK level as text and the device id; if the login
     * fails, the chain stops there and no mirror code is requested.
     */
    public static void requestTvCloudCode() {
        WXCastLog.d(TAG, "getTVCloudCode: ");
        AccountApi.INSTANCE.loginAnonymously("AndroidTV",
                "Android",
                Build.VERSION.SDK_INT + "",
                DeviceUtil.getDeviceId(GlobalApplication.getAppContext()),
                new ResultCallback<AnonymousUser>() {
                    @Override
                    public void onSuccess(AnonymousUser data) {
                        WXCastLog.d(TAG, "getTVCloudCode onSuccess");
                        // The token from the anonymous user is the only value carried into the
                        // second request.
                        loadUserCloudCode(data.getApiToken());

                    }

                    @Override
                    public void onError(int code, int status, @NonNull String message) {
                        WXCastLog.e(TAG, "getTVCloudCode onFail: " + message);
                    }
                });
    }


    /**
     * The URL is the API base URL plus a fixed path, and the request goes through the OkHttpUtils
     * client that GlobalApplication installs. If a put throws, the body is still sent with
     * whatever fields were added before the failure.
     */
    public static void requestMirrorCode(String apiToken, com.zhy.http.okhttp.callback.Callback callback) {
        String requestUrl = ApiConfig.getBaseUrl().concat("/base/support/mirror/code");
        PostStringBuilder builder = OkHttpUtils.postString().url(requestUrl);
        builder.addHeader("Content-Type", "application/json");
        JSONObject body = new JSONObject();
        try {
            body.put("api_token", apiToken);
            body.put("hash", DeviceUtil.getDeviceId(GlobalApplication.getAppContext()));
            body.put("device", "android");
            body.put("region", "");
            body.put("name", GlobalApplication.deviceDisplayName);
        } catch (JSONException e) {
            WXCastLog.e(TAG, "获取投屏码 json参数错误");
            e.printStackTrace();
        }
        builder.content(body.toString());
        builder.build().execute(callback);
    }


    /**
     *  获取投屏码并保存
     */
    public static void loadUserCloudCode(String userToken) {
        requestMirrorCode(userToken, new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void onResponse(String responseStr, int id) {
                // A null response is ignored without logging.
                if (responseStr == null)
                    return;
                try {
                    WXCastLog.d("responseStr", responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // optInt yields 0 when "status" is missing or not numeric, so such a response
                    // takes the error branch and logs the message.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // If data holds a JSON object, optString returns its JSON text, which is
                        // what CloudAuthManager receives.
                        String data = jsonObject.optString("data");

                        CloudAuthManager.getInstance().saveAuthInfoJson(data);
                    } else {
                        WXCastLog.e(TAG, "message:" + jsonObject.optString("message"));
                    }

                } catch (Exception e) {
                    WXCastLog.e(TAG, "解析错误");
                    WXCastLog.e(TAG, e.toString());
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WXCastLog.e(e, TAG + " loadUserCloudCode onError: ");
            }
        });
    }


}
