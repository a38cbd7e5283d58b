package com.pelnemex.mirrorcast.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification access of this app.
 */
public class NotificationUtil {

    /**
     * True when this app may read notifications (its notification listener is enabled).
     */
    public static boolean isNotifyMsgEnabled(Context context) {
        return context != null && NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }
}
