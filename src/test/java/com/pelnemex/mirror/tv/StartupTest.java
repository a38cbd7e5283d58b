/*
 * Checks what the app does at process start: the androidx.startup initializers, GlobalApplication
 * as the app context, the MirrorWebService socket that phones connect to, and toasts built from
 * app resources. The service test finds the service's intent in Robolectric's started-service
 * queue and creates the service. It then waits for the event bus and connects a plain socket to
 * the service's port.
 */
package com.pelnemex.mirror.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import com.dratalor.commondata.CommonDataManager;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.event.MirrorEventBus;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirror.tv.ui.util.ToastUtil;
import com.pelnemex.tracker.TrackerManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.Socket;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void manifestStartupRunsTheModuleInitializers() {
        // Robolectric creates no providers by itself; this is the one the system would start.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Non-null contexts in both modules show that their initializers ran.
        assertNotNull(CommonDataManager.getInstance().getContext());
        assertNotNull(TrackerManager.getContext());
    }

    @Test
    public void applicationStartsTheChannelServiceThatPhonesConnectTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GlobalApplication);
        assertSame(app, GlobalApplication.getAppContext());
        // Robolectric records started services without creating them; create it as the system would.
        Intent started;
        // Takes started intents until it reaches MirrorWebService. If the queue runs out first,
        // the assertion fails instead of the loop running forever.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the channel service was not started", started);
        } while (!MirrorWebService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<MirrorWebService> service =
                Robolectric.buildService(MirrorWebService.class, started).create().startCommand(0, 1);
        // Waits up to 10 s; a timeout does not fail the test here and leaves the outcome to the
        // connect below.
        long end = System.currentTimeMillis() + 10_000;
        while (!MirrorEventBus.getInstance().isRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A successful connect shows that something accepts connections on MirrorWebService.port
        // on loopback.
        try (Socket phone = new Socket("127.0.0.1", MirrorWebService.port)) {
            assertTrue(phone.isConnected());
        }
        service.destroy();
    }

    @Test
    public void toastShowsTheAppsOwnStringResource() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.showToast(app, R.string.app_name);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        // Fixes the resource value itself, not only the fact that the toast used that resource.
        assertEquals("Mirror TV", ShadowToast.getTextOfLatestToast());
    }
}
