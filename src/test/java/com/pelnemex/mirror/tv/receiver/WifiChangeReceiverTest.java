/*
 * Feeds `WifiChangeReceiver` broadcasts directly and records the `BooleanEvent` values it posts on
 * the default EventBus. Only a Wi-Fi state of disabled posts anything, and it posts false.
 */
package com.pelnemex.mirror.tv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pelnemex.mirror.tv.eventbus.BooleanEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiChangeReceiverTest {

    private final List<Boolean> posted = new ArrayList<>();

    @Subscribe
    public void onWifiEvent(BooleanEvent event) {
        posted.add(event.getValue());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a Wi-Fi state-changed intent carrying the given state and calls `onReceive` directly,
     * without the system broadcast path.
     */
    private void receive(int wifiState) {
        Intent intent = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, wifiState);
        new WifiChangeReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void wifiTurnedOffPostsDisconnected() {
        receive(WifiManager.WIFI_STATE_DISABLED);
        assertEquals(List.of(false), posted);
    }

    @Test
    public void otherWifiStatesPostNothing() {
        receive(WifiManager.WIFI_STATE_ENABLED);
        // A network-state broadcast with no extras must not post either.
        new WifiChangeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertTrue(posted.isEmpty());
    }
}
