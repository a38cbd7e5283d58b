/*
 * Tests the cloud-cast path against a StandInServer. The TV gets a code, joins the gateway socket,
 * receives a phone's share request, opens the RTC room, and reports its joins and stops back to
 * the gateway. startSocketAndWaitForCode starts RtcSocketService the way the system would and
 * waits until the server sees the TV's code. Later checks read the server's list of gateway
 * actions while holding that list's lock. This class's own waitUntil and runFor move the main
 * looper's clock forward 100 ms per round, so delayed posts such as timers come due. tearDown
 * destroys the service only when a test started it.
 */
package com.pelnemex.mirror.tv.cloudcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelnemex.common.business.api.ApiConfig;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudAuthManager;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudWebSocketManager;
import com.pelnemex.mirror.tv.cloudcast.rtc.RtcEventListener;
import com.pelnemex.mirror.tv.eventbus.ResultEvent;
import com.pelnemex.mirror.tv.ui.activity.RTCRoomswActivity;
import com.pelnemex.mirror.tv.util.ObserverHub;
import com.pelnemex.mirror.tv.util.ValueListener;
import com.pelnemex.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.function.BooleanSupplier;

/**
 * Cloud cast against the stand-in server: the TV's code and its gateway socket, a phone's share
 * request, and the RTC room that a started share opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CloudCastTest {
    private StandInServer server;
    /**
     * Set only by startSocketAndWaitForCode and null in tests that never start the socket, which
     * is why tearDown checks it.
     */
    private ServiceController<RtcSocketService> service;

    @Before
    public void setUp() {
        server = new StandInServer().start(0);
        // Both URLs point at the server before any service starts.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
        System.setProperty(CloudWebSocketManager.GATEWAY_URL_PROPERTY, server.getSocketUrl());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        System.clearProperty(CloudWebSocketManager.GATEWAY_URL_PROPERTY);
    }

    /** As the home screen does on resume; the system then starts the service it asked for. */
    private String startSocketAndWaitForCode() {
        Application app = RuntimeEnvironment.getApplication();
        // Requests the service the way the home screen does; Robolectric only records the start.
        RtcSocketService.startRtcSocket();
        // The application has started the receivers' services before this one.
        Intent started;
        // Skips intents for services the application started earlier. It stops at the first
        // RtcSocketService intent or when the queue is empty.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !RtcSocketService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(RtcSocketService.class.getName(), started.getComponent().getClassName());
        // Calling create() and then startCommand with flags 0 and startId 1 runs the service as
        // the system would.
        service = Robolectric.buildService(RtcSocketService.class, started).create().startCommand(0, 1);
        // The first socket has no Auth: the gateway answers 101, the TV logs in anonymously, gets
        // a code and reconnects with its Auth.
        waitUntil("the TV's socket to join with its code", () ->
                !CloudAuthManager.getInstance().getAuthCode().isEmpty()
                        && server.connectedCodes().contains(CloudAuthManager.getInstance().getAuthCode()));
        return CloudAuthManager.getInstance().getAuthCode();
    }

    @Test
    public void codeFromServerJoinsTheGatewayAndShareRequestsReachTheObservers() throws Exception {
        final List<ResultEvent> events = new ArrayList<>();
        // Keeps only ResultEvents with code 201 and ignores every other value the observers
        // receive.
        ValueListener listener = v -> {
            if (v instanceof ResultEvent && ((ResultEvent) v).getCode() == 201) {
                events.add((ResultEvent) v);
            }
        };
        // The hub is a shared instance, so the listener is removed in finally even when an
        // assertion fails.
        ObserverHub.INSTANCE.addObserver(listener);
        try {
            String code = startSocketAndWaitForCode();
            // The code must be exactly 9 characters long.
            assertEquals(9, code.length());

            server.requestShare(code, "phone-room");
            waitUntil("the share request", () -> !events.isEmpty());
            // The event message is JSON, and its channel_name is the room the phone asked for.
            assertEquals("phone-room", new JSONObject(events.get(0).getMessage()).getString("channel_name"));
        } finally {
            ObserverHub.INSTANCE.removeObserver(listener);
        }
    }

    @Test
    public void roomJoinsTheChannelAndLeavesWhenThePhoneStops() {
        String code = startSocketAndWaitForCode();
        final List<String> joined = new ArrayList<>();
        RtcEventListener rtc = new RtcEventListener() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                // Records each join as channel/uid.
                joined.add(channel + "/" + uid);
            }
        };
        RtcEngineManager.getInstance().addListener(rtc);
        try {
            ActivityController<RTCRoomswActivity> room = openRoom(code);
            waitUntil("joinSuccess at the gateway", () -> lastAction("joinSuccess") != null);
            // openRoom passes the code parsed as an int as userId, so a code such as 123456789
            // gives "phone-room/123456789".
            assertEquals("phone-room/" + code, joined.get(0));
            assertEquals("phone-room", channelOf(lastAction("joinSuccess")));

            server.stopShare(code, "phone-room");
            waitUntil("stopShare at the gateway", () -> lastAction("stopShare") != null);
            assertEquals("phone-room", channelOf(lastAction("stopShare")));
            // The phone's stopShare makes the room finish.
            assertTrue(room.get().isFinishing());
            // The engine's leave report that follows sends no second stopShare.
            runFor(500);
            // The count covers the whole action log, so any repeat of stopShare fails here.
            assertEquals(1, countActions("stopShare"));
            room.destroy();
        } finally {
            RtcEngineManager.getInstance().removeListener(rtc);
        }
    }

    /** What the home screen starts on status 110 for this TV's code. */
    private static ActivityController<RTCRoomswActivity> openRoom(String code) {
        // The extras are userId as an int, the room name and the token.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RTCRoomswActivity.class)
                .putExtra("userId", Integer.parseInt(code))
                .putExtra("room", "phone-room")
                .putExtra("token", "rtc-token");
        return Robolectric.buildActivity(RTCRoomswActivity.class, intent).setup();
    }

    @Test
    public void sessionTimerArmedBeforeBackSendsNoSecondStopShare() {
        String code = startSocketAndWaitForCode();
        ActivityController<RTCRoomswActivity> room = openRoom(code);
        waitUntil("joinSuccess at the gateway", () -> lastAction("joinSuccess") != null);
        // Status 206 from the gateway, as RtcSocketService passes it on: arms the 15 s session timer.
        ResultEvent event = new ResultEvent();
        event.setCode(206);
        // Delivered through the same hub that RtcSocketService uses.
        ObserverHub.INSTANCE.notifyObservers(event);

        // The back press sends the one stopShare that is waited for below.
        room.get().onBackPressed();
        waitUntil("stopShare at the gateway", () -> lastAction("stopShare") != null);
        // The room is destroyed before the 15 s timer would fire.
        room.pause().stop().destroy();
        // Moves the looper clock forward 16 s, past the 15 s timer, so the timer would run now if
        // it were still armed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        runFor(500);
        // Exactly one stopShare, from the back press and none from the timer.
        assertEquals(1, countActions("stopShare"));
    }

    @Test
    public void refusedCodeRequestKeepsTheCodeAndTellsNoOne() {
        // The code from before the request, which must be unchanged afterwards.
        String before = CloudAuthManager.getInstance().getAuthCode();
        final List<Object> notified = new ArrayList<>();
        // Records every notification from CloudAuthManager.
        Observer observer = (o, arg) -> notified.add(o);
        CloudAuthManager.getInstance().addObserver(observer);
        try {
            // A token the server never handed out: it answers 401 instead of a code.
            CloudCodeLogic.loadUserCloudCode("token-the-server-never-gave");
            // Lets 1.5 s of real time pass so the refused answer arrives and is handled.
            runFor(1500);
            // The refused request must neither notify observers nor replace the code.
            assertTrue(notified.isEmpty());
            assertEquals(before, CloudAuthManager.getInstance().getAuthCode());
        } finally {
            CloudAuthManager.getInstance().deleteObserver(observer);
        }
    }

    /**
     * Scans the action log from newest to oldest and returns null if the action was never sent.
     */
    private JsonObject lastAction(String action) {
        // Server threads append to this list, so reads hold the list's lock.
        synchronized (server.getCloudActions()) {
            for (int i = server.getCloudActions().size() - 1; i >= 0; i--) {
                JsonObject json = server.getCloudActions().get(i);
                if (action.equals(json.get("action").getAsString())) {
                    return json;
                }
            }
        }
        return null;
    }

    /**
     * Counts every recorded action with this name, holding the same lock.
     */
    private int countActions(String action) {
        int count = 0;
        synchronized (server.getCloudActions()) {
            for (JsonObject json : server.getCloudActions()) {
                if (action.equals(json.get("action").getAsString())) {
                    count++;
                }
            }
        }
        return count;
    }

    private static String channelOf(JsonObject action) {
        // Each action carries its room as data.channel_name.
        return action.getAsJsonObject("data").get("channel_name").getAsString();
    }

    /** Runs the main looper for a while, for checks that something does not happen. */
    private static void runFor(long millis) {
        // Each round moves the looper clock forward 100 ms and sleeps 20 ms. 500 ms of real time
        // is therefore at most about 25 rounds, which moves the looper clock up to roughly 2.5 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the test as a failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, its clock moving on, until cond holds. */
    private static void waitUntil(String what, BooleanSupplier cond) {
        // Allows 10 s of real time. Each round moves the looper clock forward 100 ms, so delayed
        // main-thread work comes due while the test waits.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked after each idle, so a state reached in the first round
            // returns at once.
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
