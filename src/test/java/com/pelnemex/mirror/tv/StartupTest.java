package com.pelnemex.mirror.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.startup.InitializationProvider;

import com.dratalor.commondata.CommonDataManager;
import com.pelnemex.mirror.tv.ui.util.ToastUtil;
import com.pelnemex.tracker.TrackerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void manifestStartupRunsTheModuleInitializers() {
        // Robolectric creates no providers by itself; this is the one the system would start.
        Robolectric.setupContentProvider(InitializationProvider.class);
        assertNotNull(CommonDataManager.getInstance().getContext());
        assertNotNull(TrackerManager.getContext());
    }

    @Test
    public void toastShowsTheAppsOwnStringResource() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.showToast(app, R.string.app_name);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertEquals("Mirror TV", ShadowToast.getTextOfLatestToast());
    }
}
