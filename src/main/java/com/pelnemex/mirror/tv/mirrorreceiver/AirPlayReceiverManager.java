/*
 * Connects an AirPlay receiver library to the TV app. It starts the receiver service, then
 * registers itself as the library's service, video, online-video and audio callback. Video and
 * online-video events go to a per-client AirplayMirrorLayout keyed by client IP, and audio events
 * go to AudioMirrorManager. Connection events fan out to the registered AirplayCallBack listeners,
 * and a mirror start opens TvAirPlayActivity on the main thread when it is not already open.
 * initReceiver must run before anything else, and video setup waits until an activity has been
 * supplied through init(Activity).
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import com.pelnemex.airplay.AirplayDisplay;
import com.pelnemex.airplay.advanced.api.callback.AirplayCallBack;
import com.pelnemex.airplay.advanced.api.callback.AirplayViewCallback;
import com.pelnemex.airplay.advanced.receiver.AirPlayManager;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorLayout;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorManager;
import com.pelnemex.airplayreceiver.AirplayReceiverApplication;
import com.pelnemex.airplayreceiver.api.callback.AirplayServiceCallback;
import com.pelnemex.airplayreceiver.api.callback.AudioChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.OnlineVideoChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.VideoChannelCallback;
import com.pelnemex.airplayreceiver.service.AirPlayNDSService;
import com.pelnemex.decoder.audio.AudioMirrorManager;
import com.pelnemex.decoder.callback.AirplayDecoderCallback;
import com.pelnemex.mirror.tv.mgr.SetManager;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.mirror.tv.ui.util.MirrorShowMode;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AirPlayReceiverManager implements AirplayServiceCallback, VideoChannelCallback, OnlineVideoChannelCallback, AudioChannelCallback {
    private final static String TAG = AirPlayReceiverManager.class.getSimpleName();

    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AirPlayReceiverManager instance;
    /**
     * Guards only the per-frame writes in videoWriteByteBuffer; the other device-map lookups run
     * without it.
     */
    static Object lock = new Object();

    private Context context;
    /**
     * volatile so the polling loop in waitActivityInit, running on a library callback thread, sees
     * the value set by init on another thread.
     */
    private volatile Activity mActivity;
    /**
     * Listeners are notified in insertion order; adding the same listener twice keeps both
     * entries, so it is called twice.
     */
    private List<AirplayCallBack> airplayCallBacks = new ArrayList<>();
    AirplayViewCallback airplayViewCallback;
    /**
     * Bound to the main looper, so posted work runs on the UI thread; it is also handed to
     * addDevice and removeDevice for the layouts' own use.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

    };


    public void addAirplayCallBack(AirplayCallBack callBack) {
        airplayCallBacks.add(callBack);
    }

    public void removeAirplayCallBack(AirplayCallBack callBack) {
        airplayCallBacks.remove(callBack);
    }

    public void clearAirplayCallBack() {
        airplayCallBacks.clear();
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter which listeners get
     * notified.
     */
    public List<AirplayCallBack> getAirplayCallBacks() {
        return airplayCallBacks;
    }

    private AirPlayReceiverManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static AirPlayReceiverManager getInstance() {
        if (instance == null) {
            synchronized (AirPlayReceiverManager.class) {
                if (instance == null) {
                    instance = new AirPlayReceiverManager();
                }
            }
        }
        return instance;
    }


    public void initReceiver(Context context) {
        // Keeps the application context, so the singleton does not hold a caller's activity; this
        // context later starts TvAirPlayActivity.
        this.context = context.getApplicationContext();

        // The resolution is applied before startAirplayService so the service starts with the
        // saved setting.
        AirplayReceiverApplication.getInstance().setAirplayResolution(SetManager.getInstance().getAirplayResolution());

        startAirplayService();

        AirplayDisplay.bAutoClose = false;
        // Portrait is forced only when the show mode is portrait and system auto-rotate is off;
        // with auto-rotate on, the layout is left to follow the device.
        AirPlayManager.getInstance().setPortrait(MirrorShowMode.isPortrait() && !ScreenUtil.isAutoRotateOn(context));
        AirplayReceiverApplication.getInstance().setbMutil(false);
        AirplayReceiverApplication.getInstance().setVideoChannelCallback(this);
        AirplayReceiverApplication.getInstance().setOnlineVideoChannelCallback(this);
        AirplayReceiverApplication.getInstance().setAudioChannelCallback(this);
        AirplayReceiverApplication.getInstance().setAirplayServiceCallback(this);
    }

    public void setSurfaceTextureCallback(TextureView.SurfaceTextureListener callback) {
        AirplayMirrorManager.getInstance().setSurfaceTextureCallback(callback);
    }

    @Override
    public void onOpenSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onOpenSuccess();
        }
    }

    @Override
    public void onOpenFail() {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onOpenFail();
        }
    }

    @Override
    public void onWaitTimeOut() {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onWaitTimeOut();
        }

    }

    @Override
    public void onAudioStart(String clientIP) {
    }

    @Override
    public void onAudioQuit(String clientIP) {
    }

    @Override
    public void onMirrorStop(String clientIP) {

        // Listeners are told first, then the client's layout is removed if one exists; an unknown
        // IP only triggers the notifications.
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onMirrorStop(clientIP);
        }
        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(clientIP)) {
            Log.e("onMirrorStop", "removeDevice");
            AirplayMirrorManager.getInstance().removeDevice(clientIP, mHandler);
        }

    }

    @Override
    public void onMirrorStart(String ip) {

        // The open flag prevents launching a second activity while one is already showing;
        // listeners below are notified in both cases.
        if (!TvAirPlayActivity.open) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MirrorEvent());

                    Intent intent = new Intent(context, TvAirPlayActivity.class);
                    // Needed because context is the application context, not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }


        // This loop uses airplayCallBacks, so listeners added through addAirplayCallBack receive
        // onMirrorStart.
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onMirrorStart(ip);
        }

    }

    /**
     * Uses SUPPORTED_ABIS on API 21 and later, else the CPU_ABI pair. For example, ["arm64-v8a",
     * "armeabi-v7a"] leaves notSupportX86 true and starts the NDS service, while ["x86_64", "x86"]
     * sets it false and skips the start.
     */
    private void startAirplayService() {
        String[] supportABIS;
        if (Build.VERSION.SDK_INT >= 21) {
            supportABIS = Build.SUPPORTED_ABIS;
        } else {
            supportABIS = new String[]{
                    Build.CPU_ABI, Build.CPU_ABI2
            };
        }

        // The NDS service is only started on devices without an x86 ABI
        boolean notSupportX86 = true;
        for (int i = 0; i < supportABIS.length; i++) {

            if ("x86".equals(supportABIS[i]) || "x86_64".equals(supportABIS[i])) {
                notSupportX86 = false;
            }
        }
        if (notSupportX86) {
            AirPlayNDSService.startNDSService();
        }
    }


    /**
     * After this, the video and online-video init callbacks block again until init(Activity)
     * supplies a new activity.
     */
    public void initialize() {
        mActivity = null;
        airplayViewCallback = null;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void init(Activity activity) {
        // Clearing first drops the previous activity's view callback, so initView must be called
        // again for the new activity.
        initialize();
        mActivity = activity;
    }

    public void initView(AirplayViewCallback callback) {
        airplayViewCallback = callback;
        // Uses mActivity, so init(Activity) must come first; otherwise null is passed on.
        AirplayMirrorManager.getInstance().init(mActivity, callback);
    }


    @Override
    public void videoInit(int width, int height, String ip) {
        Log.e("videoInit", width + " " + height + "  " + ip);

        // Blocks until an activity exists, then creates the client's layout the first time its IP
        // appears, so the get below finds an entry.
        waitActivityInit();
        if (!AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip)) {
            AirplayMirrorManager.getInstance().addDevice(ip, mHandler);
        }

        AirplayMirrorManager.getInstance().getDeviceMap().get(ip)
                .videoInit(width, height, new AirplayDecoderCallback() {
                    @Override
                    public void pixNotSupport() {

                    }

                    @Override
                    public void resetFormat(int position, int definition) {

                    }
                });

    }

    @Override
    public void videoInit(byte[] sps, String ip) {
        // Same get-or-create path as the size-based init, but the decoder is configured from the
        // SPS bytes.
        waitActivityInit();
        if (!AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip)) {
            AirplayMirrorManager.getInstance().addDevice(ip, mHandler);
        }

        AirplayMirrorManager.getInstance().getDeviceMap().get(ip).videoInit(sps);

    }

    @Override
    public void videoWriteByteBuffer(byte[] buffer, String ip) {
        Log.e("videoWriteByteBuffer", buffer.length + " " + ip);

        // Frames for an IP with no layout are dropped; the whole array length is passed as the
        // frame size.
        synchronized (lock) {
            if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip)) {
                AirplayMirrorManager.getInstance().getDeviceMap().get(ip).videoWriteByteBuffer(buffer, buffer.length);
            }
        }
    }

    @Override
    public void videoQuit(String ip) {
        // Does nothing for an IP that has no layout.
        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip))
            AirplayMirrorManager.getInstance().getDeviceMap().get(ip).videoQuit();
    }

    // Blocks until an activity has been registered through init(Activity)
    private void waitActivityInit() {
        // Polls every 100 ms with no timeout; an interrupt is printed and the loop continues, so
        // only a non-null activity ends it and the calling callback thread stays blocked
        // meanwhile.
        while (mActivity == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onlineVideoInit(String url, String ip) {
        Log.e("onlineVideoInit", ip + "  :" + url);


        // Same wait and get-or-create as mirroring, then the layout receives the URL to play.
        waitActivityInit();
        if (!AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip)) {
            AirplayMirrorManager.getInstance().addDevice(ip, mHandler);
        }
        AirplayMirrorManager.getInstance().getDeviceMap().get(ip).onlineVideoInit(url);

    }

    //视频设置播放状态
    @Override
    public void onlineVideoSetPlayState(int state, String ip) {

        // Play-state, seek and quit calls for an unknown IP are silently ignored.
        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip))
            AirplayMirrorManager.getInstance().getDeviceMap().get(ip).onlineVideoSetPlayState(state);
    }

    //视频定位
    @Override
    public void onlineVideoSeekTo(int pos, String ip) {

        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip))
            AirplayMirrorManager.getInstance().getDeviceMap().get(ip).onlineVideoSeekTo(pos);
    }

    //获取视频总时长
    @Override
    public int getVideoTotalTime(String ip) {

        // An unknown IP reports 0 here and in the current-time and playing queries below.
        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip))
            return AirplayMirrorManager.getInstance().getDeviceMap().get(ip).getVideoTotalTime();
        return 0;
    }

    //获取视频当前时间
    @Override
    public int getVideoCurTime(String ip) {
        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip))
            return AirplayMirrorManager.getInstance().getDeviceMap().get(ip).getVideoCurTime();
        return 0;
    }

    //查询是否是播放状态
    @Override
    public int isPlaying(String ip) {
        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip))
            return AirplayMirrorManager.getInstance().getDeviceMap().get(ip).isPlaying();
        return 0;
    }

    @Override
    public void onlineVideoQuit(String ip) {

        if (AirplayMirrorManager.getInstance().getDeviceMap().containsKey(ip))
            AirplayMirrorManager.getInstance().getDeviceMap().get(ip).onlineVideoQuit();
    }

    @Override
    public int audioInit(int channel, boolean sixteenBit, boolean signed, int samplerate, String ip) {
        Log.e("audioInit", channel + " " + sixteenBit + " " + signed + " " + samplerate + " " + ip);
        // Audio bypasses the mirror layouts: AudioMirrorManager keeps one stream per client IP,
        // and its return value is handed back to the library unchanged.
        return AudioMirrorManager.getInstance().addAudio(channel, sixteenBit, signed, samplerate, ip);
    }

    @Override
    public void audioWriteShortBuffer(short[] data, String ip) {
        AudioMirrorManager.getInstance().audioWriteShortBuffer(data, ip);
    }

    @Override
    public void audioWriteByteBuffer(byte[] data, String ip) {

        Log.d("audioWriteByteBuffer", ip + " " + data.length);

        AudioMirrorManager.getInstance().audioWriteByteBuffer(data, ip);
    }

    @Override
    public void setAudioVolume(float volume, String ip) {
        AudioMirrorManager.getInstance().setAudioVolume(volume, ip);
    }

    @Override
    public void audioQuit(String ip) {
        // Removes the IP's audio stream; the writes above are passed to AudioMirrorManager with
        // the same IP key.
        AudioMirrorManager.getInstance().removeAudio(ip);
    }


    public void onConfigurationChanged() {


        // After a configuration change such as rotation, each layout first refits its surface
        // layout and then resets the surface.
        for (AirplayMirrorLayout layout : AirplayMirrorManager.getInstance().getDeviceMap().values()) {
            layout.changeSurfaceLayoutToSuit();
            layout.resetSurface();
        }

    }


    public void setDeviceName(String name) {
        // Passes the name to the receiver application; the name is not kept here.
        AirplayReceiverApplication.getInstance().setDeviceName(name);
    }
}
