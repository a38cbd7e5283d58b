/*
 * Runs the receiver's main screen. It picks a portrait or landscape data-binding layout, watches
 * HomeViewModel state, registers Wi-Fi and connectivity listeners, and runs startup work on a
 * background thread before checking runtime permissions. EventBus subscriptions drive the receiver
 * stack: Wi-Fi events call startMirror or stopMirror, a device-name event stops the receivers and
 * renames them, and mirror-code and PC authorization events start outgoing or incoming casts. The
 * int pageState chosen by showPage decides what onBackPressed does. onCreate registers the
 * listeners and onDestroy removes them; the heartbeat timer is created only by startMirror and is
 * cancelled by stopMirror and onDestroy.
 */
package com.pelnemex.mirror.tv.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.pelnemex.airplayreceiver.service.AirPlayNDSService;
import com.pelnemex.amcastreceiver.manager.AmcastManager;
import com.pelnemex.amcastreceiver.model.CastDeviceInfo;
import com.pelnemex.amcastreceiver.service.AmcastServiceManager;
import com.pelnemex.common.PermissionUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.MainBinding;
import com.pelnemex.mirror.tv.databinding.PortraitMainBinding;
import com.pelnemex.mirror.tv.eventbus.DeviceNameEvent;
import com.pelnemex.mirror.tv.eventbus.WifiStateEvent;
import com.pelnemex.mirror.tv.mgr.ConnectionManager;
import com.pelnemex.mirror.tv.mirrorreceiver.AmcastReceiverManager;
import com.pelnemex.mirror.tv.mirrorreceiver.DlnaReceiverManager;
import com.pelnemex.mirror.tv.mirrorreceiver.MirrorReceiverManager;
import com.pelnemex.mirror.tv.mirrorreceiver.PcMirrorActivity;
import com.pelnemex.mirror.tv.model.CloseSocketEvent;
import com.pelnemex.mirror.tv.model.ShowDeviceEvent;
import com.pelnemex.mirror.tv.pcsocket.PcSocketManager;
import com.pelnemex.mirror.tv.receiver.NetBroadcastReceiver;
import com.pelnemex.mirror.tv.receiver.NetworkStateManager;
import com.pelnemex.mirror.tv.receiver.WifiChangeReceiver;
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity;
import com.pelnemex.mirror.tv.ui.callback.PageCallback;
import com.pelnemex.mirror.tv.ui.fragment.DeviceSettingsFragment;
import com.pelnemex.mirror.tv.ui.fragment.HomeFragment;
import com.pelnemex.mirror.tv.ui.fragment.MainFragment;
import com.pelnemex.mirror.tv.ui.fragment.ReceiverListFragment;
import com.pelnemex.mirror.tv.ui.fragment.ScreenCastFragment;
import com.pelnemex.mirror.tv.ui.util.DeviceUtil;
import com.pelnemex.mirror.tv.ui.util.FragmentUtil;
import com.pelnemex.mirror.tv.util.AppConstants;
import com.pelnemex.mirror.tv.viewmodel.HomeViewModel;
import com.pelnemex.mirror.tv.viewmodel.livedata.ConnectionStateData;
import com.pelnemex.mirrorcast.event.MirrorCodeEvent;
import com.pelnemex.mirrorcast.event.RequestAuthorizationEvent;
import com.pelnemex.mirrorcast.event.WifiEvent;
import com.pelnemex.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirrorcast.screencast.mgr.ScreenCastManager;
import com.pelnemex.mirrorreceiver.vnc.mgr.VncManager;
import com.pelnemex.permission.ui.PermissionsActivity;
import com.melvovan.client.logic.ClientLogic;

import java.util.Observer;
import java.util.Timer;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 镜像接收端主界面
 */
public class MainActivity extends BaseRotationActivity {
    private final String TAG = "MainActivity";
    private final int port = 18199;
    private WifiManager wifiManager;
    private FragmentManager fragmentManager;
    private WifiChangeReceiver wifiChangeReceiver;
    private NetBroadcastReceiver netBroadcastReceiver;
    private ConnectivityManager connectivityManager;
    private NameHolder nameHolder;
    /**
     * Null whenever no mirroring session is running; startTimer always builds a fresh Timer and
     * cancelTimer cancels it and clears the field.
     */
    private Timer heartbeatTimer;

