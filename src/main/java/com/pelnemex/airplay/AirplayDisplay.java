/*
 * Bridges a native AirPlay receiver library and the app's sinks, renderer and players, all read
 * from AirplayConfig on each call. startInit queues nativeInit on the "Airplay_Service" task
 * queue. Its result is either a failure code or a port, which is advertised through
 * AirplayDiscoveryServer, falling back to JmdnsDiscoveryServer. The static video, audio and
 * online-video methods turn the native long id into a decimal string key. idList records active
 * sessions, and mOnlinePlayMap marks sessions playing a URL, which blocks mirror frames and mirror
 * stop for them. exitAirplayService clears that state and tears down the native side, both
 * discovery servers and both task queues.
 */
package com.pelnemex.airplay;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.airplay.advanced.api.AirplayDataSourceFormat;
import com.pelnemex.airplay.advanced.receiver.AirPlayManager;
import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.airplayreceiver.dns.AirplayDiscoveryServer;
import com.pelnemex.airplayreceiver.dns.JmdnsDiscoveryServer;
import com.pelnemex.airplayreceiver.manager.AirplayDataSourceManager;
import com.pelnemex.airplayreceiver.manager.ServiceTaskManager;
import com.pelnemex.airplayreceiver.utils.NetworkUtils;
import com.pelnemex.decoder.callback.SourceDataCallback;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;
import com.pelnemex.wxcastcommonlib.utils.WxCastStorageUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AirplayDisplay {

    private final static String TAG = "AirplayDisplay";
    public final static int AIRPLAY_ONLY_START_SERVICE = 0;
    public final static int AIRPLAY_RESET_SOCKET = 1;
    public final static int HIGH_RESOLUTION_TYPE = 1;
    public final static int LOW_RESOLUTION_TYPE = 0;
    /**
     * Only createTrack writes this field. Each call releases the previous track before replacing
     * it.
     */
    private static AudioTrack audioTrack;
    /**
     * H264 sends video bytes straight to the sink. Any other format routes them through
     * AirplayDataSourceManager for transcoding.
     */
    private static AirplayDataSourceFormat format = AirplayDataSourceFormat.H264;
    static int mScreenWidth, mScreenHeight;
    /**
     * At most one pending delayed stop. startTimer schedules only while this is null.
     */
    private static Timer timer;
    public static boolean bAutoClose = true;
    /**
     * Session ids as String.valueOf of the native long. An empty list is what makes videoInit fire
     * onMirrorStart and makes audioInit and audioQuit fire their callbacks.
     */
    public static List<String> idList = new ArrayList<>();
    /**
     * Only the presence of a key matters; the value put here is always true.
     */
    public static Map<String, Boolean> mOnlinePlayMap = new HashMap<>();
    private static AirplayDiscoveryServer.DiscoveryCallback registerCallback;
    public static int count = 0;
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
    };
    /**
     * Set true when either discovery server reports success. It is set false on the JmDNS failure
     * path and at exit, and exitAirplayService does nothing while it is false.
     */
    public static boolean isSocketStart = false;
    static Object lock = new Object();

    static {
        // Loaded in the static initializer so the native methods are bound before any static call
        // reaches them.
        System.loadLibrary("wxairplayjni");
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first used, in getInstance, and
     * JVM class initialisation creates it only once.
     */
    private static class Instance {
        public static final AirplayDisplay INSTANCE = new AirplayDisplay();
    }

    public static AirplayDisplay getInstance() {
        return AirplayDisplay.Instance.INSTANCE;
    }

    private AirplayDisplay() {
    }

    public static void setFormat(AirplayDataSourceFormat fmt) {
        format = fmt;
    }

    /**
     * Returns at once, because startInit only queues the native start.
     */
    public void startNDSService() {
        count = 0;
        WXCastLog.d(TAG, "startNDSService");
        startInit();
    }

    /**
     * Runs nativeAirplayInit on the "Airplay_Service" task queue rather than on the caller's
     * thread.
     */
    public static void startInit() {
        WXCastLog.d(TAG, "startInit");
        ServiceTaskManager.getTaskManager("Airplay_Service").addTask(new Runnable() {
            @Override
            public void run() {
                nativeAirplayInit();
            }
        });
    }

    public static native int nativeInit(String serviceName, String searchPath);

    private static void nativeAirplayInit() {
        int iRet = nativeInit(AirplayConfig.getInstance().getDeviceName(), AirplayConfig.getInstance().getDeviceId());
        WXCastLog.e("nativeInit：", "result " + iRet);
        // Only -1 and -2 mean failure. Any other value is used as the port; for example, a result
        // of 7000 gives both discovery servers port 7000.
        if (iRet == -1 || iRet == -2) {
            WXCastLog.d(TAG, "AirPlay底层启动失败");
            if (AirplayConfig.getInstance().getCallback() != null) {
                AirplayConfig.getInstance().getCallback().onOpenFail();
            }
        } else {
            startDiscoverServer(iRet, new AirplayDiscoveryServer.DiscoveryCallback() {

                @Override
                public void success(int port) {
                    isSocketStart = true;
                    if (AirplayConfig.getInstance().getCallback() != null) {
                        AirplayConfig.getInstance().getCallback().onOpenSuccess();
                    }
                    WXCastLog.d(TAG, "开启AirPlay成功");
                }

                @Override
                public void fail(int port) {
                    // The first server failed, so the same port is retried with JmDNS. Its
                    // callbacks then decide success or failure.
                    startJmdnsDiscoverServer(iRet);
                }
            });
        }
    }

    /**
     * The singleton is fully configured before it is queued, so its run sees this interface, port
     * and callback. It shares the "airPlayServer" queue with the JmDNS server.
     */
    private static void startDiscoverServer(int port, AirplayDiscoveryServer.DiscoveryCallback cb) {
        AirplayDiscoveryServer server = AirplayDiscoveryServer.getInstance();
        server.setInterfaceName(AirplayConfig.getInstance().getInterfaceName());
        server.setPort(port);
        server.setCallback(cb);
        ServiceTaskManager.getTaskManager("airPlayServer").addTask(server);
    }

    private static void startJmdnsDiscoverServer(int port) {
        JmdnsDiscoveryServer jmdnsDiscoveryServer = JmdnsDiscoveryServer.getInstance();
        jmdnsDiscoveryServer.setInterfaceName(AirplayConfig.getInstance().getInterfaceName());
        jmdnsDiscoveryServer.setPort(port);
        jmdnsDiscoveryServer.setCallback(new JmdnsDiscoveryServer.JmdnsDiscoveryCallback() {
            @Override
            public void fail(int port) {
                WXCastLog.d(TAG, "开启AirPlay发现服务失败");
                if (AirplayConfig.getInstance().getCallback() != null) {
                    AirplayConfig.getInstance().getCallback().onOpenFail();
                }
                isSocketStart = false;
            }

            @Override
            public void success(int port) {
                WXCastLog.d(TAG, "开启AirPlay发现服务成功");
                isSocketStart = true;
                if (AirplayConfig.getInstance().getCallback() != null) {
                    AirplayConfig.getInstance().getCallback().onOpenSuccess();
                }
            }
        });
        ServiceTaskManager.getTaskManager("airPlayServer").addTask(jmdnsDiscoveryServer);
    }

    public static native void stopAirplay();

    /**
     * Clearing both collections afterwards ensures no id is left, whatever the native disconnect
     * reports back.
     */
    public static void disconnectAirplay() {
        WXCastLog.d(TAG, "disconnectAirplay");
        // Every entry was built with String.valueOf(long), so parsing it back cannot fail on these
        // entries.
        // A copy: an engine ending a session removes its id from idList meanwhile.
        for (String id : new ArrayList<>(idList)) {
            long curId = Long.parseLong(id);
            DisconnectAirplayMirror(curId);
        }
        idList.clear();
        mOnlinePlayMap.clear();
    }

    /**
     * Order: drop session state, stop the native receiver, mark it stopped, stop both discovery
     * servers, then shut down both task queues.
     */
    public static void exitAirplayService() {
        WXCastLog.d(TAG, "exitAirplayService");
        if (!isSocketStart) {
            WXCastLog.d(TAG, "exitAirplayService isSocketStart false");
            return;
        }
        idList.clear();
        mOnlinePlayMap.clear();
        if (registerCallback != null) {
            AirplayDiscoveryServer.getInstance().removeCallback(registerCallback);
        }
        stopAirplay();
        isSocketStart = false;
        AirplayDiscoveryServer.getInstance().stop();
        JmdnsDiscoveryServer.getInstance().stop();
        ServiceTaskManager.getTaskManager("Airplay_Service").shutdown();
        ServiceTaskManager.getTaskManager("airPlayServer").shutdown();
    }

    /**
     * The first two arguments go to JmDNS as service type and name, with weight and priority both
     * 0xffff. The JmDNS object is returned as an opaque handle for unregisterDNS, or null if any
     * step throws.
     */
    public static Object registerDNS(String account, String deviceId, int port, byte[] txtRecord) {
        try {
            InetAddress inetAddress = InetAddress.getByName(NetworkUtils.getAddress(AirplayConfig.getInstance().getInterfaceName()));
            javax.jmdns.JmDNS jmdns = javax.jmdns.JmDNS.create(inetAddress, inetAddress.getHostName() + "-jmdns");
            javax.jmdns.ServiceInfo serviceInfo = javax.jmdns.ServiceInfo.create(account, deviceId, port, 0xffff, 0xffff, txtRecord);
            jmdns.registerService(serviceInfo);
            return jmdns;
        } catch (Exception e) {
            android.util.Log.e("airplayjni", e.toString());
            return null;
        }

    }

    /**
     * Any exception, including a null handle or a value of another type, is swallowed, so the call
     * never throws.
     */
    public static void unregisterDNS(Object jmdns) {
        try {
            javax.jmdns.JmDNS j = (javax.jmdns.JmDNS) jmdns;
            j.close();
        } catch (Exception e) {
        }
    }

    public static void videoInit(int width, int height, int mirPort, long longIp) {
        String ip = String.valueOf(longIp);
        // Only 0 by 0 is ignored. A size such as 0 by 720 still goes ahead.
        if (width == 0 && height == 0) {
            return;
        }
        // A repeated init for a live id first makes the sink quit that id, so it starts again
        // clean.
        if (idList.contains(ip) && AirplayConfig.getInstance().getVideoSink() != null) {
            AirplayConfig.getInstance().getVideoSink().videoQuit(ip);
        }
        // A new stream cancels any pending delayed stop.
        stopTimer();
        // The start callbacks fire only for the first session: idList is still empty because the
        // id is added below.
        if (idList.size() == 0) {
            if (AirplayConfig.getInstance().getCallback() != null) {
                //连接动作的回调
                AirplayConfig.getInstance().getCallback().onMirrorStart(ip);
            }
            if (AirplayConfig.getInstance().getMirrorListener() != null) {
                AirplayConfig.getInstance().getMirrorListener().onMirrorStart(ip);
            }
        }
        WXCastLog.d(TAG, "videoInit ip: " + ip + "videoW:" + width + "videoH:" + height);
        if (!idList.contains(ip)) {
            idList.add(ip);
        }
        // The renderer is fed only while AirPlayManager reports render mode.
        if (AirplayConfig.getInstance().getRenderer() != null && AirPlayManager.getInstance().isRender()) {
            AirplayConfig.getInstance().getRenderer().videoInit(width, height, ip);
        }
        if (AirplayConfig.getInstance().getVideoSink() != null) {
            AirplayConfig.getInstance().getVideoSink().videoInit(width, height, ip);
            //不是H264需要启动转码进程
            if (format != AirplayDataSourceFormat.H264) {
                AirplayDataSourceManager.start(ip, width, height, format, new SourceDataCallback() {
                    @Override
                    public void onSourceData(byte[] data) {
                        // The sink is read again for each transcoded chunk rather than captured,
                        // so a sink changed after start is honoured.
                        if (AirplayConfig.getInstance().getVideoSink() != null) {
                            AirplayConfig.getInstance().getVideoSink().videoWriteByteBuffer(data, ip);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    public static void videoWriteByteBuffer(byte[] buf, int buf_len, long longIp) {
        String ip = String.valueOf(longIp);
        // While the id plays a URL, mirror frames for it are dropped before reaching the sink or
        // the renderer.
        if (mOnlinePlayMap.containsKey(ip)) {
            return;
        }
        if (AirplayConfig.getInstance().getVideoSink() != null) {
            if (format != AirplayDataSourceFormat.H264) {
                //不是H264需要转码
                AirplayDataSourceManager.write(ip, buf);
            } else {
                AirplayConfig.getInstance().getVideoSink().videoWriteByteBuffer(buf, ip);
            }
        }
        if (AirplayConfig.getInstance().getRenderer() != null && AirPlayManager.getInstance().isRender()) {
            AirplayConfig.getInstance().getRenderer().videoWriteByteBuffer(buf, ip);
        }
    }

    /**
     * Sinks are told only when the id plays a URL or is no longer in idList. For example,
     * stopAirplayMirror removes the id first, so its call passes. A direct call for an id still in
     * idList and not online does nothing.
     */
    public static void videoQuit(long longIp) {
        WXCastLog.d(TAG, "videoQuit");
        String ip = String.valueOf(longIp);
        if (mOnlinePlayMap.containsKey(ip) || !idList.contains(ip)) {
            WXCastLog.d(TAG, "videoQuit Callback");
            if (AirplayConfig.getInstance().getVideoSink() != null) {
                AirplayConfig.getInstance().getVideoSink().videoQuit(ip);
            }
            if (AirplayConfig.getInstance().getRenderer() != null) {
                AirplayConfig.getInstance().getRenderer().videoQuit(ip);
            }
        }

    }

    public static void airplayPictureDataBuffer(byte[] buf, int buf_len, byte[] longIp) {
        WXCastLog.d(TAG, "airplayPictureDataBuffer");
    }

    public static byte[] getMacAddress() {
        byte[] macAddr = NetworkUtils.getInstance().getMacAddress();
        return macAddr;
    }

    public static byte[] getCacheDir() {
        // String.getBytes with no argument encodes in the platform default charset.
        byte[] cacheDir = WxCastStorageUtil.CACHE_DIR.getBytes();
        return cacheDir;
    }

    @Deprecated
    public static byte[] getLogPath() {
        byte[] logPathDir = WxCastStorageUtil.LOG_DIR.getBytes();
        return logPathDir;
    }

    /**
     * When mute mode is on, the mute sink and the audio sink share one array. Otherwise the mute
     * sink gets a copy, so neither sink sees changes the other makes.
     */
    public static void audioWriteShortBuffer(short[] buf, long longIp) {
        String ip = String.valueOf(longIp);
        if (AirplayConfig.getInstance().getMuteAudioSink() != null) {
            short[] audioShort = null;
            if (AirPlayManager.getInstance().isMuteAudio()) {
                audioShort = buf;
            } else {
                audioShort = buf.clone();
            }
            AirplayConfig.getInstance().getMuteAudioSink().audioWriteShortBuffer(audioShort, ip);
        }
        if (AirplayConfig.getInstance().getAudioSink() != null) {
            AirplayConfig.getInstance().getAudioSink().audioWriteShortBuffer(buf, ip);
        }
    }

    /**
     * Same sharing rule as the short version: one array in mute mode, a copy otherwise.
     */
    public static void audioWriteByteBuffer(byte[] buf, long longIp) {
        String ip = String.valueOf(longIp);
        if (AirplayConfig.getInstance().getMuteAudioSink() != null) {
            byte[] audioByte = null;
            if (AirPlayManager.getInstance().isMuteAudio()) {
                audioByte = buf;
            } else {
                audioByte = buf.clone();
            }
            AirplayConfig.getInstance().getMuteAudioSink().audioWriteByteBuffer(audioByte, ip);
        }
        if (AirplayConfig.getInstance().getAudioSink() != null) {
            AirplayConfig.getInstance().getAudioSink().audioWriteByteBuffer(buf, ip);
        }
    }

    public static void playTrack(short[] sData, int size) {
        if (audioTrack != null) {
            audioTrack.getPlayState();
        }
    }

    /**
     * Exactly 2 channels gives stereo. Any other count, for example 1 or 6, gives mono. The buffer
     * is the platform minimum for 16-bit PCM at this rate.
     */
    public static void createTrack(int sampleRate, int numChannles) {
        // 获得构建对象的最小缓冲区大小
        int channelConfiguration = numChannles != 2 ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;
        int minBufSize = AudioTrack.getMinBufferSize(sampleRate,
                channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
        if (audioTrack != null) {
            audioTrack.release();
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfiguration,
                AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    public static native void DisconnectAirplayMirror(long longIp);

    /**
     * The online player wins when present and render mode is off. Otherwise the local player's
     * value is used, and 0 if there is none.
     */
    public static int getVideoCurTime(long longIp) {
        String ip = String.valueOf(longIp);
        int curTime = AirplayConfig.getInstance().getLocalVideoPlayer() != null
                ? AirplayConfig.getInstance().getLocalVideoPlayer().getVideoCurTime(ip) : 0;
        return AirplayConfig.getInstance().getOnlineVideoPlayer() != null && !AirPlayManager.getInstance().isRender()
                ? AirplayConfig.getInstance().getOnlineVideoPlayer().getVideoCurTime(ip) : curTime;
    }

    /**
     * Same player choice as getVideoCurTime, applied to the total time.
     */
    public static int getVideoTotalTime(long longIp) {
        String ip = String.valueOf(longIp);
        int totalTime = AirplayConfig.getInstance().getLocalVideoPlayer() != null
                ? AirplayConfig.getInstance().getLocalVideoPlayer().getVideoTotalTime(ip) : 0;
        return AirplayConfig.getInstance().getOnlineVideoPlayer() != null && !AirPlayManager.getInstance().isRender()
                ? AirplayConfig.getInstance().getOnlineVideoPlayer().getVideoTotalTime(ip) : totalTime;
    }

    /**
     * Same player choice as getVideoCurTime. The result is an int rather than a boolean, and 0
     * when no player is set.
     */
    public static int isPlaying(long longIp) {
        String ip = String.valueOf(longIp);
        int playing = AirplayConfig.getInstance().getLocalVideoPlayer() != null
                ? AirplayConfig.getInstance().getLocalVideoPlayer().isPlaying(ip) : 0;
        return AirplayConfig.getInstance().getOnlineVideoPlayer() != null && !AirPlayManager.getInstance().isRender()
                ? AirplayConfig.getInstance().getOnlineVideoPlayer().isPlaying(ip) : playing;
    }

    /**
     * Both sinks always get the quit. onAudioQuit fires only when no session ids remain.
     */
    public static void audioQuit(long longIp) {
        WXCastLog.d(TAG, "audioQuit");
        String uuid = String.valueOf(longIp);
        if (AirplayConfig.getInstance().getMuteAudioSink() != null) {
            AirplayConfig.getInstance().getMuteAudioSink().audioQuit(uuid);
        }
        if (AirplayConfig.getInstance().getAudioSink() != null) {
            AirplayConfig.getInstance().getAudioSink().audioQuit(uuid);
        }
        if (AirplayConfig.getInstance().getCallback() != null && idList.size() == 0) {
            AirplayConfig.getInstance().getCallback().onAudioQuit(uuid);
        }
    }

    /**
     * Stops the native side only. isSocketStart, the discovery servers and the task queues are
     * left as they are.
     */
    public static void exitSocket() {
        stopAirplay();
    }

    public static void setAudioVolume(float volume, long longIp) {
        String uuid = String.valueOf(longIp);
        if (AirplayConfig.getInstance().getMuteAudioSink() != null) {
            AirplayConfig.getInstance().getMuteAudioSink().setAudioVolume(volume, uuid);
        }
        if (AirplayConfig.getInstance().getAudioSink() != null) {
            AirplayConfig.getInstance().getAudioSink().setAudioVolume(volume, uuid);
        }
    }

    /**
     * onAudioStart fires only when idList is empty. The result comes from the audio sink, is
     * replaced by the mute sink's result in mute mode, and is 0 if neither sink applies.
     */
    public static int audioInit(int rate, boolean is16Bit, boolean isStereo,
                                int bufferSize, long longIp) {
        String uuid = String.valueOf(longIp);
        WXCastLog.d(TAG, "audioInit sampleRate" + rate + "is16Bit" + is16Bit + "isStereo" + isStereo
                + "desiredFrames" + bufferSize + "id" + longIp);
        if (AirplayConfig.getInstance().getCallback() != null && idList.size() == 0) {
            AirplayConfig.getInstance().getCallback().onAudioStart(uuid);
        }
        int result = 0;
        if (AirplayConfig.getInstance().getAudioSink() != null) {
            result = AirplayConfig.getInstance().getAudioSink().audioInit(rate, is16Bit, isStereo, bufferSize, uuid);
        }
        if (AirplayConfig.getInstance().getMuteAudioSink() != null && AirPlayManager.getInstance().isMuteAudio()) {
            result = AirplayConfig.getInstance().getMuteAudioSink().audioInit(rate, is16Bit, isStereo, bufferSize, uuid);
        }
        WXCastLog.d(TAG, "audioInit result " + result);
        return result;
    }


    public static void reportWXCastLog(byte[] data, int length) {
        // Decodes the first length bytes with the platform default charset.
        String log = new String(data, 0, length);
        Log.e("AirPlayJni", "reportWXCastLog:" + log);
    }

    public static void logCallback(String tag, String msg) {
    }

    public static void onlineVideoInit(String videoUrl, String audioUrl, long longIp) {
        WXCastLog.d(TAG, "onlineYoutubeInit videoUrl:" + videoUrl);
        WXCastLog.d(TAG, "onlineYoutubeInit audioUrl:" + audioUrl);
        WXCastLog.d(TAG, "onlineVideoInit id:" + longIp);
        String ip = String.valueOf(longIp);
        // Marking the id before videoQuit makes videoQuit's condition pass, so mirror output for
        // this id is stopped before URL playback starts.
        mOnlinePlayMap.put(ip, true);
        //videoQuit，如果有正常播放就退出
        videoQuit(longIp);
        stopTimer();
        // Unlike videoInit, the start callbacks fire for every new id, not only the first.
        if (!idList.contains(ip)) {
            idList.add(ip);
            if (AirplayConfig.getInstance().getCallback() != null) {
                //连接动作的回调
                AirplayConfig.getInstance().getCallback().onMirrorStart(ip);
            }
            if (AirplayConfig.getInstance().getMirrorListener() != null) {
                AirplayConfig.getInstance().getMirrorListener().onMirrorStart(ip);
            }
        }
        // An empty or null URL is skipped, so a call may start video only, audio only, or neither.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (AirplayConfig.getInstance().getOnlineVideoPlayer() != null) {
                AirplayConfig.getInstance().getOnlineVideoPlayer().onlineVideoInit(videoUrl, ip);
            }
            if (AirplayConfig.getInstance().getLocalVideoPlayer() != null) {
                AirplayConfig.getInstance().getLocalVideoPlayer().onlineVideoInit(videoUrl, ip);
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            if (AirplayConfig.getInstance().getOnlineVideoPlayer() != null) {
                AirplayConfig.getInstance().getOnlineVideoPlayer().onlineAudioInit(audioUrl, ip);
            }
            if (AirplayConfig.getInstance().getLocalVideoPlayer() != null) {
                AirplayConfig.getInstance().getLocalVideoPlayer().onlineAudioInit(audioUrl, ip);
            }
        }
    }


    public static void onlineVideoSeekTo(int position, long longIp) {
        WXCastLog.d(TAG, "onlineVideoSeekTo position:" + position);
        String ip = String.valueOf(longIp);
        if (AirplayConfig.getInstance().getOnlineVideoPlayer() != null) {
            AirplayConfig.getInstance().getOnlineVideoPlayer().onlineVideoSeekTo(position, ip);
        }
        if (AirplayConfig.getInstance().getLocalVideoPlayer() != null) {
            AirplayConfig.getInstance().getLocalVideoPlayer().onlineVideoSeekTo(position, ip);
        }
    }

    public static void onlineVideoSetPlayState(int state, long longIp) {
        WXCastLog.d(TAG, "onlineVideoSetPlayState state:" + state);
        String ip = String.valueOf(longIp);
        if (AirplayConfig.getInstance().getOnlineVideoPlayer() != null) {
            AirplayConfig.getInstance().getOnlineVideoPlayer().onlineVideoSetPlayState(state, ip);
        }
        if (AirplayConfig.getInstance().getLocalVideoPlayer() != null) {
            AirplayConfig.getInstance().getLocalVideoPlayer().onlineVideoSetPlayState(state, ip);
        }
    }

    public static void onlineVideoQuit(long longIp) {
        String ip = String.valueOf(longIp);
        // Removing the mark lets mirror frames and stopAirplayMirror act on this id again. The id
        // stays in idList.
        mOnlinePlayMap.remove(ip);
        if (AirplayConfig.getInstance().getOnlineVideoPlayer() != null) {
            AirplayConfig.getInstance().getOnlineVideoPlayer().onlineVideoQuit(ip);
        }
        if (AirplayConfig.getInstance().getLocalVideoPlayer() != null) {
            AirplayConfig.getInstance().getLocalVideoPlayer().onlineVideoQuit(ip);
        }
        WXCastLog.d(TAG, "onlineVideoQuit ip:" + ip);
    }

    /**
     * After 2500 ms, stopAirplayMirror runs on the Timer's own thread. The field is not cleared
     * when the task fires, so later calls schedule nothing until stopTimer resets it.
     */
    private static void startTimer(long longIp) {
        WXCastLog.d(TAG, "startTimer");
        if (timer == null) {
            WXCastLog.d(TAG, "start timer suc!");
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopAirplayMirror(longIp);
                }
            }, 2500L);
        }
    }

    public static void stopAirplayMirror(long longIp) {
        String ip = String.valueOf(longIp);
        WXCastLog.d(TAG, "stopAirplayMirror" + " ip:" + ip);
        // A URL-playing session ignores mirror stop; onlineVideoQuit must clear it first.
        if (mOnlinePlayMap.containsKey(ip)) {
            return;
        }
        if (idList.contains(ip)) {
            // The id must leave idList before videoQuit, or videoQuit's condition would fail and
            // the sinks would not be told.
            idList.remove(ip);
            videoQuit(longIp);
            if (AirplayConfig.getInstance().getCallback() != null) {
                //连接动作的回调
                AirplayConfig.getInstance().getCallback().onMirrorStop(ip);
            }
            if (AirplayConfig.getInstance().getMirrorListener() != null) {
                AirplayConfig.getInstance().getMirrorListener().onMirrorStop(ip);
            }
        }
    }

    /**
     * Cancelling and nulling lets the next startTimer schedule a fresh timer.
     */
    private static void stopTimer() {
        WXCastLog.d(TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static int isAppForeground() {
        // Reported as 1 or 0, an int rather than a boolean.
        int isFront = AirplayConfig.getInstance().isForeground() ? 1 : 0;
        return isFront;
    }

    public static int getResolution() {
        return AirplayConfig.getInstance().getResolutionType();
    }

    /**
     * 最大连接数
     */
    public static int getMaxDeviceNumber() {
        return 1;
    }

    public static native void setResolution(int resolution);
}
