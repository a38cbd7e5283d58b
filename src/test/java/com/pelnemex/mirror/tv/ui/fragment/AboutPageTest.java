/*
 * Shows the about page alone in a plain FragmentActivity and clicks its rows. It checks the
 * dialogs that open in the page's child fragment manager, the started terms intent, the update
 * query and the feedback upload. Network calls go to a StandInServer started for each test, whose
 * base URL is passed through the ApiConfig system property before any row is clicked. Changes to
 * the default Locale and the show mode are put back in tearDown or in a finally block.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.common.business.api.ApiConfig;
import com.pelnemex.common.business.utils.LogPathUtil;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.activity.WebViewActivity;
import com.pelnemex.mirror.tv.ui.dialog.AboutDialog;
import com.pelnemex.mirror.tv.ui.dialog.ContactUsDialog;
import com.pelnemex.mirror.tv.ui.dialog.ContactUsEmailDialog;
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher;
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider;
import com.pelnemex.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The settings screen's "about" page: its rows, dialogs, web pages and log feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
    private StandInServer server;
    private FragmentActivity activity;
    private AboutFragment about;
    /**
     * The default Locale at start, put back in tearDown because the contact-us test switches it.
     */
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        server = new StandInServer().start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The page goes into the activity's content view. The idle below lets the transaction run
        // before the lookup.
        FragmentSwitcher.showFragment(activity.getSupportFragmentManager(), AboutFragment.class, android.R.id.content);
        ShadowLooper.idleMainLooper();
        about = (AboutFragment) FragmentSwitcher.findFragment(activity.getSupportFragmentManager(), AboutFragment.class);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
    }

    /**
     * Same polling as in the settings screen test, but with a 10 second limit: idle the main
     * looper, check, then sleep 20 ms.
     */
    private static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Each row click is followed by an idle, so dialogs and tips are in place when the caller
     * checks them.
     */
    private void click(int id) {
        about.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks a dialog up by tag among the page's children. Gives null when none with that tag is
     * shown.
     */
    private Fragment dialog(String tag) {
        return about.getChildFragmentManager().findFragmentByTag(tag);
    }

    private String tipText() {
        return ((TextView) about.requireView().findViewById(R.id.tv_feedback_tip)).getText().toString();
    }

    @Test
    public void productAndContactRowsOpenTheirDialogs() {
        click(R.id.rl_product);
        AboutDialog aboutDialog = (AboutDialog) dialog("aboutUsFragmentDialog");
        String version = ((TextView) aboutDialog.requireView().findViewById(R.id.tv_version)).getText().toString();
        // The actual text is the assertion message, so a wrong version line appears in the failure
        // report.
        assertTrue(version, version.startsWith("Version "));

        // The locale picks the contact dialog. With US English, the email dialog opens under
        // "contactUsSmsFragmentDialog". With simplified Chinese, the QR code dialog opens under
        // "contactUsFragmentDialog".
        Locale.setDefault(Locale.US);
        click(R.id.rl_contact_us);
        assertTrue(dialog("contactUsSmsFragmentDialog") instanceof ContactUsEmailDialog);

        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        click(R.id.rl_contact_us);
        ContactUsDialog qr = (ContactUsDialog) dialog("contactUsFragmentDialog");
        ImageView code = qr.requireView().findViewById(R.id.iv_qr_code);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void termsRowOpensTheTermsPage() {
        click(R.id.rl_terms);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ShareUrlProvider.getTermsUrl(), started.getStringExtra("url_key"));
    }

    @Test
    public void checkUpdateSendsTheManifestVersionAndOffersNoSameRelease() throws Exception {
        // The published release has version code 1 and name "1.0.0", the same values the query
        // checks below expect from the app. The check must therefore end with the "latest" toast
        // and no dialog.
        server.publishRelease(1, "1.0.0", java.util.Collections.singletonMap("en", "Same"), false);
        click(R.id.rl_check_update);
        waitUntil("the 'latest' toast", () -> activity.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1.0.0", server.getLastUpdateQuery().get("version"));
        assertEquals("1", server.getLastUpdateQuery().get("version_code"));
        // The User-Agent must end with the app's version name. The whole header is the failure
        // message.
        assertTrue(server.getLastUserAgent(), server.getLastUserAgent().endsWith("/1.0.0"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sendLogUploadsTheAppsLogFile() throws Exception {
        // Nothing but the app's own loggers writes under LOG_DIR: its start (GlobalApplication) has logged.
        click(R.id.rl_send_log);
        waitUntil("the success tip", () -> activity.getString(R.string.key_feedbackSuccess).equals(tipText()));
        // The first recorded feedback, whose email field must be the app's fixed feedback address.
        StandInServer.Upload upload = server.getFeedbacks().get(0);
        assertEquals("tv-feedback@mail.example", upload.getFields().get("email"));
        // Takes the name of the first attached file. The archive is then opened from
        // LogPathUtil.OUTPUT_DIR and must hold a non-empty logs/app.log.
        String zip = upload.getFiles().keySet().iterator().next();
        try (ZipFile logs = new ZipFile(new File(LogPathUtil.OUTPUT_DIR, zip))) {
            ZipEntry log = logs.getEntry("logs/app.log");
            assertTrue(log.getSize() > 0);
        }
        assertEquals(View.VISIBLE, about.requireView().findViewById(R.id.ll_feedback_result).getVisibility());
    }

    @Test
    public void sendLogShowsFailureOfflineOrWhenTheServerIsDown() throws Exception {
        // Offline: the failure tip shows at once and nothing is sent.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the page sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.rl_send_log);
        // Offline needs no wait: the failure tip is already set after the click's own idle.
        assertEquals(activity.getString(R.string.key_feedbackFail), tipText());
        assertEquals(View.VISIBLE, about.requireView().findViewById(R.id.ll_feedback_result).getVisibility());

        // Online but the server is gone: "uploading", then the failure tip.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // After 2 seconds of looper time the result row is hidden again, so the second attempt
        // starts from a hidden row.
        assertEquals(View.GONE, about.requireView().findViewById(R.id.ll_feedback_result).getVisibility());
        // Back online with a connected Wi-Fi network, so the page tries to upload.
        shadowOf(cm).setActiveNetworkInfo(android.net.NetworkInfo.class.cast(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        // Stopped before the click, so the upload cannot reach the server. The recorded feedbacks
        // can still be read afterwards and stay empty.
        server.stop();
        click(R.id.rl_send_log);
        waitUntil("the failure tip", () -> about.requireView().findViewById(R.id.ll_feedback_result).getVisibility() == View.VISIBLE
                && activity.getString(R.string.key_feedbackFail).equals(tipText()));
        assertTrue(server.getFeedbacks().isEmpty());
    }

    @Test
    public void emulatedPortraitAboutPageRoutesRowsToo() {
        // Show mode 1 makes the page inflate the layout bound as AboutFragmentBinding3. The
        // finally block sets mode 0 back.
        com.pelnemex.mirror.tv.mgr.SettingsManager.getInstance().setShowMode(1);
        try {
            // A fresh host, so the page is inflated after the mode change.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FragmentSwitcher.showFragment(host.getSupportFragmentManager(), AboutFragment.class, android.R.id.content);
            ShadowLooper.idleMainLooper();
            AboutFragment portrait = (AboutFragment) FragmentSwitcher.findFragment(host.getSupportFragmentManager(), AboutFragment.class);
            assertTrue(androidx.databinding.DataBindingUtil.getBinding(portrait.requireView())
                    instanceof com.pelnemex.mirror.tv.databinding.AboutFragmentBinding3);
            // No idle follows this click; the started intent is read at once.
            portrait.requireView().findViewById(R.id.rl_terms).performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(ShareUrlProvider.getTermsUrl(), started.getStringExtra("url_key"));
        } finally {
            com.pelnemex.mirror.tv.mgr.SettingsManager.getInstance().setShowMode(0);
        }
    }
}
