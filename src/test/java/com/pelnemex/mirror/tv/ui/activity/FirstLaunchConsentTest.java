/*
 * Walks a zh-CN first launch of `HomeActivity`. The policy dialog is shown before the DLNA service
 * starts. Disagree finishes the activity and leaves the first-open flag set. Agree dismisses the
 * dialog, stores the flag as false and lets the receivers start. A re-run of the application's
 * `onCreate` then reads the stored flag, so later launches show no dialog.
 */
package com.pelnemex.mirror.tv.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.pelnemex.common.business.BusinessSdk;
import com.pelnemex.dlnasdk.manager.DlnaServiceManager;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A zh-CN TV's first launch: the consent dialog comes first, and only Agree starts the receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FirstLaunchConsentTest {

    /**
     * Drains the main looper so that pending fragment transactions commit, then looks the dialog
     * up by its tag; the result is null when it isn't shown.
     */
    private static Fragment consent(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentByTag("PolicyDialog");
    }

    @Test
    public void consentComesFirstDisagreeClosesAndAgreeStartsTheReceivers() throws Exception {
        // On a fresh install the local-mirror flag starts as true, which is the state in which the
        // dialog is shown.
        assertTrue(BusinessSdk.getInstance().getLocalMirror());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment dialog = consent(home);
        assertNotNull(dialog);
        // The receivers stay down while consent is pending.
        assertFalse(DlnaServiceManager.getInstance().isStarted());

        dialog.requireView().findViewById(R.id.tv_disagree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        // Disagree does not clear the first-open flag, so the dialog comes back on the next
        // launch.
        assertTrue(SettingsManager.getInstance().isFirstOpenApp());

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        consent(home).requireView().findViewById(R.id.tv_agree).performClick();
        assertNull(consent(home));
        // The flag is stored under the `setting_info` file with key `firstOpenApp`; the default of
        // true makes a missing value fail the check.
        assertFalse(PreferenceHelper.getInstance().getBoolean("setting_info", "firstOpenApp", true));
        // The service start finishes after the click, so this polls up to 100 × 50 ms (5 s),
        // running the main looper on each pass.
        for (int i = 0; i < 100 && !DlnaServiceManager.getInstance().isStarted(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(DlnaServiceManager.getInstance().isStarted());

        // The next launch reads the stored flag: not local-mirror, no dialog.
        GlobalApplication.getInstance().onCreate();
        assertFalse(BusinessSdk.getInstance().getLocalMirror());
        assertNull(consent(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }

    @Test
    public void consentDialogIsFullScreen() {
        android.view.Window window = ((androidx.fragment.app.DialogFragment) consent(
                Robolectric.buildActivity(HomeActivity.class).setup().get())).requireDialog().getWindow();
        // Tests the `FLAG_FULLSCREEN` bit of the dialog window's flags.
        assertTrue((window.getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