    /**
     * Last value passed to showPage; onBackPressed maps 8 and 9 back to 7, maps 1, 2, 7, 10 and 11
     * back to 0, finishes on 0, and sends a disconnect on 12.
     */
    private int pageState;
    /**
     * Makes startMirror a no-op while set; stopMirror clears it so the next connect event restarts
     * everything.
     */
    public boolean mirroring;

    /**
     * 观察网络的观察者
     */
    Observer networkObserver = new WifiStateObserver(this);

    /**
     * Holds this activity; checkPermission passes it to PermissionsActivity.launch.
     */
    FragmentActivity activity;

    HomeViewModel homeViewModel;

    /**
     * Handed to HomeFragment and MainFragment each time showHomeFragment or showMainFragment shows
     * them.
     */
    private PageCallback pageCallback = new PageSwitchCallback(this);

    /**
     * Bound to the main looper, so work posted here from the EventBus posting thread, such as
     * CloseSocketPostTask, or DeviceNameDelayTask, runs on the UI thread.
     */
    Handler handler = new MainHandler(this, Looper.getMainLooper());

    PcSocketManager pcSocketManager;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     *  刷新连接的wifi SSID
     */
    final void refreshSsid() {
        // EventBus is registered at the top of onCreate, before these services are fetched, so an
        // early Wi-Fi event can reach here; this guard makes that call do nothing.
        if (null == wifiManager || null == connectivityManager) {
            return;
        }
        // Despite the names, wifiNWInfo is the Ethernet network and mobileNWInfo is Wi-Fi;
        // Ethernet takes priority, so when it is connected the label reads home_link_net_not_wifi
        // and no SSID is read.
        NetworkInfo wifiNWInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo mobileNWInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((wifiNWInfo != null && wifiNWInfo.isConnected()) || (mobileNWInfo != null && mobileNWInfo.isConnected())) {

            if (wifiNWInfo != null && wifiNWInfo.isConnected()) {
                homeViewModel.setNetworkName(getString(R.string.home_link_net_not_wifi));
                return;
            }

            // getSSID wraps UTF-8 names in quotes, so a reported "Office" in quotes becomes
            // Office; an empty result leaves the previous label unchanged.
            String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            if (!TextUtils.isEmpty(ssid)) {
                homeViewModel.setNetworkName(ssid);
            }

        } else {
            // Neither Ethernet nor Wi-Fi is connected.
            homeViewModel.setNetworkName(getString(R.string.home_no_wifi));
        }
    }

    /**
     * Starts each receiver only when its own running check reports it down, so repeated calls do
     * not double-start: the web service on 15333, MirrorReceiverManager, the Amcast service on
     * 4486 and 14486, and DLNA, which is gated on AirPlayNDSService not running.
     */
    final void startServices() {
        if (!MirrorWebService.isStarted()) {
            MirrorWebService.startWebService(getApplicationContext(), 15333);
        }
        if (!MirrorReceiverManager.started) {
            MirrorReceiverManager.getInstance().start();
        }
        if (!AmcastReceiverManager.getInstance().isStarted()) {
            AmcastServiceManager.getInstance().start(4486, 14486);
        }
        if (!AirPlayNDSService.isRunning()) {
            DlnaReceiverManager.getInstance().start(GlobalApplication.getContext());
        }

    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Returns at once where PermissionUtil reports no runtime permission model.
        if (!PermissionUtil.isRuntimePermission()) {
            return;
        }
        // Request code 9800 is the one onActivityResult checks for a cancelled permission flow.
        if (PermissionUtil.lacksPermission(getApplicationContext(), AppConstants.permissionInfo.permission)) {
            //未获取到权限，调用权限申请流程
            PermissionsActivity.launch(activity, false, 9800, AppConstants.permissionInfo.permission);
        }
    }

