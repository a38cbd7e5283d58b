/*
 * Listens for connectivity broadcasts and reduces each one to a single flag: connected only when
 * an active network exists and reports itself connected. The flag is logged and then passed to
 * WifiStateObservable, so observers of that object see every change the receiver is told about.
 */
package com.pelnemex.mirror.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnemex.common.logger.AppLogger;

/**
 * On each connectivity change, tells WifiStateObservable whether the device has a connected
 * network now.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast delivered to this receiver is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no system service or no default network, info stays null and connected becomes
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        AppLogger.log("NetBroadcastReceiver", "network connected:" + connected);
        WifiStateObservable.getInstance().setConnected(connected);
    }
}
