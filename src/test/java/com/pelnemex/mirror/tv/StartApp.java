/*
 * Boots the whole app under Robolectric and captures its home screen. It starts StandInServer on a
 * free loopback port, points the API base URL and cloud gateway properties at it, and reports a
 * connected Wi-Fi network. Next it builds HomeActivity and creates the two services the app asked
 * to start, because Robolectric only records such requests. After it waits for a cloud auth code
 * and lets the looper settle, it walks the view tree for visible texts, prints them, checks the
 * connection code, and renders the decor view to a PNG.
 */
package com.pelnemex.mirror.tv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.common.business.api.ApiConfig;
import com.pelnemex.mirror.tv.cloudcast.RtcSocketService;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudAuthManager;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudWebSocketManager;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirror.tv.ui.activity.HomeActivity;
import com.pelnemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the system would: GlobalApplication, then the launcher HomeActivity on a
 * 1920x1080 TV screen. Prints the texts the screen shows and writes target/home-screen.png.
 * README: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void startsTheHomeScreen() throws Exception {
        // Robolectric creates the manifest's application class before the test body runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        // The maker's servers: the stand-in on 127.0.0.1.
        StandInServer server = new StandInServer().start(0);
        // Both properties are set before HomeActivity is built, so anything that reads them during
        // startup sees the local server.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
        System.setProperty(CloudWebSocketManager.GATEWAY_URL_PROPERTY, server.getSocketUrl());
        // This has to run before the activity is built, because the Wi-Fi state and address must
        // already be in place when the screen comes up.
        joinWifi("HomeNet", "192.168.1.23");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The system answers a CONNECTIVITY_ACTION registration with the current state, and
        // creates the services the app started (the channel service, the cloud-cast socket).
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Application app = RuntimeEnvironment.getApplication();
        // Empties the started-service queue; each intent is returned only once, and any service
        // other than these two is never created.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            if (name.equals(MirrorWebService.class.getName())) {
                // Calling create() and then startCommand with flags 0 and startId 1 reproduces the
                // system starting the service.
                Robolectric.buildService(MirrorWebService.class, started).create().startCommand(0, 1);
            } else if (name.equals(RtcSocketService.class.getName())) {
                Robolectric.buildService(RtcSocketService.class, started).create().startCommand(0, 1);
            }
        }
        // Waits at most 100 rounds of about 50 ms each, roughly 5 s, for a cloud auth code; the
        // test continues even if no code arrives.
        for (int i = 0; i < 100 && CloudAuthManager.getInstance().getAuthCode().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Runs 20 more rounds, about 1 s, so updates posted to the main looper reach the views
        // before they are read.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        // Texts are collected in depth-first view order.
        collectTexts(root, texts);
        System.out.println("Home screen shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // At least one visible TextView with non-empty text must exist.
        assertFalse(texts.isEmpty());
        // The connection code of 192.168.1.23: the last two parts in hex.
        assertTrue(texts.contains("0117"));

        // The bitmap takes the size of the laid-out decor view. With w960dp-h540dp at xhdpi (2 px
        // per dp) that is 1920 × 1080.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /** The TV is on a Wi-Fi network with this name and address. */
    @SuppressWarnings("deprecation")
    private static void joinWifi(String ssid, String ip) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The arguments are detailed state, type, subtype, availability and state; together they
        // mark Wi-Fi as available and connected.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Setting both the per-type entry and the active network means code that asks either way
        // sees Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(ssid);
        // getByName parses a literal IP address without a DNS lookup.
        shadowInfo.setInetAddress(InetAddress.getByName(ip));
        // The WifiManager shadow returns this info from every later getConnectionInfo call.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Newlines are replaced with spaces so each text prints on one
        // line and can be matched as a whole.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
