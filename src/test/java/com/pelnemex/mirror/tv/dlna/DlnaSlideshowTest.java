/*
 * Starts the DLNA renderer on the loopback interface and a minimal HTTP server that records each
 * requested path and answers 404. It then opens ImageDisplayActivity on a photo list served from
 * that server. Each test sends an AVTransport Next through a DmrControlPoint and judges which
 * photo the viewer showed by which path it fetched. The server thread and the test thread share
 * the requested list, and waitFor pumps the main looper until a path appears.
 */
package com.pelnemex.mirror.tv.dlna;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnasdk.DmrControlPoint;
import com.pelnemex.dlnasdk.application.DlnaApplication;
import com.pelnemex.dlnasdk.manager.DlnaServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DlnaSlideshowTest {
    /**
     * The server thread writes this list and the test thread reads it, hence a copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private ServerSocket photoServer;

    @Before
    public void start() throws Exception {
        DlnaReceiver.getInstance().init(RuntimeEnvironment.getApplication(), "Pelnemex[TV]");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        DlnaApplication.getInstance().setHostInfo("localhost", loopback.getHostAddress(), loopback);
        DlnaServiceManager.getInstance().startDmr();
        // The sender's photo server: records each path asked for, answers 404.
        photoServer = new ServerSocket(0, 10, loopback);
        // Port 0 picks any free port; the loop ends when stop closes the socket, because accept
        // then throws, the catch swallows it, and isClosed turns true.
        Thread t = new Thread(() -> {
            while (!photoServer.isClosed()) {
                try (Socket s = photoServer.accept()) {
                    String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    // The second token of the request line is the path, so "GET /a.jpg HTTP/1.1"
                    // records "/a.jpg".
                    requested.add(line.split(" ")[1]);
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread does not keep the JVM alive if stop is never reached.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stop() throws Exception {
        DlnaServiceManager.getInstance().stopDmr();
        photoServer.close();
    }

    @Test
    public void senderNextShowsTheFollowingPhoto() throws Exception {
        String base = "http://127.0.0.1:" + photoServer.getLocalPort();
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(base + "/a.jpg", base + "/b.jpg"));
        ActivityController<ImageDisplayActivity> controller = Robolectric.buildActivity(ImageDisplayActivity.class,
                new Intent().putExtra("playURI", photos.get(0)).putExtra("mListPhotos", photos)
                        .putExtra("mCurrentPosition", 0)).setup();
        waitFor("/a.jpg");

        // Next reaches the viewer through the renderer's control interface; idling the main looper
        // lets the activity act on it.
        new DmrControlPoint().call("AVTransport", "Next", "");
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("/b.jpg");
        controller.destroy();
    }

    @Test
    public void afterANewPushToTheOpenViewerNextStillStepsOnePhoto() throws Exception {
        String base = "http://127.0.0.1:" + photoServer.getLocalPort();
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(base + "/a.jpg", base + "/b.jpg", base + "/c.jpg"));
        Intent push = new Intent().putExtra("playURI", photos.get(0)).putExtra("mListPhotos", photos)
                .putExtra("mCurrentPosition", 0);
        ActivityController<ImageDisplayActivity> controller = Robolectric.buildActivity(ImageDisplayActivity.class,
                push).setup();
        // Delivers the same push again to the viewer that is already open; the test checks that
        // this does not make one Next advance two photos.
        controller.newIntent(new Intent(push));
        waitFor("/a.jpg");

        new DmrControlPoint().call("AVTransport", "Next", "");
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("/b.jpg");
        // Waits and idles once more so that a second, unwanted step would have time to request
        // /c.jpg before the assertion runs.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("one Next stepped two photos: " + requested, requested.contains("/c.jpg"));
        controller.destroy();
    }

    /**
     * Polls every 50 ms for up to 5 s and idles the main looper each round so the activity's
     * posted work runs; on failure it lists every path asked for so far.
     */
    private void waitFor(String path) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!requested.contains(path)) {
            assertTrue("photo " + path + " not asked for; asked: " + requested, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
