/*
 * Stand-in for okhttputils' RequestCall (library not served): runs one built request on the
 * shared client, synchronously or with a Callback whose results are delivered on the main looper.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static volatile String userAgent;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Sets the User-Agent sent with every later request (the app's fork has this). */
    public static void resetUserAgent(String agent) {
        userAgent = agent;
    }

    private Call newCall() {
        Request r = request;
        if (userAgent != null) {
            r = r.newBuilder().header("User-Agent", userAgent).build();
        }
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(r);
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Unlike okhttputils, a null callback is not swapped for a no-op default.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Always 0 here, where okhttputils passes the id set on the request builder.
        final int id = 0;
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!callback.validateReponse(r, id)) {
                        IOException e = new IOException("request failed, response's code is : " + r.code());
                        main.post(() -> callback.onError(call, e, id));
                        return;
                    }
                    T result = callback.parseNetworkResponse(r, id);
                    main.post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, id));
                }
            }
        });
    }
}
