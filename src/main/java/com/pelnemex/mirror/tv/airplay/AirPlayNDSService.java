/*
 * Android service that brings up the AirPlay receiver once, turns its mirror start and stop
 * callbacks into AirPlayEvent posts and an AirplayActivity launch, and tears it all down when
 * destroyed. A static started flag ties the steps together. onStartCommand sets it, and the exit
 * task queued from onDestroy clears it. startNDSService2 waits for it to clear before starting the
 * service again, so a new start cannot overlap a pending exit.
 */
package com.pelnemex.mirror.tv.airplay;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelnemex.common.thread.TaskExecutor;
import com.pelnemex.common.logger.DebugLog;
import com.pelnemex.airplay.AirplayDisplay;
import com.pelnemex.airplay.event.AirPlayEvent;
import com.pelnemex.airplayservice.callback.MirrorStateListener;
import com.pelnemex.connect.client.ClientConnection;
import com.pelnemex.connect.session.SessionManager;
import com.pelnemex.mirror.tv.GlobalApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AirPlayNDSService extends Service {

    /**
     * Static, so the flag outlives a single service instance. It is set on the first start command
     * and cleared only after the exit task queued by onDestroy has run.
     */
    private static volatile boolean started = false;

    /**
     * Main-looper handler, so the activity launch runs on the main thread whichever thread invokes
     * the mirror callbacks.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.debug("AirPlayNDSService", "onStartCommand isStart:" + started);
        // Further start commands while the flag is set skip initialization, so the receiver is
        // started and the callback registered at most once per start cycle.
        if (!started) {
            started = true;
            AirplayDisplay.getInstance().startNDSService();
            AirplayDisplay.getInstance().registerAirplayStateCallback(new MirrorStateListener() {
                @Override
                public void onStartMirror() {
                    DebugLog.debug("AirPlayNDSService", "startMirror");
                    // The launch is deferred 10 ms on the main thread, while the START event below
                    // is posted at once, so the event goes out before the launch runs.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent airplayAcitivty = new Intent(AirPlayNDSService.this, AirplayActivity.class);
                            // NEW_TASK is required because the activity is started from a Service
                            // context rather than from an activity.
                            airplayAcitivty.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(airplayAcitivty);
                        }
                    }, 10);
                    EventBus.getDefault().post(new AirPlayEvent(AirPlayEvent.AIRPLAY_START));
                }

                @Override
                public void onStopMirror() {
                    DebugLog.debug("AirPlayNDSService", "stopMirror");
                    EventBus.getDefault().post(new AirPlayEvent(AirPlayEvent.AIRPLAY_STOP));
                }
            });


        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动镜像时进行初始化处理
     */
    public static void startNDSService2() {
        DebugLog.debug("AirPlayNDSService", "startNDSService !!");
        TaskExecutor.getExecutor("StartNDS").execute(new Runnable() {
            @Override
            public void run() {
                DebugLog.debug("AirPlayNDSService", "isStart:" + started);
                // Polls every 10 ms until the exit task of the previous instance resets started;
                // if the flag is already clear, the service starts at once.
                while (started) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Uses the application context because this runs on an executor thread with no
                // service instance at hand.
                GlobalApplication.getInstance().startService(new Intent(GlobalApplication.getInstance(), AirPlayNDSService.class));
            }
        });
    }

    public static void stopNDSService() {
        GlobalApplication.getInstance().stopService(new Intent(GlobalApplication.getInstance(), AirPlayNDSService.class));
    }

    public static boolean isStarted() {
        return started;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug("AirPlayNDSService", "onDestroy");
        AirplayDisplay.getInstance().unregisterAirplayStateCallback();
        if (started) {
            TaskExecutor.getExecutor("ExitAirPlay").execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AirplayDisplay.getInstance().exitAirplayService();
                    } finally {
                        started = false;
                    }
                }
            });
        }
        // On a separate thread, each connected client is sent {"Action":"AirplayServerStopped"},
        // and the session list is then emptied.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ClientConnection connection : SessionManager.getInstance().getConnections()) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("Action", "AirplayServerStopped");
                        connection.sendMessage(jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SessionManager.getInstance().getConnections().clear();
            }
        }).start();
    }
}
