/*
 * Checks that VipDataHolder writes a VipInfo to the vipData file without the license text showing
 * in its bytes, and stores an entry under vipData in the wx_sp_db preferences. It also checks that
 * whatever SafeFileStore saved is read back on load, and that clear drops both the file and the
 * entry. Each test first starts the app's modules through the startup provider, then deletes the
 * file and empties the preferences so nothing from an earlier run is read. Saves and loads finish
 * off the test thread, so each step is awaited by polling.
 */
package com.dratalor.commondata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratalor.commondata.bean.VipInfo;
import com.dratalor.commondata.util.SafeFileStore;

import androidx.startup.InitializationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VipDataHolderTest {

    private Context app;
    private File file;

    @Before
    public void startModules() {
        // Running InitializationProvider runs the androidx.startup initializers, which is how
        // CommonDataManager gets the context read on the next line, so that read must come after
        // this call.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The modules keep the context they were started with.
        app = CommonDataManager.getInstance().getContext();
        file = new File(app.getFilesDir(), "vipData");
        file.delete();
        // commit rather than apply, so the preferences are already empty when the test body
        // starts.
        app.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Polls up to 200 times at 20 ms, about 4 seconds, then asserts once more, so a condition that
     * never holds fails the test instead of passing silently.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String storedKey() {
        return app.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE).getString("vipData", null);
    }

    @Test
    public void vipIsSavedEncryptedAndLoadedBack() throws Exception {
        VipInfo vip = new VipInfo();
        vip.setLicenseType("lifetime_license");
        vip.setActivated(1);
        VipDataHolder.INSTANCE.saveVip(vip);
        // The save is asynchronous, and both the file and the preference entry must exist before
        // the file is read.
        waitFor(() -> file.isFile() && storedKey() != null);
        String onDisk = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertFalse(onDisk.contains("lifetime_license"));

        // What another run of the app stored under a new random key is read back on load.
        VipInfo other = new VipInfo();
        other.setLicenseType("year_license");
        other.setRemainDays(12);
        new SafeFileStore().saveObject(app, other, "vipData");
        VipDataHolder.INSTANCE.loadAsync();
        // loadAsync replaces the held VipInfo later, and equality with other is the sign that the
        // load has finished.
        waitFor(() -> other.equals(VipDataHolder.INSTANCE.getVip()));
        assertEquals(12, VipDataHolder.INSTANCE.getVip().getRemainDays());
    }

    @Test
    public void clearForgetsVipAndRemovesItsFile() throws Exception {
        VipDataHolder.INSTANCE.saveVip(new VipInfo());
        waitFor(() -> file.isFile() && storedKey() != null);
        // clear empties the in-memory value at once, as the next assert checks, but the file and
        // preference entry go away later, hence the wait.
        VipDataHolder.INSTANCE.clear();
        assertNull(VipDataHolder.INSTANCE.getVip());
        waitFor(() -> !file.exists() && storedKey() == null);
    }
}
