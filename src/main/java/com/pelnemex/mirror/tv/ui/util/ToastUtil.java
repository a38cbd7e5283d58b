/*
 * Shows short or long toasts from a string resource or from text, and returns silently when the
 * context is null. The Now variants call Toast directly on the calling thread, while showToastSafe
 * and showToastOnMainThread go through a shared main-looper handler when called from another
 * thread.
 */
package com.pelnemex.mirror.tv.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toast消息提示
 */

public class ToastUtil {


    /**
     * Created once per process on the main looper; its handleMessage does nothing, so only posted
     * Runnables have any effect.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
        }
    };

    public static void showToast(final Context context, @StringRes int resourceId) {
        if( context == null ) {
            return;
        }

        showToastNow(context, context.getString(resourceId), false);
    }

    public static void showToastSafe(final Context context, @StringRes int resourceId) {
        if( context == null ) {
            return;
        }

        showToastOnMainThread(context, context.getString(resourceId), false);
    }

    public static void showToastOnMainThread(final Context context, final String text, final boolean long_toast) {
        if( context == null ) {
            return;
        }

        // On the context's main thread the toast is shown at once instead of being queued behind
        // other main-thread work.
        if (Thread.currentThread().getId() == context.getMainLooper().getThread().getId()) {
            showToastNow(context, text, long_toast);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastNow(context, text, long_toast);
            }
        });
    }

    public static void showToastText(Context context, String text) {
        showToastNow(context, text, false);
    }
    public static void showToastNow(Context context, String text, boolean long_toast) {
        if( context == null ) {
            return;
        }
        Toast.makeText(context, text, long_toast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