    private void resetMirrorMode() {
        // One-shot reset: when ConnectionManager flags it, mode is forced to 1 and the flag
        // cleared, so the next launch restores the saved mode instead.
        if (ConnectionManager.getInstance().isModeResetNeeded()) {
            ConnectionManager.getInstance().setMirrorMode(1);
            ConnectionManager.getInstance().setModeResetNeeded(false);
        } else {
            ConnectionManager.getInstance().setMirrorMode(ConnectionManager.getInstance().getSavedMirrorMode());
        }
    }

    /**
     * Registers WifiChangeReceiver for network-state, Wi-Fi-state and connectivity actions,
     * NetBroadcastReceiver for connectivity alone, and adds networkObserver to
     * NetworkStateManager; unregisterReceivers reverses all three.
     */
    private void registerReceivers() {
        wifiChangeReceiver = new WifiChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiChangeReceiver, intentFilter);

        // 注册网络观察者
        NetworkStateManager.getInstance().addObserver(networkObserver);

        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netBroadcastReceiver, netFilter);
    }

    private void showHomeFragment() {
        HomeFragment homeFragment;
        homeFragment = (HomeFragment) FragmentUtil.getFragment(fragmentManager, HomeFragment.class);
        // The callback is set before the replace so the fragment placed in main_fragment can
        // switch pages.
        homeFragment.setPageCallback(pageCallback);
        FragmentUtil.replaceFragment(fragmentManager, homeFragment, R.id.main_fragment);
    }

    private void showMainFragment() {
        MainFragment mainFragment = (MainFragment) FragmentUtil.getFragment(fragmentManager, MainFragment.class);
        mainFragment.setPageCallback(pageCallback);
        FragmentUtil.replaceFragment(fragmentManager, mainFragment, R.id.main_fragment);
    }

    private void startTimer() {
        heartbeatTimer = new Timer();
        MirrorHeartbeatTask heartbeatTask = new MirrorHeartbeatTask(MainActivity.this);
        // First heartbeat fires 5 s after mirroring starts and then every 5 s, on the Timer's own
        // background thread rather than the UI thread.
        heartbeatTimer.schedule(heartbeatTask, 5000, 5000);
    }

    private void cancelTimer() {
        if (heartbeatTimer != null) {
            // A cancelled java.util.Timer cannot take new tasks, so the field is cleared and
            // startTimer makes a new one.
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceivers() {
        // unregisterReceiver throws for a receiver that is not registered; catching here lets the
        // observer removal below still run, and nulling the fields makes a second call skip them.
        try {
            if (wifiChangeReceiver != null) {
                unregisterReceiver(wifiChangeReceiver);
                wifiChangeReceiver = null;
            }
            if (netBroadcastReceiver != null) {
                unregisterReceiver(netBroadcastReceiver);
                netBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 取消注册网络广播观察者
        if (networkObserver != null) {
            NetworkStateManager.getInstance().deleteObserver(networkObserver);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("requestCode is " + requestCode + "，resultCode is " + resultCode);

        switch (requestCode) {
            case 9800:
                // Cancelling the permission screen exits the app and records that permission was
                // not granted; any other result continues normally.
                if (resultCode == RESULT_CANCELED) {
                    GlobalApplication.getInstance().exitApp();
                    ConnectionManager.getInstance().setPermissionGranted(false);
                    break;
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onBackPressed() {
        switch (pageState) {
            // Receiver list and device settings return to page 7, the main fragment.
            case 8:
            case 9:
                showPage(7);
                break;
            case 1:
            case 2:
            case 7:
            case 10:
            case 11:
                showPage(0);
                break;

            // On the home page back closes the activity.
            case 0:

                finish();
                break;


            // Page 12 does not change pageState; the disconnect message is sent on the named
            // sendDisconnectMsg executor off the UI thread, while the view model is reset to state
            // 0 at once without waiting for it.
            case 12:
                //关闭连接
                ThreadManager.getNamed("sendDisconnectMsg").execute(new DisconnectRunnable(this));

                homeViewModel.setState(0);

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onCloseSocketEvent(CloseSocketEvent event) {
        // Socket closing runs on a new thread while the UI follow-up is queued on the main looper;
        // the two are not ordered against each other.
        new Thread(new CloseSocketTask(this)).start();
        handler.post(new CloseSocketPostTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        activity = this;

        registerReceivers();

        nameHolder = new NameHolder();


        // The portrait layout is used only when landscape is not forced and the screen is
        // portrait; only that branch links videoView to coverView. Both branches set
        // nameHolder.nameText, which onDeviceNameEvent later writes.
        if (!isLandscapeMode() && DeviceUtil.isPortraitScreen()) {
            PortraitMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main_portrait);

            nameHolder.nameText = binding.deviceNameText;

            // The provider is scoped to this activity, so the same HomeViewModel survives
            // configuration changes.
            homeViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(HomeViewModel.class);
            homeViewModel.getStateData().observe(this, new HomeLiveDataObserver(this, binding));

            binding.videoView.setCoverView(binding.coverView);
        } else {
            MainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

            nameHolder.nameText = binding.deviceNameText;

            homeViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(HomeViewModel.class);
            homeViewModel.getStateData().observe(this, new PageLiveDataObserver(this, binding));
        }

        fragmentManager = getSupportFragmentManager();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        // Runs after both system services are assigned, so the guard in refreshSsid passes.
        refreshSsid();

        // getValue must be non-null here, so HomeViewModel has to seed its LiveData. Mutating the
        // object does not notify observers, hence the setValue below republishes it to render
        // state 0.
        ConnectionStateData data = homeViewModel.getStateData().getValue();
        data.setState(0);
        nameHolder.nameText.setText(ConnectionManager.getInstance().getDeviceName());

        homeViewModel.getStateData().setValue(data);

        Logger.logWithTag(TAG, "MainActivity oncreate next start DLNA");
        // Mirror mode is settled before StartupTask runs on the default thread pool.
        resetMirrorMode();
        ThreadManager.getDefault().execute(new StartupTask(this));


        // Done last so the permission screen opens over the already built UI.
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        // Unregistering from EventBus first stops handlers from running against a dying activity
        // before the timer, receivers and ClientLogic are torn down.
        EventBus.getDefault().unregister(this);

        ClientLogic.release(getApplicationContext());

        cancelTimer();
        unregisterReceivers();
        super.onDestroy();

        // Queued after super.onDestroy on the same named executor the back-press disconnect uses.
        ThreadManager.getNamed("sendDisconnectMsg").execute(new DestroyDisconnectTask(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameEvent(DeviceNameEvent event) {
        // Receivers advertise the wrapped "Pelnemex[...]" form, while the on-screen label shows
        // the bare name.
        String name = "Pelnemex[" + event.getName() + "]";
        // The label shows the bare name; the three receivers get the wrapped form after stopMirror
        // has torn down the timer, web service and receivers.
        nameHolder.nameText.setText(event.getName());
        stopMirror();
        MirrorReceiverManager.getInstance().setDeviceName(name);
        AmcastReceiverManager.getInstance().setDeviceName(name);
        DlnaReceiverManager.getInstance().setDeviceName(name);
        // Runs on the main thread 500 ms after the stop calls above have returned.
        handler.postDelayed(new DeviceNameDelayTask(this), 500);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorCodeEvent event) {
        String ids = event.getMessage();
        if (!TextUtils.isEmpty(ids)) {
            try {
                JSONObject jsonObject = new JSONObject(ids);
                // Only the MirrorCodeStartCast action acts; a message without Action or IP makes
                // getString throw JSONException, which is caught and logged.
                if (jsonObject.getString("Action").equals("MirrorCodeStartCast")) {
                    Log.e("AuthorizationEvent", "投屏码投射");

                    // Each request gets a fresh random UUID as its id, type 4 and mode 2, port
                    // 15333 matching the web service startMirror starts, a fixed 1920*1080
                    // resolution, and the device model wrapped in the same Pelnemex[...] form as
                    // the advertised names.
                    CastDeviceInfo deviceInfo = new CastDeviceInfo();
                    deviceInfo.setCastType(4);
                    String uuid = UUID.randomUUID().toString();
                    deviceInfo.setDeviceId(uuid);
                    deviceInfo.setIp(jsonObject.getString("IP"));
                    deviceInfo.setCastMode(2);
                    deviceInfo.setPort(15333);
                    deviceInfo.setResolution("1920*1080");
                    deviceInfo.setDeviceName("Pelnemex[" + Build.MODEL + "]");
                    deviceInfo.setPlatform("android");
                    AmcastManager.getInstance().startCast(deviceInfo, new MirrorCastCallback(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 收到PC投屏请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestAuthorizationEvent(RequestAuthorizationEvent event) {
        Log.e("AuthorizationEvent", "电脑投射");
        // While a VNC session is connected the new request gets a toast and is passed to
        // AuthorizationTask on a named ScreenCastManager executor; otherwise ShowDeviceEvent is
        // posted and PcMirrorActivity opens with the peer's address, name, a fixed code string and
        // the result callback.
        if (VncManager.getInstance().isConnected()) {
            Toast.makeText(getApplication(), R.string.toast_device_connected, Toast.LENGTH_SHORT).show();
            ScreenCastManager.getNamed("Mirror_RequestAuthorization").execute(new AuthorizationTask(this, event));
        } else {
            EventBus.getDefault().post(new ShowDeviceEvent());
            PcMirrorActivity.start(this, event.getAddress(), event.getDeviceName(), "1234", new AuthorizationResultCallback(this));
        }
    }


    /**
     * Wifi变化，接收镜像端随cast端变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(WifiEvent event) {
        // Connect starts and disconnect stops the whole receiver stack; refreshSsid runs after
        // either so the network label follows.
        if (event.connected) {
            startMirror();
        } else {
            stopMirror();
        }
        refreshSsid();
    }

    public void startMirror() {
        // Set before any start call, so a second connect event during startup returns here.
        if (mirroring) {
            return;
        }
        mirroring = true;
        if (!MirrorWebService.isStarted()) {
            MirrorWebService.startWebService(getApplicationContext(), 15333);
        }
        // Unlike startServices, these three starts are not checked against their running state.
        MirrorReceiverManager.getInstance().start();
        AmcastReceiverManager.getInstance().start(GlobalApplication.getContext());
        DlnaReceiverManager.getInstance().start(GlobalApplication.getContext());
        startTimer();
    }

    public void stopMirror() {
        // No guard: every call runs the full teardown, for example on each device-name event. The
        // timer is cancelled first so no heartbeat fires against stopped services.
        cancelTimer();
        mirroring = false;
        MirrorWebService.stopWebService(getApplicationContext());
        MirrorReceiverManager.getInstance().stop();
        AmcastReceiverManager.getInstance().stop(getApplicationContext());
        // The remaining stop work runs on its own thread, off the UI thread.
        new Thread(new StopMirrorTask(this)).start();
    }

    private void showPage(int state) {
        // Stored before the switch, so an unknown value still sets pageState but shows nothing.
        pageState = state;
        switch (pageState) {
            case 0:
                showHomeFragment();
                break;
            case 7:
                showMainFragment();
                break;
            case 8:
                FragmentUtil.showFragment(fragmentManager, ReceiverListFragment.class, R.id.main_fragment);
                break;
            case 9:
                FragmentUtil.showFragment(fragmentManager, DeviceSettingsFragment.class, R.id.main_fragment);
                break;
            // Guide pages 1, 2 and 11 launch separate activities with a fade and leave the current
            // fragment in place.
            case 1:
                Intent videoIntent = new Intent(this, VideoCastGuideActivity.class);
                startActivity(videoIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2:
                Intent phoneIntent = new Intent(this, PhoneCastGuideActivity.class);
                startActivity(phoneIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 10:
                FragmentUtil.showFragment(fragmentManager, ScreenCastFragment.class, R.id.main_fragment);
                break;
            case 11:
                Intent pcIntent = new Intent(this, PcCastGuideActivity.class);
                startActivity(pcIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(WifiStateEvent event) {
        // Unlike onWifiEvent(WifiEvent), this toggles only MirrorReceiverManager and leaves
        // mirroring, the timer and the other receivers untouched.
        if (event.isConnected()) {
            MirrorReceiverManager.getInstance().start();
        } else {
            MirrorReceiverManager.getInstance().stop();
        }
        refreshSsid();
    }
}
