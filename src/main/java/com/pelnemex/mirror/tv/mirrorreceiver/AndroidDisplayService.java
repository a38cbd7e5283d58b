/*
 * Runs a started, unbound Service that keeps two AirplayServer instances, on ports 4486 and 14486,
 * running together with MirrorServiceManager. onCreate registers for EventBus and sets a
 * MirrorStateListener. When mirroring starts, it launches AndroidAirplayActivity in a new task.
 * When mirroring stops, it posts the state-2 event that makes that activity finish. The servers
 * start on each onStartCommand and on a connected WifiEvent, stop on a disconnected one or in
 * onDestroy, and startListening is the static way to start the service.
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.pelnemex.common.thread.TaskExecutor;
import com.pelnemex.common.logger.DebugLog;
import com.pelnemex.airplay.event.AirPlayEvent;
import com.pelnemex.airplay.event.AndroidAirPlayEvent;
import com.pelnemex.airplay.event.CheckMirrorEvent;
import com.pelnemex.airplayservice.listener.MirrorStateListener;
import com.pelnemex.airplayservice.service.MirrorServiceManager;
import com.pelnemex.airplayservice.manager.ConnectionRegistry;
import com.pelnemex.mirrorcore.AirplayManager;
import com.pelnemex.mirrorcore.server.AirplayServer;
import com.pelnemex.mirror.tv.airplay.AirplayActivity;
import com.pelnemex.mirror.tv.network.WifiEvent;
import com.pelnemex.mirror.tv.lifecycle.ActivityTracker;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AndroidDisplayService extends Service {
    private boolean isRunning = true;

    /**
     * Posts the activity launch onto the UI thread, whatever thread calls the listener.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {};

    private int rotation;
    private WindowManager windowManager;
    AirplayServer primaryServer;
    AirplayServer secondaryServer;
    MirrorServiceManager serviceManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

        AirplayManager.getInstance().setMirrorStateListener(new MirrorStateListener() {
            @Override
            public void onMirrorStart() {
                DebugLog.log("AndroidDisplayService", "startMirror");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent airplayIntent = new Intent(getApplicationContext(), AndroidAirplayActivity.class);
                        // A Service is not an Activity context, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        airplayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(airplayIntent);
                    }
                }, 10);
                EventBus.getDefault().post(new AirPlayEvent(2));

            }

            @Override
            public void onMirrorStop() {
                DebugLog.log("AndroidDisplayService", "stopMirror");

                // AndroidAirplayActivity.onAirplayEvent finishes the mirror screen on this state-2
                // event.
                EventBus.getDefault().post(new AndroidAirPlayEvent(2));
            }
        });

        windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        rotation = windowManager.getDefaultDisplay().getRotation();

        serviceManager = MirrorServiceManager.getInstance();
        serviceManager.init(getApplicationContext());
    }

    /**
     * Synchronized because it runs both from onStartCommand and on the wifiChange executor thread.
     * Existing servers are reused and started again. If a start throws IOException, the later
     * servers and serviceManager are not started, and the error is only printed.
     */
    private synchronized void startServers() {
        try {
            if (primaryServer == null) {
                primaryServer = new AirplayServer(getApplicationContext(), 4486);
            }
            primaryServer.start();
            if (secondaryServer == null) {
                secondaryServer = new AirplayServer(getApplicationContext(), 14486);
            }
            secondaryServer.start();

            serviceManager.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls both servers so the next startServers builds fresh instances.
     */
    private synchronized void stopServers() {
        if (primaryServer != null) {
            primaryServer.stop();
            primaryServer = null;
        }
        if (secondaryServer != null) {
            secondaryServer.stop();
            secondaryServer = null;
        }
        serviceManager.stop();
    }

    /**
     * Any exception from startService is printed and not rethrown.
     */
    public static void startListening(Context context) {
        DebugLog.log("AndroidDisplayService", "startListenerService");
        try {
            Intent intent = new Intent();
            intent.setClass(context, AndroidDisplayService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        // Each start request calls startServers again, including for servers already created.
        startServers();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AndroidDisplayService", "onDestroy");
        stopServers();
        AirplayManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        isRunning = false;
    }

    @Subscribe
    public void onCheckMirrorEvent(CheckMirrorEvent event) {
        // A null top activity matches neither check, so the connections are cleared.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity instanceof AirplayActivity) {
            return;
        }
        if (activity instanceof AndroidAirplayActivity) {
            return;
        }
        // No mirror screen is on top, so the tracked connections are dropped
        ConnectionRegistry.getInstance().getConnections().clear();
    }

    @Subscribe
    public void onWifiEvent(final WifiEvent wifiEvent) {
        // Starting and stopping the servers runs on the wifiChange executor rather than on the
        // posting thread.
        TaskExecutor.getExecutor("wifiChange").execute(new Runnable() {
            @Override
            public void run() {
                if (wifiEvent.isConnected()) {
                    startServers();
                } else {
                    stopServers();
                }
            }
        });
    }
}
