/*
 * Parses a JSON activation reply into an ActiveResponse with status and message. When status is
 * 200, it also fills ActiveInfo with expire_time and an optional list of name/extra function
 * entries. A JSONException stops parsing and returns the response as filled so far.
 */
package com.pelnemex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.sdk.model.ActiveFunction;
import com.pelnemex.sdk.model.ActiveInfo;
import com.pelnemex.sdk.model.ActiveResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransformUtil {

    public static ActiveResponse transformStr(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        ActiveResponse response = new ActiveResponse();
        try {
            JSONObject object = new JSONObject(source);
            response.setStatus(object.getInt("status"));
            response.setMessage(object.getString("message"));
            // For any status other than 200, data stays unset and only status and message are
            // returned.
            if (response.getStatus() != 200) {
                return response;
            }
            ActiveInfo item = new ActiveInfo();
            JSONObject obj = object.getJSONObject("data");
            item.setExpire_time(obj.getLong("expire_time"));

            if (obj.has("functions")) {
                JSONArray functions = obj.getJSONArray("functions");
                List<ActiveFunction> list = new ArrayList<>();
                for (int i = 0; i < functions.length(); i++) {
                    ActiveFunction function = new ActiveFunction();
                    JSONObject functionJson = functions.getJSONObject(i);
                    function.setName(functionJson.getString("name"));
                    // A missing "extra" becomes "", e.g. {"name":"a"} gives name "a" and extra "".
                    String value = functionJson.has("extra") ? functionJson.getString("extra") : "";
                    function.setExtra(value);
                    list.add(function);
                }
                item.setFunctions(list);
            }
            response.setData(item);
        } catch (JSONException e) {
            Log.e("JSONException", e.toString());
            e.printStackTrace();
        }
        return response;
    }
}
