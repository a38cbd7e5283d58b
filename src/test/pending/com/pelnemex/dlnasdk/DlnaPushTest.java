package com.pelnemex.dlnasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnasdk.application.DlnaApplication;
import com.pelnemex.dlnasdk.manager.DlnaServiceManager;
import com.pelnemex.dlnasdk.model.MusicInfo;
import com.pelnemex.dlnasdk.model.VideoInfo;
import com.pelnemex.mirror.tv.dlna.ImageDisplayActivity;
import com.pelnemex.mirror.tv.dlna.MusicPlayerActivity;
import com.pelnemex.mirror.tv.dlna.VideoPlayerActivity;
import com.pelnemex.mirror.tv.mirrorreceiver.DLNAReceiverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;

/**
 * Kept in src/test/pending until DLNAReceiverManager and VideoPlayerActivity are in the build
 * (they wait for SettingsManager and AirplayAdvanceLog); then move it to src/test/java beside
 * DmrControlPoint. It passed with both brought in.
 *
 * A sender on 127.0.0.1 pushes media to the renderer that DLNAReceiverManager starts; the
 * manager's callback opens the matching player.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaPushTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DlnaReceiver.getInstance().init(app, "Pelnemex[TV]");
        DlnaApplication.getInstance().setHostInfo(null, null, null);
        DLNAReceiverManager.getInstance().startReceiver();
        // The manager publishes the host on its thread, then startDmr runs on the main looper:
        // the renderer is pointed at 127.0.0.1 in between.
        waitFor(() -> DlnaApplication.getInstance().getHostAddress() != null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        DlnaApplication.getInstance().setHostInfo("localhost", loopback.getHostAddress(), loopback);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return DLNAReceiverManager.dmrStarted;
        });
    }

    @After
    public void stop() {
        DLNAReceiverManager.getInstance().stopServer();
    }

    private Intent push(String uri, String upnpClass) throws Exception {
        String didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"1\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>Holiday</dc:title><upnp:artist>Band</upnp:artist><upnp:album>Live</upnp:album>"
                + "<upnp:class>" + upnpClass + "</upnp:class><res>" + uri + "</res></item></DIDL-Lite>";
        DmrControlPoint cp = new DmrControlPoint();
        cp.call("AVTransport", "SetAVTransportURI", "<CurrentURI>" + DmrControlPoint.escape(uri)
                + "</CurrentURI><CurrentURIMetaData>" + DmrControlPoint.escape(didl) + "</CurrentURIMetaData>");
        cp.call("AVTransport", "Play", "<Speed>1</Speed>");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no player opened", started);
        return started;
    }

    @Test
    public void pushedVideoOpensTheVideoPlayer() throws Exception {
        Intent intent = push("http://127.0.0.1:9/movie.mp4?x=1&y=2", "object.item.videoItem.movie");
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoInfo info = (VideoInfo) intent.getSerializableExtra("videoInfo");
        assertEquals("http://127.0.0.1:9/movie.mp4?x=1&y=2", info.getPlayUri());
        assertEquals("Holiday", info.getTitle());
    }

    @Test
    public void pushedAudioOpensTheMusicPlayerWithItsMetadata() throws Exception {
        Intent intent = push("http://127.0.0.1:9/song.mp3", "object.item.audioItem.musicTrack");
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        MusicInfo info = (MusicInfo) intent.getSerializableExtra("musicInfo");
        assertEquals("Band", info.getSinger());
        assertEquals("Live", info.getAlbum());
    }

    @Test
    public void pushedPhotosOpenTheViewerWithTheSessionsList() throws Exception {
        push("http://127.0.0.1:9/a.jpg", "object.item.imageItem.photo");
        Intent intent = push("http://127.0.0.1:9/b.jpg", "object.item.imageItem.photo");
        assertEquals(ImageDisplayActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) intent.getSerializableExtra("mListPhotos");
        assertEquals(2, list.size());
        assertEquals(1, intent.getIntExtra("mCurrentPosition", -1));
    }

    @Test
    public void afterARenameTheRendererHasTheNewNameAndStillOpensPlayers() throws Exception {
        DLNAReceiverManager.getInstance().setServerName("Pelnemex[Living room]");
        DLNAReceiverManager.getInstance().restartServer();
        // The restart runs on its own thread: stop, then start again through the main looper.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                return new DmrControlPoint().getDescription().contains("Pelnemex[Living room]");
            } catch (Exception e) {
                return false;
            }
        });
        Intent intent = push("http://127.0.0.1:9/song.mp3", "object.item.audioItem.musicTrack");
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
