/*
 * Runs a DLNA media renderer (DMR) on this device and turns each incoming cast request into a
 * full-screen player activity. startReceiver does two things: it starts a background thread that
 * registers the local host and starts the DMR, and it installs a media callback that launches the
 * music, image or video screen. A DMR state listener keeps the shared dmrStarted flag current.
 * stopServer stops the renderer and drops the callback. restartServer runs stopServer, waits on
 * dmrStarted, then runs startReceiver. All access goes through the lazily created singleton.
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnareceiver.api.controller.ReceiverController;
import com.pelnemex.dlnasdk.application.DlnaApplication;
import com.pelnemex.dlnasdk.callback.MediaPlayCallback;
import com.pelnemex.dlnasdk.inter.DmrStateListener;
import com.pelnemex.dlnasdk.manager.DlnaMediaManager;
import com.pelnemex.dlnasdk.manager.DlnaServiceManager;
import com.pelnemex.dlnasdk.model.MusicInfo;
import com.pelnemex.dlnasdk.model.VideoInfo;
import com.pelnemex.dlnasdk.util.NetworkUtil;
import com.pelnemex.mirror.tv.dlna.ImageDisplayActivity;
import com.pelnemex.mirror.tv.dlna.MusicPlayerActivity;
import com.pelnemex.mirror.tv.dlna.VideoPlayerActivity;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DLNAReceiverManager {
    /**
     * Lazily created singleton. It is volatile so that the double-checked locking in getInstance
     * hands other threads a fully constructed instance.
     */
    private static volatile DLNAReceiverManager instance;

    /**
     * The unsynchronized first test skips the lock once the instance exists. The second test
     * inside the lock stops two threads that raced past the first test from both constructing one.
     */
    public static DLNAReceiverManager getInstance() {
        if (instance == null) {
            synchronized (DLNAReceiverManager.class) {
                if (instance == null) {
                    instance = new DLNAReceiverManager();
                }
            }
        }
        return instance;
    }

    private DLNAReceiverManager() {
    }

    /**
     * Runs on the thread that startReceiver starts. It resolves the device's local address and
     * gives its host name, address string and InetAddress to DlnaApplication. If the lookup fails,
     * the error is only logged and the renderer is still started below.
     */
    private void startServer() {
        String local = NetworkUtil.getLocalIpAddress(DlnaReceiver.getInstance().getContext());
        try {
            final InetAddress inetAddress = InetAddress.getByName(local);
            final String ip = inetAddress.getHostAddress();
            final String name = inetAddress.getHostName();
            DlnaApplication.getInstance().setHostInfo(name, ip, inetAddress);
            AppLogger.info("DLNAReceiverManager", "start server ok");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            AppLogger.error("DLNAReceiverManager", "error: " + e.getMessage());
        }
        // startDmr is posted to the main looper rather than called on this background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DlnaServiceManager.getInstance().startDmr();
            }
        });
        // This listener keeps dmrStarted in step with the renderer's real state, and restartServer
        // polls that flag to know when a stop has finished.
        DlnaServiceManager.getInstance().setDmrStateListener(new DmrStateListener() {

            @Override
            public void onDmrStopped() {
                dmrStarted = false;
                AppLogger.info("DLNAReceiverManager", "dmrStopSuc");
            }

            @Override
            public void onDmrStarted() {
                dmrStarted = true;
                AppLogger.info("DLNAReceiverManager", "dmrStartSuc");
            }
        });


    }

    /**
     * Written by the DMR state listener and read by restartServer's polling loop on another
     * thread. volatile makes each write visible to that loop.
     */
    public static volatile boolean dmrStarted = false;


    /**
     * Starts the server off the calling thread, then installs the media callback on the calling
     * thread without waiting for the server. Each callback branch posts a MirrorEvent when its
     * screen is not already showing, and TvAirPlayActivity finishes when it receives one. The
     * branch then launches its screen with FLAG_ACTIVITY_NEW_TASK, because it starts the activity
     * from the application context, not from an Activity.
     */
    public void startReceiver() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startServer();
            }
        }).start();


        DlnaMediaManager.getInstance().setMediaCallback(new MediaPlayCallback() {


            @Override
            public void onPlayMusic(MusicInfo musicInfo) {
                Intent i;
                if (!MusicPlayerActivity.isRunning) {
                    EventBus.getDefault().post(new MirrorEvent());
                }
                i = new Intent(DlnaApplication.getInstance().getContext(), MusicPlayerActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("musicInfo", musicInfo);
                DlnaApplication.getInstance().getContext().startActivity(i);

            }

            @Override
            public void onShowImages(String url, List<String> list, int indexPosition) {
                Intent i;
                if (!ImageDisplayActivity.isShowing) {
                    EventBus.getDefault().post(new MirrorEvent());
                }

                i = new Intent(DlnaApplication.getInstance().getContext(), ImageDisplayActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("playURI", url);
                // The list is cast to Serializable so it can go into the Intent. It is passed
                // under mListPhotos together with the tapped URL and its index.
                i.putExtra("mListPhotos", (Serializable) list);
                i.putExtra("mCurrentPosition", indexPosition);
                DlnaApplication.getInstance().getContext().startActivity(i);

            }

            @Override
            public void onPlayVideo(VideoInfo videoInfo) {
                Intent i;
                if (!VideoPlayerActivity.running) {
                    EventBus.getDefault().post(new MirrorEvent());
                }
                // The receiver controller's playback is stopped before the video player is
                // started.
                ReceiverController.getInstance().stopPlayback();
                i = new Intent(DlnaApplication.getInstance().getContext(), VideoPlayerActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("videoInfo", videoInfo);
                DlnaApplication.getInstance().getContext().startActivity(i);
            }
        });


    }


    /**
     * Once the media callback is removed, cast requests open no screens until startReceiver
     * installs it again.
     */
    public void stopServer() {
        AppLogger.info("DLNAReceiverManager", "stopDLNAServer");
        DlnaServiceManager.getInstance().stopDmr();
        DlnaMediaManager.getInstance().setMediaCallback(null);
    }

    // Waits until the DMR reports it has stopped before starting it again
    public void restartServer() {
        // Runs on the dlnaRestart dispatcher so that the 400 ms polling never blocks the caller.
        // An interrupt is only printed, and the loop keeps waiting.
        TaskDispatcher.getDispatcher("dlnaRestart").execute(new Runnable() {
            @Override
            public void run() {
                stopServer();
                while (dmrStarted) {
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                startReceiver();
            }
        });
    }

    public void setServerName(String name) {
        DlnaReceiver.getInstance().setName(name);
    }
}
