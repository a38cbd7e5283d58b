package com.pelnemex.mirror.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.eventbus.StringEvent;
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager;
import com.pelnemex.mirror.tv.mgr.AmcastManager;
import com.pelnemex.mirror.tv.mirrorreceiver.TvAMCastPlayActivity;
import com.pelnemex.mirror.tv.mirrorreceiver.TvAirPlayActivity;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.dlnareceiver.DlnaReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The home screen as the app starts it: mirror sessions open their players, renames reach the receivers. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final AtomicInteger mirrorEvents = new AtomicInteger();
    private HomeActivity home;

    @Subscribe
    public void onMirrorEvent(MirrorEvent event) {
        mirrorEvents.incrementAndGet();
    }

    @Before
    public void setUp() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EventBus.getDefault().register(this);
        // The home screen registers its receiver callbacks 500 ms after it is created.
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private Intent nextStartedActivity() throws Exception {
        for (int i = 0; i < 50; i++) {
            // The home screen opens the player 10 ms after the receiver reports the start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent = shadowOf(home).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aPhonesAndAnAppleDevicesMirrorOpenTheirPlayers() throws Exception {
        // What the AMCast and AirPlay receivers report when a sender's mirror starts.
        AmcastManager.getInstance().onCastStart("192.168.1.50");
        Intent amcast = nextStartedActivity();
        assertNotNull(amcast);
        assertEquals(TvAMCastPlayActivity.class.getName(), amcast.getComponent().getClassName());

        AirplayReceiverManager.getInstance().onMirrorStart("192.168.1.51");
        Intent airplay = nextStartedActivity();
        assertNotNull(airplay);
        assertEquals(TvAirPlayActivity.class.getName(), airplay.getComponent().getClassName());
        assertTrue(mirrorEvents.get() >= 2);
    }

    @Test
    public void aRenameShowsTheNameAndReachesTheReceivers() {
        EventBus.getDefault().post(new StringEvent("Living room"));
        ShadowLooper.idleMainLooper();
        assertEquals("Living room", ((TextView) home.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Pelnemex[Living room]", DlnaReceiver.getInstance().getName());
    }
}
