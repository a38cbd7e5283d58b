/*
 * Shows the receiver's home settings screen on a TV, with tiles for device name, resolution,
 * mirror mode, orientation and reset, all bound through data binding to a SettingsViewModel and a
 * MainClickHandler. onCreateView inflates one of two layouts, sets up the focus animations, and
 * seeds the view model from SettingsManager. Each click writes a new value to SettingsManager and
 * pushes it to the view model. For decoding and resolution it also goes to the receiver managers,
 * so the stored setting, the screen and the running receivers agree. Name changes are posted as a
 * StringEvent on the default EventBus, and orientation changes and some resets restart
 * HomeActivity after a delay on the shared main-thread handler.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.BaseDeviceBinding;
import com.pelnemex.mirror.tv.databinding.DeviceInfoBaseBinding;
import com.pelnemex.mirror.tv.eventbus.StringEvent;
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager;
import com.pelnemex.mirror.tv.mgr.AmcastManager;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.ui.activity.HomeActivity;
import com.pelnemex.mirror.tv.ui.dialog.DeviceNameDialog;
import com.pelnemex.mirror.tv.ui.dialog.OrientationDialog;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.ui.util.ShowModeUtil;
import com.pelnemex.mirror.tv.util.SharedString;
import com.pelnemex.mirror.tv.viewmodel.SettingsViewModel;
import com.pelnemex.mirror.tv.viewmodel.livedata.DeviceInfo;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirrorreceiver.ReceiverConfig;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment2 extends Fragment {
    /**
     * Captured in onCreate and used only by openHomeActivity to start HomeActivity and finish the
     * host. It is null until onCreate runs.
     */
    private Activity mActivity;
    private SettingsViewModel mViewModel;
    private TextView deviceNameText;
    private LinearLayout tipLayout;
    /**
     * Set in onDestroy and never cleared.
     */
    private boolean destroyed;
    /**
     * Created on the first orientation click and then reused; its listener is replaced each time
     * it is shown.
     */
    private OrientationDialog orientationDialog;

    /**
     * Shared by every tile. A focused tile grows to 1.06 times its width and 1.12 times its
     * height, and losing focus returns it to scale 1; translationZ is 1.0 in both states.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ViewCompat.animate(v).scaleX(1.06f).scaleY(1.12f)
                        .translationZ(1.0f).start();
            } else {
                ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f)
                        .translationZ(1.0f).start();
            }
        }
    };

    /**
     * Each of these ids must exist in whichever layout onCreateView inflated, because the lookup
     * results are used without a null check. rl_start takes the initial focus, so the remote
     * starts on that tile.
     */
    private void setupFocusListeners(View root) {
        root.findViewById(R.id.rl_start).setOnFocusChangeListener(focusChangeListener);
        root.findViewById(R.id.rl_device_name).setOnFocusChangeListener(focusChangeListener);
        root.findViewById(R.id.rl_ap_dpi).setOnFocusChangeListener(focusChangeListener);
        root.findViewById(R.id.rl_mirror_mode).setOnFocusChangeListener(focusChangeListener);
        root.findViewById(R.id.rl_reset).setOnFocusChangeListener(focusChangeListener);
        root.findViewById(R.id.rl_orientation).setOnFocusChangeListener(focusChangeListener);

        root.findViewById(R.id.rl_start).requestFocus();
    }

    /**
     * Posted on the shared main-thread handler, so it can run after the fragment is gone. The destroyed
     * flag and the null check stop it from touching a dead view.
     */
    private final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && tipLayout != null) {
                tipLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here; openHomeActivity checks it for null and for finishing before it uses
        // it.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view model is scoped to this fragment and built with the application's
        // AndroidViewModelFactory. It therefore outlives a recreated view but not the fragment.
        mViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(GlobalApplication.getInstance()))
                .get(SettingsViewModel.class);

        View view;
        // When portrait is allowed, the fragment_normal layout is used, otherwise
        // fragment_normal_portrait. Both branches fill deviceNameText and tipLayout, which the
        // click handler and showTip depend on.
        if (ScreenUtil.isPortraitAllowed()) {
            BaseDeviceBinding binding = DataBindingUtil.inflate(
                    inflater, R.layout.fragment_normal, container, false);
            view = binding.getRoot();
            // Observed with the view lifecycle owner, so the observer is dropped with the view;
            // each new DeviceInfo is handed to the binding.
            mViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<DeviceInfo>() {
                @Override
                public void onChanged(DeviceInfo deviceInfo) {
                    binding.setDeviceInfo(deviceInfo);
                }
            });
            binding.setClickHandler(new MainClickHandler());
            deviceNameText = binding.deviceNameText;
            tipLayout = binding.tipLayout;
        } else {
            DeviceInfoBaseBinding binding = DataBindingUtil.inflate(
                    inflater, R.layout.fragment_normal_portrait, container, false);
            view = binding.getRoot();
            mViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<DeviceInfo>() {
                @Override
                public void onChanged(DeviceInfo deviceInfo) {
                    binding.setDeviceInfo(deviceInfo);
                }
            });
            binding.setClickHandler(new MainClickHandler());
            deviceNameText = binding.deviceNameText;
            tipLayout = binding.tipLayout;
        }

        setupFocusListeners(view);

        // A fresh DeviceInfo is published first. Then quality, mirror mode and orientation are
        // loaded from SettingsManager into the view model, so the tiles match the stored settings.
        DeviceInfo deviceInfo = new DeviceInfo();
        mViewModel.getLiveData().setValue(deviceInfo);
        // The name goes straight to the TextView, not through DeviceInfo.
        deviceNameText.setText(SettingsManager.getInstance().getDeviceName());
        mViewModel.updateQuality(SettingsManager.getInstance().getResolution());
        mViewModel.updateMirrorMode(SettingsManager.getInstance().getMirrorMode());
        mViewModel.updateOrientation(SettingsManager.getInstance().getShowMode());
        return view;
    }

    /**
     * 事件处理
     */
    public class MainClickHandler {
        /**
         * Dispatches on the clicked view's id and ignores ids not listed. Each branch writes
         * SettingsManager before the view model, so the screen shows what was stored.
         */
        @SuppressLint("NonConstantResourceId")
        public void onItemClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_reset) {
                // Read before any setting changes, so the check after the reset compares the old
                // orientation with the new show mode.
                boolean wasLandscape = ShowModeUtil.isLandscape();
                // The default resolution is 1 when SharedString.value equals either listed string,
                // otherwise 0. AirplayReceiverManager gets the same value.
                if ("ideahub".equals(SharedString.value) || "huawei".equals(SharedString.value)) {
                    SettingsManager.getInstance().setResolution(1);
                    AirplayReceiverManager.getInstance().setResolution(1);
                    mViewModel.updateQuality(1);
                } else {
                    SettingsManager.getInstance().setResolution(0);
                    AirplayReceiverManager.getInstance().setResolution(0);
                    mViewModel.updateQuality(0);
                }
                // Mirror mode 1 maps to soft decoding off, as in the toggle below, so the
                // soft-decode flag is cleared in all three holders.
                SettingsManager.getInstance().setMirrorMode(1);
                mViewModel.updateMirrorMode(1);
                ReceiverConfig.getInstance().setSoftDecode(false);
                AirplayReceiverManager.getInstance().setSoftDecode(false);
                AmcastManager.getInstance().setSoftDecode(false);
                // Show mode resets to 1 on devices that report the portrait screen feature,
                // otherwise to 0. The receivers' portrait flag is cleared in both cases.
                if (GlobalApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT)) {
                    SettingsManager.getInstance().setShowMode(1);
                    mViewModel.updateOrientation(1);
                } else {
                    SettingsManager.getInstance().setShowMode(0);
                    mViewModel.updateOrientation(0);
                }
                AirplayReceiverManager.getInstance().setPortrait(false);
                AmcastManager.getInstance().setPortrait(false);
                // The name falls back to Build.MODEL. The label, the stored name and the event
                // change only when the name actually differs.
                String name = Build.MODEL;
                if (!name.equals(SettingsManager.getInstance().getDeviceName())) {
                    deviceNameText.setText(name);
                    SettingsManager.getInstance().setDeviceName(name);
                    EventBus.getDefault().post(new StringEvent(name));
                }
                // Shows the tip for 2 s; see showTip.
                showTip();
                // Example: a device that was landscape and supports portrait ends the reset with
                // show mode 1, so HomeActivity restarts after 800 ms. A device without the feature
                // ends at 0 and stays on this screen.
                if (wasLandscape && SettingsManager.getInstance().getShowMode() == 1) {
                    openHomeDelayed(800);
                }
            } else if (id == R.id.rl_mirror_mode) {
                // Toggles between modes: 2 becomes 1, and 1 or any other stored value becomes 2.
                boolean wasSoftDecode = SettingsManager.getInstance().getMirrorMode() == 2;
                int mode;
                if (wasSoftDecode) {
                    mode = 1;
                    SettingsManager.getInstance().setMirrorMode(mode);
                    mViewModel.updateMirrorMode(mode);
                } else {
                    mode = 2;
                    SettingsManager.getInstance().setMirrorMode(mode);
                    mViewModel.updateMirrorMode(mode);
                }
                // Mode 2 means soft decoding. The flag goes to ReceiverConfig and to both receiver
                // managers so they agree.
                boolean isSoftDecode = (mode == 2);
                ReceiverConfig.getInstance().setSoftDecode(isSoftDecode);
                AirplayReceiverManager.getInstance().setSoftDecode(isSoftDecode);
                AmcastManager.getInstance().setSoftDecode(isSoftDecode);
            } else if (id == R.id.rl_ap_dpi) {
                // Toggles resolution: 1 becomes 0, and 0 or any other stored value becomes 1.
                boolean is25 = SettingsManager.getInstance().getResolution() == 1;
                int resolution;
                if (is25) {
                    resolution = 0;
                    SettingsManager.getInstance().setResolution(resolution);
                    AirplayReceiverManager.getInstance().setResolution(resolution);
                    mViewModel.updateQuality(resolution);
                } else {
                    resolution = 1;
                    SettingsManager.getInstance().setResolution(resolution);
                    AirplayReceiverManager.getInstance().setResolution(resolution);
                    mViewModel.updateQuality(resolution);
                }

            } else if (id == R.id.rl_orientation) {
                // Created lazily and kept in the field, so the same dialog object is shown on
                // every later click.
                if (orientationDialog == null) {
                    orientationDialog = new OrientationDialog();
                }
                // Any exception from setting the listener or showing the dialog is logged, and the
                // click then has no other effect.
                try {
                    orientationDialog.setOnOrientationSelectedListener(new OrientationDialog.OnOrientationSelectedListener() {
                        @Override
                        public void onOrientationSelected(boolean cancelable) {
                            // On true, the stored show mode is read back into the view model and
                            // HomeActivity restarts after 500 ms; false changes nothing here.
                            if (cancelable) {
                                mViewModel.updateOrientation(SettingsManager.getInstance().getShowMode());
                                // Go back to home page after orientation change
                                openHomeDelayed(500);
                            }
                        }
                    });
                    // Uses the parent fragment manager, while the name dialog below uses the child
                    // fragment manager.
                    orientationDialog.show(getParentFragmentManager(), "orientation");
                } catch (Exception e) {
                    AppLogger.e(e, "orientationDialog show error");
                }
            } else if (id == R.id.rl_device_name) {
                // A new dialog is made on each click. The listener is set after show, which works
                // because show only schedules the dialog's transaction.
                DeviceNameDialog deviceNameDialog = new DeviceNameDialog();
                deviceNameDialog.show(getChildFragmentManager(), "deviceNameDialog");
                deviceNameDialog.setListener(new DeviceNameDialog.DeviceNameListener() {
                    @Override
                    public void onNameConfirmed(String deviceName) {
                        String oldName = SettingsManager.getInstance().getDeviceName();
                        // Empty or unchanged names are ignored. Otherwise the label, the stored
                        // setting and the StringEvent are updated together, as in reset.
                        if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(oldName)) {
                            deviceNameText.setText(deviceName);
                            SettingsManager.getInstance().setDeviceName(deviceName);
                            EventBus.getDefault().post(new StringEvent(deviceName));
                        }
                    }
                });
            }
        }
    }

    /**
     * Restarts the home screen by starting HomeActivity and finishing the host activity. It is
     * skipped when no activity was captured or the activity is already finishing, which also
     * covers delayed calls that arrive late.
     */
    private void openHomeActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            startActivity(new Intent(mActivity, HomeActivity.class));
            mActivity.finish();
        }
    }

    /**
     * The posted task is not kept, so it still runs if the fragment is destroyed in the meantime;
     * openHomeActivity's checks decide whether anything happens.
     */
    private void openHomeDelayed(long delayMs) {
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openHomeActivity();
            }
        }, delayMs);
    }

    /**
     * Removing any pending hide first restarts the 2 s timer. Two resets 1 s apart keep the tip
     * visible until 2 s after the second one.
     */
    private void showTip() {
        HandlerUtil.getMainHandler().removeCallbacks(hideTipRunnable);
        tipLayout.setVisibility(View.VISIBLE);
        // 2秒钟后隐藏
        HandlerUtil.getMainHandler().postDelayed(hideTipRunnable, 2000);
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so a hide task that runs afterward leaves the view alone.
        destroyed = true;
        super.onDestroy();
    }
}
