/*
 * Starts the media renderer on loopback before each test and drives it over UPnP through
 * DmrControlPoint, checking that AVTransport actions reach MusicPlayerActivity. Each test
 * registers media info for SONG with ShadowMediaPlayer and opens the player with an intent
 * carrying a MusicInfo. It then sends SOAP actions and idles the main looper so the player's state
 * has caught up before the assertions. The renderer is a shared singleton, so stopRenderer has to
 * run after every test to leave it free for the next startRenderer.
 */
package com.pelnemex.dlnasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnasdk.application.DlnaApplication;
import com.pelnemex.dlnasdk.manager.DlnaManager;
import com.pelnemex.dlnasdk.manager.DlnaServiceManager;
import com.pelnemex.dlnasdk.model.MusicInfo;
import com.pelnemex.mirror.tv.dlna.MusicPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class DlnaRendererTest {
    /**
     * Used only as the key for ShadowMediaPlayer.addMediaInfo; the shadow player takes its
     * duration from the registered info and does not load the URL.
     */
    private static final String SONG = "http://127.0.0.1:9/song.mp3";

    @Before
    public void startRenderer() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is given the friendly name that the description check looks for, and the
        // host info is set to the loopback address; both happen before startDmr.
        DlnaReceiver.getInstance().init(app, "Pelnemex[TV]");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        DlnaApplication.getInstance().setHostInfo("localhost", loopback.getHostAddress(), loopback);
        DlnaServiceManager.getInstance().startDmr();
    }

    @After
    public void stopRenderer() {
        DlnaServiceManager.getInstance().stopDmr();
    }

    @Test
    public void senderPausesAndResumesTheOpenMusicPlayer() throws Exception {
        DmrControlPoint cp = new DmrControlPoint();
        assertTrue(cp.getDescription().contains("<friendlyName>Pelnemex[TV]</friendlyName>"));

        // Registers a track of 180 000 ms (3:00) with a preparation delay of 0, which the
        // assertion below relies on when it expects the player to be playing right after setup().
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        MusicInfo info = new MusicInfo(SONG, "Song", "Album", null, "Singer");
        ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent().putExtra("musicInfo", info)).setup();
        MusicPlayerActivity player = controller.get();
        assertTrue(player.isPlaying());
        // The state the renderer reports has to match the activity before any action is sent.
        assertEquals("PLAYING", DmrControlPoint.value(cp.call("AVTransport", "GetTransportInfo", ""),
                "CurrentTransportState"));

        cp.call("AVTransport", "Pause", "");
        // Runs whatever the action posted to the main thread before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals("PAUSED_PLAYBACK", DmrControlPoint.value(cp.call("AVTransport", "GetTransportInfo", ""),
                "CurrentTransportState"));

        // Play needs a Speed argument, and 1 means normal speed.
        cp.call("AVTransport", "Play", "<Speed>1</Speed>");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        controller.destroy();
    }

    @Test
    public void senderSeekKeepsTheTrackPlayingAtTheNewPosition() throws Exception {
        DmrControlPoint cp = new DmrControlPoint();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent().putExtra("musicInfo", new MusicInfo(SONG, "Song", null, null, null))).setup();

        // The target 0:01:30 is 1 × 60 + 30 = 90 s, and the next assertion reads it from the
        // player as 90 000 ms.
        cp.call("AVTransport", "Seek", "<Unit>REL_TIME</Unit><Target>0:01:30</Target>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90_000, controller.get().getCurrentPosition());
        String info = cp.call("AVTransport", "GetTransportInfo", "");
        assertEquals("PLAYING", DmrControlPoint.value(info, "CurrentTransportState"));
        // RelTime comes back in the same H:MM:SS form that the seek sent.
        assertEquals("0:01:30", DmrControlPoint.value(cp.call("AVTransport", "GetPositionInfo", ""), "RelTime"));
        controller.destroy();
    }

    @Test
    public void badSeekTargetIsRefusedWithUpnpError() throws Exception {
        DmrControlPoint cp = new DmrControlPoint();
        try {
            cp.call("AVTransport", "Seek", "<Unit>REL_TIME</Unit><Target>later</Target>");
            fail("seek to a non-time target was accepted");
        } catch (DmrControlPoint.SoapFault e) {
            // call() turns the renderer's non-200 reply into SoapFault, so the status and the UPnP
            // errorCode in the fault body can both be checked.
            assertEquals(500, e.status);
            assertEquals("711", DmrControlPoint.value(e.body, "errorCode"));
        }
        // A refused action must not stop the DLNA manager.
        assertTrue(DlnaManager.getInstance().isStarted());
    }
}
