/*
 * Converts two Wi‑Fi broadcasts into BooleanEvent posts on the default EventBus. A Wi‑Fi state
 * change posts false only when the new state is WIFI_STATE_DISABLED. A network state change posts
 * true only when its NetworkInfo reports CONNECTED. The two action checks are independent, and
 * each broadcast matches at most one of them. Other states are logged but post nothing, so
 * subscribers see only disabled and connected transitions.
 */
package com.pelnemex.mirror.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.eventbus.BooleanEvent;

import org.greenrobot.eventbus.EventBus;

public class WifiChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra reads as 0, which the switch below does not match unless it equals
            // WIFI_STATE_DISABLED.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            AppLogger.log("WifiChangeReceiver", "wifi change wifiState" + wifiState);
            // Only the disabled state is handled; enabling, enabled and disabling fall through
            // silently.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    EventBus.getDefault().post(new BooleanEvent(false));
                    break;
            }
        }


        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A broadcast without network info is ignored rather than treated as disconnected.
            if (null != parcelableExtra) {
                // The NetworkInfo cast relies on this action carrying that type. The connected
                // state is logged here.
                AppLogger.log("WifiChangeReceiver", "wifi change isConnected" + (((NetworkInfo) parcelableExtra).getState() == NetworkInfo.State.CONNECTED));
                // Posts true only for network-state broadcasts whose state is CONNECTED.
                if (((NetworkInfo) parcelableExtra).getState() == NetworkInfo.State.CONNECTED) {
                    EventBus.getDefault().post(new BooleanEvent(true));
                }
            }
        }
    }
}
