/*
 * Runs a staged network and service diagnostic on a background executor and reports progress by
 * posting one shared MirrorState object through a view model's LiveData. startCheck refuses
 * overlapping runs through the checking flag. The link type then steps from 0 to 100 while fields
 * are filled with the connection state, screen size, device model, MAC and IP, gateway ping, web
 * service port, and whether the mirror, AirPlay and DLNA servers are up. Several results go into
 * setters named for something else, such as the device model into setIp and the screen size into
 * setDeviceName. stopCheck clears the flag, but the worker reads it only once at the start, so a
 * running check continues to its end.
 */
package com.pelnemex.mirror.tv.mgr;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelnemex.airplay.AirplayDisplay;
import com.pelnemex.airplayreceiver.utils.MacAddressUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.business.api.ScreenApi;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.dlnasdk.manager.DlnaManager;
import com.pelnemex.mirror.tv.viewmodel.MirrorStateViewModel;
import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirrorcast.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 网络环境检测管理
 */
public class NetworkChecker {
    private String tag = "NetEnvCheckMgr";
    /**
     * Set by startCheck under the lock. Cleared by stopCheck, or by the worker when it finds no
     * state or finishes, which lets the next startCheck proceed.
     */
    private boolean checking = false;

    private static class SingletonHolder {
        public static final NetworkChecker INSTANCE = new NetworkChecker();
    }

    private NetworkChecker() {
    }

