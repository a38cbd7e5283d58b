/*
 * Shows a remote RTC video stream as an audience member and keeps a cloud cast session in step
 * over a WebSocket. onCreate reads room, token and userId from the intent, joins that room on the
 * shared engine from GlobalApplication, sends joinSuccess, and registers for engine callbacks,
 * ObserverHub values and EventBus events. The first decoded remote frame adds a renderer view. A
 * remote user going offline, an external channel leave, a back press, ResultEvent code 204 or an
 * expiring timer all end in stopCloudCast, which leaves the channel, sends stopShare and finishes.
 * Two 15-second timers run on a main-looper handler, each guarded by a flag, and onDestroy removes
 * every pending task.
 */
package com.pelnemex.mirror.tv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudWebSocketManager;
import com.pelnemex.mirror.tv.cloudcast.rtc.RtcEventListener;
import com.pelnemex.mirror.tv.databinding.ContainerBinding;
import com.pelnemex.mirror.tv.eventbus.IntEvent;
import com.pelnemex.mirror.tv.eventbus.ResultEvent;
import com.pelnemex.mirror.tv.receiver.WifiStateObservable;
import com.pelnemex.mirror.tv.util.ObserverHub;
import com.pelnemex.mirror.tv.util.ValueListener;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ClientRoleOptions;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RTCRoomswActivity extends AppCompatActivity implements ValueListener {

    /**
     * Bound to the main looper, so every timer task runs on the UI thread and may call finish
     * directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    private String roomName;
    private String channelName;
    private String token;
    private int userId;
    private ContainerBinding binding;
    /**
     * True while stopTimeoutTask is pending; cleared by cancelStopTimeout and after the task runs.
     */
    private boolean stopTimeoutArmed = false;
    /**
     * With a 1000 ms interval and a cap of 60 attempts, sendStopShareTask waits about a minute at
     * most for the connections.
     */
    private final int pollIntervalMs=1000;
    private final int maxStopAttempts = 60;
    private int stopAttemptCount=0;
    /**
     * Retries stopShare until both WifiStateObservable and the cloud WebSocket report connected,
     * then finishes. The counter rises before the cap check, so starting from zero, runs 1 to 59
     * may send, and run 60 resets the counter and stops without sending.
     */
    private Runnable sendStopShareTask = new Runnable() {
        @Override
        public void run() {
            Log.d("tag---", "sendStopShareRunnable");
            Log.d("tag---", "sendStopCount:" + stopAttemptCount);
            stopAttemptCount++;
            if (stopAttemptCount >= maxStopAttempts) {
                Log.d("tag---", "remove runnable");
                stopAttemptCount = 0;
                handler.removeCallbacks(sendStopShareTask);
                return;
            }
            if (WifiStateObservable.getInstance().isConnected() && CloudWebSocketManager.getInstance().isConnected()) {
                Map<String, String> params = new HashMap<>();
                params.put("channel_name", channelName);
                AppLogger.log("stopCloudCast", "channel_name:" + channelName);
                CloudWebSocketManager.getInstance().sendActionAsync("stopShare", params);
                Log.d("tag---", "remove runnable");
                // Resetting the count gives any later post a fresh budget of attempts.
                stopAttemptCount = 0;
                handler.removeCallbacks(sendStopShareTask);
                finish();
            } else {
                // The task keeps polling only by reposting itself one interval later.
                handler.postDelayed(sendStopShareTask, pollIntervalMs);
            }
        }


    };

    /**
     * Guards sessionTimeoutTask the way stopTimeoutArmed guards stopTimeoutTask.
     */
    private boolean sessionTimeoutArmed = false;
    /**
     * Attached in onCreate through GlobalApplication.addRtcListener and detached in onDestroy.
     */
    RtcEventListener rtcEventListener = new RtcEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            // A leave that stopCloudCast itself made has already been reported with stopShare.
            if (!isFinishing()) {
                stopCloudCast();
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // Adding a view must happen on the UI thread, so the callback hands setupRemoteView to
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteView(uid);
                }
            });


        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            // Any remote user going offline ends the whole session, whatever the reason code.
            stopCloudCast();
        }
    };

    /**
     * Cancels any pending stop timer first, then enables video and audio and joins as an audience
     * member with low audience latency.
     */
    private void joinChannel(String channelName, String token, int userId) {
        cancelStopTimeout();
        Log.e("RTCRoomActivity", channelName + "  " + userId);

        GlobalApplication.getInstance().getRtcEngine().enableVideo();
        GlobalApplication.getInstance().getRtcEngine().enableAudio();

        ClientRoleOptions clientRoleOptions = new ClientRoleOptions();
        clientRoleOptions.audienceLatencyLevel = Constants.AUDIENCE_LATENCY_LEVEL_LOW_LATENCY;
        GlobalApplication.getInstance().getRtcEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE, clientRoleOptions);

        // The returned code is only logged, and joinSuccess below is sent whatever it is; the
        // engine reports the actual join later through onJoinChannelSuccess, which does nothing
        // here.
        int result = GlobalApplication.getInstance().getRtcEngine().joinChannel(token, channelName, null, userId);
        AppLogger.log("RTCRoomActivity", "joinChannel: " + result);

        Map<String, String> params = new HashMap<>();
        params.put("channel_name", channelName);

        CloudWebSocketManager.getInstance().sendActionAsync("joinSuccess", params);
    }

    private void setupRemoteView(final int uid) {
        // Each call creates a new renderer and fits the given uid's video into it without
        // cropping.
        SurfaceView videoView = RtcEngine.CreateRendererView(getBaseContext());
        binding.rlContainer.addView(videoView);
        GlobalApplication.getInstance().getRtcEngine().setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_FIT, uid));
        // The surface callbacks only log and do not affect rendering.
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {


            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.e("RTCRoomActivity", "surfaceCreated");
            }


            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("RTCRoomActivity", "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("RTCRoomActivity", "surfaceDestroyed");
            }
        });
    }

    /**
     * Timers are cancelled and the channel is left before stopShare is sent and the activity
     * finishes. roomName is cleared only after its value has gone into the stopShare params.
     */
    private void stopCloudCast() {
        Log.d("tag---", "RTCRoomActivity stopCloudCast:" + roomName);
        cancelStopTimeout();
        leaveChannel();
        Map<String, String> params = new HashMap<>();
        params.put("channel_name", roomName);
        CloudWebSocketManager.getInstance().sendActionAsync("stopShare", params);
        finish();
        roomName = "";
    }

    /**
     * Cancelling first means each call restarts the 15-second countdown rather than keeping an
     * older one. When it expires, the session is stopped.
     */
    private void armSessionTimeout() {
        cancelSessionTimeout();
        if (sessionTimeoutArmed) return;
        sessionTimeoutArmed = true;
        handler.postDelayed(sessionTimeoutTask, 15 * 1000L);
    }

    private void armStopTimeout() {
        cancelStopTimeout();
        // Written after cancelStopTimeout because that call clears deviceName; it stays equal to
        // roomName until the timer is cancelled or the session stops.
        GlobalApplication.deviceName = roomName;
        if (stopTimeoutArmed) return;
        stopTimeoutArmed = true;
        handler.postDelayed(stopTimeoutTask, 15 * 1000L);
    }

    /**
     * Runs on the main thread, and only value 3 is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCloudActionEvent(IntEvent intEvent) {
        if (intEvent.getValue() == 3) {
            armStopTimeout();
        }
    }

    @Override
    public void onValueChanged(@Nullable Object obj) {
        if (obj instanceof ResultEvent) {
            ResultEvent event = (ResultEvent) obj;
            // Code 204 ends the session at once, 206 starts the 15-second session timer and 207
            // cancels it. Other codes and any value that is not a ResultEvent are ignored.
            if (event.getCode() == 204) {
                stopCloudCast();
            } else if (event.getCode() == 207) {
                cancelSessionTimeout();
            } else if (event.getCode() == 206) {
                armSessionTimeout();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // stopShare is sent and finish requested before the default back handling runs.
        stopCloudCast();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both window flags are set before super.onCreate and setContentView: the screen stays on
        // and the status bar is hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rtc_sw_room);

        // Missing extras give userId 0 and a null room and token, which go to the engine
        // unchanged.
        userId = getIntent().getIntExtra("userId", 0);
        roomName = getIntent().getStringExtra("room");
        token = getIntent().getStringExtra("token");

        // Without an engine the activity closes before joining or registering any listener.
        if (GlobalApplication.getInstance().getRtcEngine() == null) {
            finish();
            return;
        }
        joinChannel(roomName, token, userId);

        GlobalApplication.getInstance().addRtcListener(rtcEventListener);
        // Registration makes ResultEvent values reach onValueChanged, and IntEvent(3) (socket lost)
        // reach OnCloudActionEvent.
        ObserverHub.INSTANCE.addObserver(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Removing all three tasks stops a pending timer from calling stopCloudCast or finish
        // after destruction.
        handler.removeCallbacks(sendStopShareTask);
        handler.removeCallbacks(sessionTimeoutTask);
        handler.removeCallbacks(stopTimeoutTask);
        GlobalApplication.getInstance().removeRtcListener(rtcEventListener);
        ObserverHub.INSTANCE.removeObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fires 15 s after armSessionTimeout unless ResultEvent code 207 cancels it first.
     */
    private final Runnable sessionTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Log.e("RTCRoomActivity", "15s断开");
            stopCloudCast();
            sessionTimeoutArmed = false;
        }
    };

    /**
     * Fires 15 s after armStopTimeout; joinChannel and stopCloudCast both cancel it through
     * cancelStopTimeout.
     */
    private final Runnable stopTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Log.e("RTCRoomActivity", "15s断开");
            stopCloudCast();
            stopTimeoutArmed = false;
        }
    };


    /**
     * Besides removing the timer, this clears GlobalApplication.deviceName, which armStopTimeout
     * sets.
     */
    public void cancelStopTimeout() {
        GlobalApplication.deviceName = "";
        handler.removeCallbacks(stopTimeoutTask);
        stopTimeoutArmed = false;
    }

    public void cancelSessionTimeout() {
        handler.removeCallbacks(sessionTimeoutTask);
        sessionTimeoutArmed = false;
    }

    private void leaveChannel() {
        // The engine then reports the leave through onLeaveChannel on the registered listener.
        GlobalApplication.getInstance().getRtcEngine().leaveChannel();
    }
}
