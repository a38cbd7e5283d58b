package com.pelnemex.mirror.tv.mirrorreceiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Opened by the notification of the mirror-cast SDK's foreground service: brings the app's
 * launcher screen to the front, then stops.
 */
public class IntentActService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