    public static NetworkChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Pings the ".1" host of the given address's subnet and returns the average
     * latency in ms, or -1 if it could not be determined.
     */
    private int getAveragePing(String ipAddress, int count) {
        int lastDot = ipAddress.lastIndexOf(".");
        int avgPing = -1;
        if (lastDot == -1) return -1;
        String line;
        String gatewayIp = ipAddress.substring(0, lastDot);
        gatewayIp += ".1";
        Process pro = null;
        BufferedReader buf = null;
        try {
            // Runs the system ping binary for count echo requests. Reading its output blocks until
            // ping exits, so with ping's usual one-second interval a count of 10 takes about ten
            // seconds.
            pro = Runtime.getRuntime().exec("/system/bin/ping -c " + count + " " + gatewayIp);
            buf = new BufferedReader(new InputStreamReader(pro.getInputStream()));
            while ((line = buf.readLine()) != null) {
                if (line.contains("avg")) {
                    // For a summary such as "rtt min/avg/max/mdev = 1.234/5.678/9.012/0.345 ms",
                    // the first slash at or after index 20 comes right before the average. The
                    // next dot ends its whole-number part, so this yields 5. If the line does not
                    // match this shape, substring or valueOf throws and the catch leaves the
                    // earlier value, -1 if nothing was parsed.
                    int avgIndex = line.indexOf("/", 20);
                    int index = line.indexOf(".", avgIndex);
                    AppLogger.debug(tag, "延迟:" + line.substring(avgIndex + 1, index));
                    avgPing = Integer.valueOf(line.substring(avgIndex + 1, index));
                }
            }
        } catch (Exception e) {
            AppLogger.error(e, "getAVGPing ex:");
        } finally {
            // The reader is closed and the process destroyed even when parsing failed, so the ping
            // child process is not left running.
            if (buf != null) {
                try {
                    buf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pro != null) {
                pro.destroy();
            }
        }
        return avgPing;
    }

    /**
     * An interrupt only ends the pause early and is not passed on, so the check carries on to its
     * next step.
     */
    private void sleepQuietly(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only clears the flag. A worker already past its first check is not stopped.
     */
    public synchronized void stopCheck() {
        checking = false;
    }

    /**
     * Puts the shared state back to its start values with link type 0. Does nothing when there is
     * no view model or no current value.
     */
    public void resetCheckState(final MirrorStateViewModel mirrorStateViewModel) {
        if (mirrorStateViewModel == null) {
            return;
        }
        MutableLiveData<MirrorState> mirrorStateLiveData = mirrorStateViewModel.getLiveData();
        MirrorState mirrorState = mirrorStateLiveData.getValue();
        if (mirrorState == null) {
            return;
        }
        mirrorState.reset();
        mirrorState.setLinkType(0);
        mirrorStateLiveData.postValue(mirrorState);
    }

    /**
     * Returns false if the view model is null or a check is already running, and true once the
     * work is queued. The lock makes the test and set of checking atomic between callers.
     */
    public synchronized boolean startCheck(final Context context, final MirrorStateViewModel mirrorStateViewModel) {
        if (mirrorStateViewModel == null) {
            return false;
        }
        if (checking) {
            return false;
        }
        checking = true;
        ThreadManager.getExecutor(tag).execute(new Runnable() {
            @Override
            public void run() {
                // Skips the run when stopCheck was called between queueing and the start of the
                // worker.
                if (checking == false) {
                    return;
                }
                MutableLiveData<MirrorState> mirrorStateLiveData = mirrorStateViewModel.getLiveData();
                MirrorState mirrorState = mirrorStateLiveData.getValue();
                // Without an initial value there is nothing to update, so the flag is released for
                // a later call.
                if (mirrorState == null) {
                    checking = false;
                    return;
                }
                AppLogger.debug(tag, "start check net environment!");
                mirrorState.reset();
                mirrorState.setLinkType(0);
                // The same object is changed and posted again and again. LiveData.postValue
                // delivers only the latest value when several posts come before the main thread
                // runs, so observers may skip intermediate steps. Each step then also sees the
                // fields already set by later steps.
                mirrorStateLiveData.postValue(mirrorState);
                sleepQuietly(500);
                boolean isOk = NetworkUtils.isNetworkConnected(context);
                AppLogger.debug(tag, "start setCheckNetState isConnected:" + isOk);
                // Each step records 1 for a pass and -1 for a failure; here the step passes when
                // the device has a network connection.
                mirrorState.setMirrorMode(isOk ? 1 : -1);
                mirrorStateLiveData.postValue(mirrorState);

                mirrorState.setLinkType(15);
                mirrorStateLiveData.postValue(mirrorState);
                sleepQuietly(1000);
                // The screen size is shown as text such as "1920 * 1080".
                String resolution = ScreenApi.getInstance().getScreenWidth() + " * " + ScreenApi.getInstance().getScreenHeight();
                AppLogger.debug(tag, "start setScreenPix resolution:" + resolution);
                mirrorState.setQuality(1);
                mirrorState.setDeviceName(resolution);
                mirrorStateLiveData.postValue(mirrorState);

                mirrorState.setLinkType(30);
                mirrorStateLiveData.postValue(mirrorState);
                sleepQuietly(1000);
                String deviceModel = android.os.Build.MODEL;
                AppLogger.debug(tag, "start setDeviceInfo MODEL:" + Build.MODEL + "MANUFACTURER:" + Build.MANUFACTURER + "BRAND:" + Build.BRAND);
                mirrorState.setOrientation(1);
                mirrorState.setIp(deviceModel);
                mirrorStateLiveData.postValue(mirrorState);

                mirrorState.setLinkType(45);
                mirrorStateLiveData.postValue(mirrorState);
                sleepQuietly(1000);

                String mac = MacAddressUtil.getInstance().getMacAddress();
                String ip = NetworkUtils.getIpAddress(context);
                String macAddress = mac + " / " + ip;
                // This step passes only when both the MAC and the IP are non-empty. The title
                // shows them as "mac / ip".
                boolean isMacIpOk = !TextUtils.isEmpty(mac) && !TextUtils.isEmpty(ip);
                AppLogger.debug(tag, "start setMacAddressAndIp:" + macAddress);
                mirrorState.setAudioMode(isMacIpOk ? 1 : -1);
                mirrorState.setTitle(macAddress);
                mirrorStateLiveData.postValue(mirrorState);

                mirrorState.setLinkType(70);
                mirrorStateLiveData.postValue(mirrorState);
                // Blocks for the whole ping run, about ten seconds with ten requests.
                int avgPing = getAveragePing(ip, 10);
                AppLogger.debug(tag, "start setCheckPingState avgPing:" + avgPing);
                // values below 10 ms (including a failed ping) are reported as 10 ms
                avgPing = avgPing < 10 ? 10 : avgPing;
                // After clamping, 45 ms passes and 60 ms fails. A failed ping (-1) becomes 10 and
                // therefore passes.
                mirrorState.setResolution(avgPing < 60 ? 1 : -1);
                mirrorState.setMessage(avgPing + "ms");
                mirrorStateLiveData.postValue(mirrorState);

                mirrorState.setLinkType(90);
                mirrorStateLiveData.postValue(mirrorState);
                sleepQuietly(500);
                AppLogger.debug(tag, "start setPort port:" + MirrorWebService.port);
                mirrorState.setBitrate(1);
                // The web service port is reported through the error code field and always marked
                // as passing.
                mirrorState.setErrorCode(MirrorWebService.port);
                mirrorStateLiveData.postValue(mirrorState);

                mirrorState.setLinkType(95);
                mirrorStateLiveData.postValue(mirrorState);
                sleepQuietly(500);
                boolean mirrorSeverStart = MirrorWebService.isRunning();
                boolean isAirplayServerStart = AirplayDisplay.isSocketStart;
                boolean isDLNAServerStart = DlnaManager.getInstance().isStarted();
                AppLogger.debug(tag, "start setCheckServerState mirrorSeverStart:" + mirrorSeverStart + "isAirplayServerStart:" + isAirplayServerStart + "isDLNAServerStart:" + isDLNAServerStart);
                // This step passes only when the mirror, AirPlay and DLNA servers are all running.
                mirrorState.setSampleRate((mirrorSeverStart && isAirplayServerStart && isDLNAServerStart) ? 1 : -1);
                mirrorStateLiveData.postValue(mirrorState);
                sleepQuietly(500);

                mirrorState.setLinkType(100);
                mirrorState.setState(2);
                mirrorStateLiveData.postValue(mirrorState);
                // The flag is released only after the final state 2 with link type 100 has been
                // posted, so a new check cannot overlap this one.
                checking = false;
            }

        });

        return true;

    }
}
