/*
 * Drives the help screen and the phone, video and PC guide activities it opens. Three helpers
 * serve all the tests. `shown` finds the visible tab fragment, `waitUntil` runs the main looper
 * until a condition holds, and `hasBitmap` checks whether a QR image has been filled in. Tab
 * clicks and D-pad focus switch fragments, and locale and show mode pick the images and layouts.
 * Any global setting a test changes is restored in a `finally` block.
 */
package com.pelnemex.mirror.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.CastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.IosCastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.MacosCastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.OtherVideoCastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.VideoCastGuideFragment;
import com.pelnemex.mirror.tv.ui.fragment.WindowsCastGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The cast help screen and its three guides, as the home screen's help tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class HelpGuidesTest {

    /**
     * Runs the main looper on each pass so that results posted from background work are applied,
     * then checks the condition. It sleeps 20 ms between passes and throws an `AssertionError`
     * naming the wait after 10 s.
     */
    private static void waitUntil(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first visible fragment, or null. This works because each guide hides the
     * fragment of the tab it left.
     */
    private static Fragment shown(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /**
     * True only once the fragment has a view and the image view holds a `BitmapDrawable`; the
     * tests use this as the sign that the QR code was produced. The cast assumes the id belongs to
     * an `ImageView`.
     */
    private static boolean hasBitmap(Fragment f, int id) {
        View v = f.getView();
        return v != null && ((ImageView) v.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void helpCardsOpenTheThreeGuides() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The phone card takes focus first, so the D-pad starts on it.
        assertTrue(help.findViewById(R.id.cl_cast_phone).isFocused());
        // Parallel arrays: clicking `cards[i]` must start `expected[i]`.
        Class<?>[] expected = {PhoneCastGuideActivity.class, VideoCastGuideActivity.class, PcCastGuideActivity.class};
        int[] cards = {R.id.cl_cast_phone, R.id.cl_cast_video, R.id.cl_cast_pc};
        for (int i = 0; i < cards.length; i++) {
            help.findViewById(cards[i]).performClick();
            // `getNextStartedActivity` removes the intent it returns, so each pass sees only its
            // own click's intent.
            Intent started = shadowOf(help).getNextStartedActivity();
            assertEquals(expected[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void phoneGuideShowsAndroidQrThenIosTab() throws Exception {
        PhoneCastGuideActivity guide = Robolectric.buildActivity(PhoneCastGuideActivity.class).setup().get();
        Fragment android = shown(guide);
        assertTrue(android instanceof CastGuideFragment);
        waitUntil("the Android QR code", () -> hasBitmap(android, R.id.iv_qr_code));

        // Every guide uses the `tv_other_video` id for its second tab.
        guide.findViewById(R.id.tv_other_video).performClick();
        Fragment ios = shown(guide);
        assertTrue(ios instanceof IosCastGuideFragment);
        assertTrue(guide.findViewById(R.id.tv_other_video).isSelected());
        waitUntil("the iOS QR code", () -> hasBitmap(ios, R.id.iv_thumbnail));

        // D-pad focus moving back to the first tab switches back as a click does.
        guide.findViewById(R.id.tv_other_video).requestFocus();
        // Only focus moves here, with no click, and that alone must switch back to the Android
        // tab.
        guide.findViewById(R.id.tv_normal_video).requestFocus();
        assertTrue(shown(guide) instanceof CastGuideFragment);
    }

    @Test
    public void videoGuideHidesTipsOnTheOtherAppsTab() throws Exception {
        VideoCastGuideActivity guide = Robolectric.buildActivity(VideoCastGuideActivity.class).setup().get();
        assertTrue(shown(guide) instanceof VideoCastGuideFragment);
        // The tips row shows on the first tab and is hidden on the other-apps tab.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_tips).getVisibility());

        guide.findViewById(R.id.tv_other_video).performClick();
        Fragment other = shown(guide);
        assertTrue(other instanceof OtherVideoCastGuideFragment);
        assertEquals(View.GONE, guide.findViewById(R.id.rl_tips).getVisibility());
        waitUntil("the download QR code", () -> hasBitmap(other, R.id.iv_qr_code));
    }

    @Test
    public void videoGuideShowsTheChineseStepImageInTheChineseLocale() {
        // The default locale is process-wide, so it is saved and restored in `finally` to keep
        // other tests unaffected.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            java.util.Locale.setDefault(java.util.Locale.SIMPLIFIED_CHINESE);
            VideoCastGuideActivity guide = Robolectric.buildActivity(VideoCastGuideActivity.class).setup().get();
            ImageView step = shown(guide).getView().findViewById(R.id.iv_step3);
            // `getCreatedFromResId` gives the resource the drawable was loaded from, which proves
            // the zh image was chosen.
            assertEquals(R.drawable.ic_video_cast_cn_step3, shadowOf(step.getDrawable()).getCreatedFromResId());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void pcGuideSwitchesBetweenWindowsAndMacos() {
        PcCastGuideActivity guide = Robolectric.buildActivity(PcCastGuideActivity.class).setup().get();
        Fragment windows = shown(guide);
        assertTrue(windows instanceof WindowsCastGuideFragment);
        // The code field is part of the Windows guide only.
        assertNotNull(windows.getView().findViewById(R.id.tv_code));

        guide.findViewById(R.id.tv_other_video).performClick();
        assertTrue(shown(guide) instanceof MacosCastGuideFragment);
    }

    @Test
    public void emulatedPortraitUsesTheSquareLayouts() throws Exception {
        // Show mode 1 on a screen without the portrait feature: the *_portrait layouts.
        com.pelnemex.mirror.tv.mgr.SettingsManager.getInstance().setShowMode(1);
        try {
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
            // `sub_left_anchor` exists only in the portrait layouts, so finding it proves show
            // mode 1 chose them.
            assertTrue(help.findViewById(R.id.sub_left_anchor) != null);
            help.findViewById(R.id.cl_cast_pc).performClick();
            assertEquals(PcCastGuideActivity.class.getName(),
                    shadowOf(help).getNextStartedActivity().getComponent().getClassName());

            PhoneCastGuideActivity phone = Robolectric.buildActivity(PhoneCastGuideActivity.class).setup().get();
            assertTrue(phone.findViewById(R.id.sub_left_anchor) != null);
            Fragment android = shown(phone);
            assertTrue(android instanceof CastGuideFragment);
            waitUntil("the Android QR code", () -> hasBitmap(android, R.id.iv_qr_code));

            VideoCastGuideActivity video = Robolectric.buildActivity(VideoCastGuideActivity.class).setup().get();
            video.findViewById(R.id.tv_other_video).performClick();
            assertEquals(View.GONE, video.findViewById(R.id.rl_tips).getVisibility());
        } finally {
            // The `SettingsManager` singleton keeps its value across tests, so mode 0 is restored
            // even when an assertion fails.
            com.pelnemex.mirror.tv.mgr.SettingsManager.getInstance().setShowMode(0);
        }
    }
}
