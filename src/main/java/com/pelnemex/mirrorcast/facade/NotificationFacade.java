/*
 * Builds the ongoing notification of the screen-cast foreground service from MirrorCastApplication
 * state. The device name becomes the title and the channel name, a configured icon is used when
 * set, and the stored intent becomes the tap action. Each call builds a new Notification and, on
 * Android O and later, registers the channel first.
 */
package com.pelnemex.mirrorcast.facade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelnemex.mirrorcast.MirrorCastApplication;

/**
 * The notification of the screen-cast foreground service; tapping it starts the notification
 * intent given to MirrorCastSender.init (a service).
 */
public class NotificationFacade {
    private static final NotificationFacade INSTANCE = new NotificationFacade();
    private static final String CHANNEL_ID = "mirror_cast";

    public static class NotificationHolder {
        public final Notification notification;

        NotificationHolder(Notification notification) {
            this.notification = notification;
        }
    }

    public static NotificationFacade getInstance() {
        return INSTANCE;
    }

    public NotificationHolder getNotification() {
        Context context = MirrorCastApplication.getContext();
        MirrorCastApplication app = MirrorCastApplication.getInstance();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists is allowed, so repeated calls do no harm.
            // The channel name falls back to the id "mirror_cast" when no device name is set, and
            // low importance shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    app.getDeviceName() == null ? CHANNEL_ID : app.getDeviceName(),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The icon choice falls through, with 0 meaning unset at each step: the configured
        // notification icon, then the app's own icon, then the system share icon.
        int icon = app.getNotificationIcon() != 0 ? app.getNotificationIcon()
                : context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_menu_share)
                .setContentTitle(app.getDeviceName())
                .setOngoing(true);
        Intent intent = app.getNotificationIntent();
        if (intent != null) {
            // getService means the stored intent must name a service. FLAG_UPDATE_CURRENT replaces
            // the extras of an earlier PendingIntent with request code 0, and FLAG_IMMUTABLE is
            // required for PendingIntents on Android 12 and later.
            builder.setContentIntent(PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return new NotificationHolder(builder.build());
    }
}
