/*
 * Checks the network check page alone in a plain FragmentActivity on a television screen of 960 by
 * 540 dp at xhdpi. At a density of 2, that is 1920 by 1080 pixels. Native graphics are used so
 * text is really measured. The test waits for the progress bar to reach 100, reads the result from
 * the page's MirrorState, checks that Contact us fits inside the window, and opens the email
 * dialog under a US locale.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.dialog.ContactUsEmailDialog;
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher;
import com.pelnemex.mirror.tv.viewmodel.MirrorStateViewModel;
import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/**
 * The network check page (opened from the settings menu and the home screen's "no device" menu).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetCheckPageTest {

    @Test
    public void checkRunsToItsResultAndContactUsOpens() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentSwitcher.showFragment(activity.getSupportFragmentManager(), NetFragment.class, android.R.id.content);
        ShadowLooper.idleMainLooper();
        NetFragment net = (NetFragment) FragmentSwitcher.findFragment(activity.getSupportFragmentManager(), NetFragment.class);
        // Read once. The checks below rely on the check updating this same object.
        MirrorState state = new ViewModelProvider(net).get(MirrorStateViewModel.class).getLiveData().getValue();
        com.pelnemex.mirror.tv.databinding.NetPortraitBinding binding =
                androidx.databinding.DataBindingUtil.getBinding(net.requireView());
        // The worker sets the final state before its last post reaches the main thread: wait for the page.
        long end = System.currentTimeMillis() + 15_000;
        while (binding.checkProgress.getProgress() != 100) {
            if (System.currentTimeMillis() > end) throw new AssertionError("check did not finish");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle after the bar reaches 100, so anything posted together with that last
        // update has run.
        ShadowLooper.idleMainLooper();
        assertEquals(2, state.getState());
        assertEquals(activity.getString(R.string.setting_net_check_result_finish), binding.checkResultText.getText().toString());
        // The mirror port is shown.
        assertEquals(1, state.getBitrate());
        assertEquals(15333, state.getErrorCode());

        // On a 1920x1080 screen the whole page fits: Contact us lies inside the window, with room for its text.
        TextView contact = net.requireView().findViewById(R.id.tv_contact_us);
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        contact.getLocationInWindow(at);
        // 540 dp at density 2 gives this 1080 pixel height.
        assertEquals(1080, window.getHeight());
        assertTrue(at[0] >= 0 && at[1] >= 0);
        assertTrue(at[0] + contact.getWidth() <= window.getWidth() && at[1] + contact.getHeight() <= window.getHeight());
        // The height left inside the view's padding must be at least that of the laid-out text, so
        // no line is cut off.
        assertTrue(contact.getHeight() - contact.getTotalPaddingTop() - contact.getTotalPaddingBottom() >= contact.getLayout().getHeight());

        // Saved and restored in finally, since the locale picks which contact dialog opens.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            net.requireView().findViewById(R.id.tv_contact_us).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(net.getChildFragmentManager().findFragmentByTag("contactUsSmsFragmentDialog") instanceof ContactUsEmailDialog);
        } finally {
            Locale.setDefault(before);
        }
    }
}
