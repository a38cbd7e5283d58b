/*
 * Exposes the receiver's public entry points as a lazily created singleton over static state. init
 * must run first: it activates the library through WxActiveManager, records in hasInit whether
 * activation succeeded, stores the Application and hands the app name to
 * AMCastReceiverApplication. The service, video callback, orientation and disconnect methods
 * return early, or return false, while hasInit is false, so calls made before a successful init do
 * nothing. setILog, sendMsg and the getOriginal* queries skip that check and go straight to
 * AMCastLog, AMCastDeviceManager and MirrorDisplayManager.
 */
package com.pelnemex.amcastreceiver.api;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.pelnemex.amcastreceiver.AMCastReceiverApplication;
import com.pelnemex.amcastreceiver.api.callback.ILog;
import com.pelnemex.amcastreceiver.api.callback.VideoChannelCallback;
import com.pelnemex.amcastreceiver.api.log.AMCastLog;
import com.pelnemex.amcastreceiver.client.AndroidMirrorSocketClient;
import com.pelnemex.amcastreceiver.manager.AMCastDeviceManager;
import com.pelnemex.amcastreceiver.manager.MirrorDisplayManager;
import com.pelnemex.amcastreceiver.service.AndroidDisplayService;
import com.pelnemex.sdk.manager.WxActiveManager;

/**
 * AMCastReceiver API
 */
public final class AMCastReceiver {
    /**
     * Passed to both active and isActive in init, so the activation check looks up the same
     * protocol that was just activated.
     */
    private static final String PROTOCOL = "android-amcast-receiver";
    private static Application application;
    private static volatile AMCastReceiver instance;
    /**
     * Volatile so that a hasInit value written by init on one thread is seen by API calls on other
     * threads.
     */
    private static volatile boolean hasInit = false;

    /**
     * 初始化
     *
     * @param application 应用
     * @param appName     应用名
     */
    public static void init(Application application, String appName, String appId,
            String appKey) {
        // Activation must come before the isActive query below, since hasInit takes whatever
        // isActive reports right after this call.
        WxActiveManager.getInstance(application).active(application,
                appId, appKey, PROTOCOL, "1.0.1");
        hasInit = WxActiveManager.getInstance(application).isActive(appKey,
                PROTOCOL);
        // Stored even when activation failed; the methods that read application are all gated on
        // hasInit, so with init never called they return before touching the null field.
        AMCastReceiver.application = application;
        AMCastReceiverApplication.getInstance().initWithName(application, appName);
    }


    private AMCastReceiver() {
    }

    /**
     * Double-checked locking: the volatile instance lets the unsynchronized first check see a
     * fully constructed object, and the lock keeps two threads from each creating one.
     */
    public static AMCastReceiver getInstance() {
        if (instance == null) {
            synchronized (AMCastReceiver.class) {
                if (instance == null) {
                    instance = new AMCastReceiver();
                }
            }
        }

        return instance;
    }

    /**
     * port and deviceTypeTv are passed unchanged to AndroidDisplayService; DeviceType holds the
     * device type values (TV = 4, ANDROID = 3).
     */
    public void startAMCastService(final int port, final int deviceTypeTv) {
        if (!hasInit) {
            return;
        }
        AndroidDisplayService.startService(application.getApplicationContext(), port, deviceTypeTv);
    }

    public void setVideoChannelCallback(final VideoChannelCallback videoChannelCallback) {
        if (!hasInit) {
            return;
        }
        AMCastReceiverApplication.getInstance().setVideoChannelCallback(videoChannelCallback);
    }

    public void stopAMCastService() {
        if (!hasInit) {
            return;
        }
        AndroidDisplayService.stopService(application.getApplicationContext());
    }

    public void closeCastConnection() {
        if (!hasInit) {
            return;
        }

        // Runs on a new thread, so this method returns before the devices are closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MirrorDisplayManager.getInstance().closeAllDevices();
            }
        }).start();
    }

    /**
     * ip must match a key of MirrorDisplayManager's device map; the removal happens on a new
     * thread after this method returns.
     */
    public void closeConnection(final String ip) {
        if (!hasInit) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                MirrorDisplayManager.getInstance().removeDevice(ip);
            }
        }).start();

    }

    public boolean isPortrait() {
        if (!hasInit) {
            return false;
        }
        return AMCastReceiverApplication.getInstance().isPortrait();
    }

    public void setPortrait(boolean bPortrait) {
        if (!hasInit) {
            return;
        }
        AMCastReceiverApplication.getInstance().setPortrait(bPortrait);

    }

    /**
     * Not gated on hasInit, so a logger can be installed before init runs.
     */
    public void setILog(ILog iLog) {
        AMCastLog.setiLog(iLog);
    }

    private static boolean isConnectNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * No hasInit check; empty arguments or an IP not in AMCastDeviceManager's map are dropped
     * silently, otherwise the text goes to that device's sendMsg.
     */
    public void sendMsg(String msg, String ip) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(ip)) {
            return;
        }
        if (AMCastDeviceManager.getInstance().getDeviceMap().get(ip) != null) {
            AMCastDeviceManager.getInstance().getDeviceMap().get(ip)
                    .sendMsg(msg);
        }
    }

    /**
     * Returns 0 for an empty IP, for an IP with no mirror client, or before that client has
     * received a cmd-OriginalResolution-Resp message, since the field defaults to 0.
     */
    public int getOriginalWidth(String deviceIp) {
        if (TextUtils.isEmpty(deviceIp)) {
            return 0;
        }
        AndroidMirrorSocketClient mirrorSocketClient = MirrorDisplayManager.getInstance()
                .getMirrorDeviceMap().get(deviceIp);
        if (mirrorSocketClient == null) {
            return 0;
        }
        return mirrorSocketClient.getOriginalWidth();
    }

    /**
     * Same lookup as getOriginalWidth; the height comes from the second number of the
     * original-resolution message.
     */
    public int getOriginalHeight(String deviceIp) {
        if (TextUtils.isEmpty(deviceIp)) {
            return 0;
        }
        AndroidMirrorSocketClient mirrorSocketClient = MirrorDisplayManager.getInstance()
                .getMirrorDeviceMap().get(deviceIp);
        if (mirrorSocketClient == null) {
            return 0;
        }
        return mirrorSocketClient.getOriginalHeight();
    }

    /**
     * Returns 0 for an empty or unknown IP, or until the mirror client has parsed a
     * cmd-Rotation-Resp message.
     */
    public int getOriginalRotation(String deviceIp) {
        if (TextUtils.isEmpty(deviceIp)) {
            return 0;
        }
        AndroidMirrorSocketClient mirrorSocketClient = MirrorDisplayManager.getInstance()
                .getMirrorDeviceMap().get(deviceIp);
        if (mirrorSocketClient == null) {
            return 0;
        }
        return mirrorSocketClient.getOriginalRotation();
    }
}
