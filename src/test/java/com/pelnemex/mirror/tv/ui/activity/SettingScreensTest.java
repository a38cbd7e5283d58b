/*
 * Drives a real SettingActivity under Robolectric. Each test presses menu rows and the rows of the
 * pages they open, then checks the shown fragments, dialogs, started intents and the values kept
 * by the SettingsManager singleton. Every click is followed by an idle of the main looper, so
 * posted UI work has run before the checks. Renames are seen through the default EventBus, which
 * this instance subscribes to for the length of each test. Settings written here stay in the
 * singleton across tests.
 */
package com.pelnemex.mirror.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.eventbus.StringEvent;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.ui.dialog.DeviceNameDialog;
import com.pelnemex.mirror.tv.ui.fragment.AboutFragment;
import com.pelnemex.mirror.tv.ui.fragment.HomeFragment2;
import com.pelnemex.mirror.tv.ui.fragment.NetFragment;
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher;
import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The settings screen: its menu opens the network check, device settings and about pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private SettingActivity activity;
    /**
     * Values of every StringEvent posted while this test is registered, in posting order. The
     * rename and reset tests expect exactly one entry.
     */
    private final List<String> renamed = new ArrayList<>();

    /**
     * EventBus calls this for each posted StringEvent. No thread mode is given, so it runs on the
     * posting thread.
     */
    @Subscribe
    public void onRename(StringEvent event) {
        renamed.add(event.getValue());
    }

    @Before
    public void setUp() {
        // Registered before the activity is built, so events posted while the activity starts are
        // also collected.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide. Unregistering stops this finished instance from
        // collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls while real background threads work. Each round first runs queued main-looper tasks so
     * their posts reach the views, then checks the condition. It fails after 20 seconds and
     * otherwise sleeps 20 ms.
     */
    private static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Clicks a menu row and returns the page it opened, checking first that the menu container is
     * gone and the page is visible. If no such fragment is found, it fails here with a
     * NullPointerException.
     */
    private Fragment open(int menuId, Class<? extends Fragment> page) {
        activity.findViewById(menuId).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_setting_content).getVisibility());
        Fragment f = FragmentSwitcher.findFragment(activity.getSupportFragmentManager(), page);
        assertTrue(f.isVisible());
        return f;
    }

    /**
     * Flattens the text of every TextView under v, depth first, each followed by "|". A label can
     * then be found with contains() wherever it sits: TextViews "Mode" and "Soft" give
     * "Mode|Soft|".
     */
    private static String viewText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(viewText(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Pre-order, depth-first search that may return v itself. Gives the first view of the type in
     * child order, or null when there is none.
     */
    private static <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = findFirst(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void back() {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuOpensEachPageAndBackReturnsToIt() {
        assertTrue(activity.findViewById(R.id.ll_cast_check).isFocused());
        // Parallel arrays: the menu row at index i must open pages[i].
        Class<?>[] pages = {NetFragment.class, HomeFragment2.class, AboutFragment.class};
        int[] items = {R.id.ll_cast_check, R.id.ll_setting, R.id.ll_about};
        for (int i = 0; i < items.length; i++) {
            open(items[i], (Class<? extends Fragment>) pages[i]);
            back();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_setting_content).getVisibility());
            // Back must remove the page fragment, not merely hide it, and a further back then
            // finishes the screen.
            assertNull(FragmentSwitcher.findFragment(activity.getSupportFragmentManager(), (Class<? extends Fragment>) pages[i]));
            assertFalse(activity.isFinishing());
        }
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamingTheDeviceStoresTheNameAndTellsTheReceivers() {
        HomeFragment2 settings = (HomeFragment2) open(R.id.ll_setting, HomeFragment2.class);
        settings.requireView().findViewById(R.id.rl_device_name).performClick();
        ShadowLooper.idleMainLooper();
        // The name dialog lives in the settings page's child fragment manager. The orientation
        // dialog further down lives in the activity's manager instead.
        DeviceNameDialog dialog = (DeviceNameDialog) settings.getChildFragmentManager().findFragmentByTag("deviceNameDialog");
        EditText input = dialog.requireView().findViewById(R.id.et_input);
        assertEquals(SettingsManager.getInstance().getDeviceName(), input.getText().toString());
        // The spaces are typed so that the stored name, the row text and the posted event can all
        // be checked as the trimmed "Living room".
        input.setText("  Living room  ");
        dialog.requireView().findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Living room", SettingsManager.getInstance().getDeviceName());
        assertEquals("Living room", ((TextView) settings.requireView().findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(1, renamed.size());
        assertEquals("Living room", renamed.get(0));
    }

    @Test
    public void mirrorModeAndQualityRowsToggleTheStoredSettings() {
        HomeFragment2 settings = (HomeFragment2) open(R.id.ll_setting, HomeFragment2.class);
        // Mirror mode flips between 2 and 1. From 2 it becomes 1 and the row must show
        // mirror_mode_hard; from any other value it becomes 2 and must show mirror_mode_soft.
        int mode = SettingsManager.getInstance().getMirrorMode();
        settings.requireView().findViewById(R.id.rl_mirror_mode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(mode == 2 ? 1 : 2, SettingsManager.getInstance().getMirrorMode());
        String label = activity.getString(mode == 2 ? R.string.mirror_mode_hard : R.string.mirror_mode_soft);
        assertTrue(viewText(settings.requireView().findViewById(R.id.rl_mirror_mode)).contains(label));

        // Resolution flips the same way: 1 becomes 0, and any other value becomes 1.
        int res = SettingsManager.getInstance().getResolution();
        settings.requireView().findViewById(R.id.rl_ap_dpi).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(res == 1 ? 0 : 1, SettingsManager.getInstance().getResolution());
    }

    @Test
    public void resetRestoresTheDefaultsAndTheModelName() {
        // Non-default values go straight into the singleton first, so the reset has something to
        // undo.
        SettingsManager.getInstance().setDeviceName("Old name");
        SettingsManager.getInstance().setMirrorMode(2);
        SettingsManager.getInstance().setResolution(1);
        HomeFragment2 settings = (HomeFragment2) open(R.id.ll_setting, HomeFragment2.class);
        settings.requireView().findViewById(R.id.rl_reset).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.os.Build.MODEL, SettingsManager.getInstance().getDeviceName());
        assertEquals(1, SettingsManager.getInstance().getMirrorMode());
        assertEquals(0, SettingsManager.getInstance().getResolution());
        assertEquals(0, SettingsManager.getInstance().getShowMode());
        // The list holds only this entry. So the direct setDeviceName call above posted no
        // StringEvent, while the reset posted one with the model name.
        assertEquals(java.util.Collections.singletonList(android.os.Build.MODEL), renamed);
        View tip = settings.requireView().findViewById(R.id.ll_reset_success);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Moves the looper clock 2 seconds ahead, enough for the delayed hide of the success tip
        // to run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void choosingAnotherOrientationStoresItAndReopensHome() {
        // Starting from show mode 0 makes the auto choice a change. The last line puts mode 0 back
        // for later tests.
        SettingsManager.getInstance().setShowMode(0);
        HomeFragment2 settings = (HomeFragment2) open(R.id.ll_setting, HomeFragment2.class);
        settings.requireView().findViewById(R.id.rl_orientation).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("orientation");
        dialog.requireView().findViewById(R.id.tv_auto).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, SettingsManager.getInstance().getShowMode());
        assertTrue(viewText(settings.requireView()).contains(activity.getString(R.string.key_orientationAuto)));
        // Going home is delayed. After 500 ms of looper time, HomeActivity has been started and
        // this screen is finishing.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.content.Intent home = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SettingsManager.getInstance().setShowMode(0);
    }

    @Test
    public void netCheckRunsToItsFinalResult() throws Exception {
        NetFragment net = (NetFragment) open(R.id.ll_cast_check, NetFragment.class);
        androidx.lifecycle.ViewModelProvider p = new androidx.lifecycle.ViewModelProvider(net);
        // The MirrorState object is read once. The later getState check relies on the check
        // updating this same object.
        MirrorState state = p.get(com.pelnemex.mirror.tv.viewmodel.MirrorStateViewModel.class).getLiveData().getValue();
        android.widget.ProgressBar bar = findFirst(net.requireView(), android.widget.ProgressBar.class);
        // The worker's state reaches its end before its last post does: wait for the page's bar.
        waitUntil("the check to finish", () -> bar.getProgress() == 100);
        assertEquals(2, state.getState());
        assertTrue(viewText(net.requireView()).contains(activity.getString(R.string.setting_net_check_result_finish)));
    }
}
