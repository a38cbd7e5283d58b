/*
 * Inflates the app's layouts through DataBindingUtil and through the generated bindings' own
 * inflate methods. It then checks that each result is the binding class the screen casts to and
 * that every public view or nested binding field is set. The inflate helper does the type check
 * and hands the binding to assertViewsBound, which walks the class chain and recurses into
 * included bindings. One test writes a MirrorState into two net-check bindings and reads the bound
 * views. The last test reads the generated mapper's tag table by reflection and inflates every
 * layout it names.
 */
package com.pelnemex.mirror.tv.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates the screens' layouts through DataBindingUtil, as the screens do, and checks that the
 * mapper gives the binding class each screen casts to, with every view field bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * Returns the binding already cast to the expected type, so a test such as the net check can
     * call its setters directly.
     */
    private static <T extends ViewDataBinding> T inflate(int layout, Class<T> expected) {
        // Wraps the application in AppTheme so the layout inflates under the app's theme rather
        // than a bare application context.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // There is no parent and the root stays detached; a null result means the mapper has no
        // binding for this layout, and the next assertion reports it with the layout id.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        assertNotNull("no binding for layout " + layout, binding);
        assertTrue(binding.getClass().getName() + " is not a " + expected.getName(),
                expected.isInstance(binding));
        assertViewsBound(binding);
        return expected.cast(binding);
    }

    /** Every public view or included binding the class declares must be set. */
    private static void assertViewsBound(ViewDataBinding binding) {
        // Walks from the concrete generated class up through any binding base classes and stops
        // before ViewDataBinding itself, so fields declared on a shared base class are checked
        // too.
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Only public instance fields count; static and non-public generated state is
                // skipped.
                if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                // Fields that are neither views nor bindings are skipped, so data variables that
                // were never set do not fail the check.
                if (!View.class.isAssignableFrom(f.getType())
                        && !ViewDataBinding.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                try {
                    Object value = f.get(binding);
                    assertNotNull(c.getSimpleName() + "." + f.getName() + " is not bound", value);
                    // An included layout's binding is checked the same way, so a missing view
                    // inside an include fails with the included class's name.
                    if (value instanceof ViewDataBinding) {
                        assertViewsBound((ViewDataBinding) value);
                    }
                } catch (IllegalAccessException e) {
                    // Rethrown as AssertionError so a reflection failure is reported as a test
                    // failure and callers need not declare a checked exception.
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** The account dialogs and the mirror screen inflate through their binding's own inflate. */
    @Test
    public void staticInflateBindsTheLayout() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        assertViewsBound(LoginGuideBinding.inflate(inflater));
        assertViewsBound(UserInfoDialogBinding.inflate(inflater));
        assertViewsBound(VipPurchaseGuideDialogBinding.inflate(inflater));
        ActivityMirrorPlayBinding play = ActivityMirrorPlayBinding.inflate(inflater);
        assertViewsBound(play);
        // The control bar's panel must be a direct child of the play screen's root view.
        assertTrue(play.controlBar.controlPanel.getParent() == play.getRoot());
    }

    @Test
    public void netCheckShowsTheStateOfTheCheck() {
        // Both bindings receive the same MirrorState below, so the landscape and portrait layouts
        // are read against one state.
        NetPortraitBinding portrait = inflate(R.layout.fragment_net_portrait, NetPortraitBinding.class);
        BaseNetCheckBinding binding = inflate(R.layout.fragment_net, BaseNetCheckBinding.class);
        MirrorState state = new MirrorState();
        // With link type 45 the progress bar is expected to read 45, and the result text is
        // expected to show the in-progress message because no state has been set yet.
        state.setLinkType(45);
        binding.setNetState(state);
        // Data binding applies variable changes later; executing the pending bindings now makes
        // the new values readable straight away.
        binding.executePendingBindings();
        assertEquals(45, binding.checkProgress.getProgress());
        assertEquals("Checking…", binding.checkResultText.getText().toString());
        // After setting state 2 the test expects the finished message; the portrait binding is
        // given the updated state and executed before it is read.
        state.setState(2);
        portrait.setNetState(state);
        portrait.executePendingBindings();
        assertEquals("Check finished", portrait.checkResultText.getText().toString());
    }

    @Test
    public void settingAndHelpHubsBind() {
        inflate(R.layout.activity_setting, ActivitySettingBinding.class);
        inflate(R.layout.activity_help, ActivityHelpBinding.class);
    }

    /** Where layout/ and layout-port/ have their own implementation, both give the screen's type. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeVariantsBind() {
        // Runs under the land qualifier, so these ids resolve to their landscape resources, and
        // each must still give the type named.
        inflate(R.layout.home_fragment_policy_dialog, InfoListBinding.class);
        inflate(R.layout.activity_phone_cast_guide, FrameTextBaseBinding.class);
        inflate(R.layout.activity_welcom, TwoTextViewBinding.class);
    }

    @Test
    public void castGuidesBind() {
        inflate(R.layout.activity_pc_cast_guide, FrameTextBinding2.class);
        inflate(R.layout.activity_phone_cast_guide, FrameTextBaseBinding.class);
        inflate(R.layout.activity_video_cast_guide, FrameTextBinding.class);
        inflate(R.layout.fragment_android_cast_guide, BaseQrCodeBinding.class);
        inflate(R.layout.fragment_android_cast_guide_portrait, ImageLinearBinding.class);
        inflate(R.layout.fragment_ios_cast_guide, ThumbnailBinding.class);
        inflate(R.layout.fragment_ios_cast_guide_portrait, QrCaptureBinding.class);
        inflate(R.layout.fragment_macos_cast_guide, SimpleBindingBase.class);
        inflate(R.layout.fragment_macos_cast_guide_portrait, EmptyBaseBinding.class);
        inflate(R.layout.fragment_normal_video_cast_guide, StepThreeBaseBinding.class);
        inflate(R.layout.fragment_normal_video_cast_guide_portrait, StepThreeBinding2.class);
        inflate(R.layout.fragment_other_video_cast_guide, CaptureBaseBinding.class);
        inflate(R.layout.fragment_other_video_cast_guide_portrait, QrDownloadBinding.class);
        inflate(R.layout.fragment_windows_cast_guide, CodeStepsBinding.class);
        inflate(R.layout.fragment_windows_cast_guide_portrait, TwoTextBinding.class);
    }

    @Test
    public void policyAndOrientationDialogsBind() {
        inflate(R.layout.home_fragment_policy_dialog, InfoListBinding.class);
        inflate(R.layout.dialog_orientation, OrientationBaseBinding.class);
    }

    /** The screens that came in with GlobalApplication, in the types they cast to. */
    @Test
    public void homeSettingsAndPortraitScreensBind() {
        inflate(R.layout.activity_home, HomeActivityBinding.class);
        inflate(R.layout.fragment_normal, BaseDeviceBinding.class);
        inflate(R.layout.fragment_normal_portrait, DeviceInfoBaseBinding.class);
        inflate(R.layout.fragment_about, PurchaseBinding.class);
        inflate(R.layout.fragment_about_portrait, AboutFragmentBinding2.class);
        inflate(R.layout.main_activity_web_view, WebViewBinding.class);
        inflate(R.layout.main_activity_web_view_portrait, WebViewLayoutBinding.class);
        inflate(R.layout.activity_scan_login_port, ActivityScanLoginPortBinding.class);
        inflate(R.layout.activity_setting_port, ActivitySettingPortBinding.class);
        inflate(R.layout.activity_help_port, ActivityHelpPortBinding.class);
        inflate(R.layout.activity_pc_cast_guide_portrait, ContentSquareBinding.class);
        inflate(R.layout.activity_phone_cast_guide_portrait, VideoSelectBaseBinding.class);
        inflate(R.layout.activity_video_cast_guide_portrait, BaseLayoutBinding.class);
        inflate(R.layout.dialog_orientation_port, SquareLayoutBinding2.class);
        inflate(R.layout.home_fragment_policy_dialog_portrait, PortraitPolicyDialogBinding.class);
    }

    @Test
    public void homePanelsBind() {
        inflate(R.layout.layout_no_device, LayoutNoDeviceBinding.class);
        inflate(R.layout.layout_searching_devices, LayoutSearchingDevicesBinding.class);
        inflate(R.layout.layout_no_network, LayoutNoNetworkBinding.class);
    }

    @Test
    public void roomAndPlayerScreensBind() {
        inflate(R.layout.activity_rtc_sw_room, ContainerBinding.class);
        inflate(R.layout.player_buffer, PlayerPreparingBaseBinding.class);
    }

    @Test
    public void welcomeAndLogoBind() {
        inflate(R.layout.activity_welcom, TwoTextViewBinding.class);
        inflate(R.layout.layout_app_logo_port, AppNameBinding.class);
    }

    /**
     * The mapper's three tables agree: every tag it lists names a layout that, inflated in the
     * matching orientation, carries that tag and gets a binding.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyMappedTagInflatesToABinding() throws Exception {
        // The generated mapper's nested lookup holds a static sKeys map from layout tag to layout
        // resource id; it is read through reflection because it is not public.
        Class<?> lookup = Class.forName("com.pelnemex.mirror.tv.DataBinderMapperImpl$InnerLayoutIdLookup");
        Field keys = lookup.getDeclaredField("sKeys");
        keys.setAccessible(true);
        Map<String, Integer> tags = (Map<String, Integer>) keys.get(null);
        // An empty table would let the loop pass without checking anything.
        assertTrue(tags.size() > 0);
        for (Map.Entry<String, Integer> e : tags.entrySet()) {
            // Tags under layout-port/ only resolve in portrait, so the qualifier is switched for
            // each entry; every other tag is inflated in landscape.
            RuntimeEnvironment.setQualifiers(e.getKey().startsWith("layout-port/") ? "port" : "land");
            // The inflater is rebuilt after each qualifier change so that it picks up the new
            // configuration.
            LayoutInflater inflater = LayoutInflater.from(
                    new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
            View root = inflater.inflate(e.getValue(), null, false);
            // The root's tag must equal the mapper key, because DataBindingUtil.bind looks the
            // binding up from that tag and must return one.
            assertEquals(e.getKey(), root.getTag());
            assertNotNull(e.getKey(), DataBindingUtil.bind(root));
        }
    }
}
