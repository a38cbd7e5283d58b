/*
 * Engine threads and the main thread share three collections: deviceMap holds the shown layouts,
 * pending holds sessions still waiting for one, and mutedAudio gates PCM. pending is only read or
 * changed under lock. Video and online-video calls go straight to a session's layout when it
 * exists; otherwise layoutOrPending or videoWriteByteBuffer record them and post attachPending,
 * which replays them once init has supplied an activity. Within this class, layouts are created
 * and released in tasks posted to mainHandler. Audio never touches layouts: it goes to
 * AudioBufferDecode keyed by ip.
 */
package com.pelnemex.airplay.advanced.receiver;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.pelnemex.airplay.advanced.api.callback.AirplayViewCallback;
import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.airplayreceiver.api.callback.AudioChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.OnlineVideoChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.VideoChannelCallback;
import com.pelnemex.decoder.audio.AudioBufferDecode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives each AirPlay session a mirror layout in the player activity: the engine's video and
 * online-video sink. A session whose video starts before a player activity is there (the app
 * opens it on onMirrorStart) is kept with its first frames and shown once init hands over the
 * activity. The layout is removed when the session's mirror stops. It is the audio sink too: each
 * session's PCM plays on its own track.
 */
public class AirplayMirrorManager implements VideoChannelCallback, OnlineVideoChannelCallback, AudioChannelCallback, AirplayConfig.MirrorListener {

    private static final AirplayMirrorManager INSTANCE = new AirplayMirrorManager();
    /**
     * Frames kept per session until its layout exists; the first ones carry SPS and key frame.
     */
    private static final int MAX_PENDING_FRAMES = 600;

    /**
     * One waiting session: the last size from videoInit, the latest online URLs, and the video
     * buffers in arrival order, which attachPending replays as they are.
     */
    private static class Pending {
        int width;
        int height;
        String videoUrl;
        String audioUrl;
        final List<byte[]> frames = new ArrayList<>();
    }

    /**
     * Guards pending and the steps that read deviceMap and pending together, so a new frame's
     * lookup cannot interleave with attachPending's replay.
     */
    private final Object lock = new Object();
    private final Map<String, AirplayMirrorLayout> deviceMap = new ConcurrentHashMap<>();
    /**
     * Insertion-ordered, so attachPending shows waiting sessions in the order they first reported.
     */
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    /**
     * A single decoder serves every session; each call passes the ip to pick that session's
     * playback.
     */
    private final AudioBufferDecode audio = new AudioBufferDecode();
    /**
     * Sessions whose layout is muted: their PCM is not played until unmuted.
     */
    private final Set<String> mutedAudio = ConcurrentHashMap.newKeySet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Activity activity;
    private volatile AirplayViewCallback viewCallback;
    private volatile TextureView.SurfaceTextureListener surfaceTextureCallback;

    public static AirplayMirrorManager getInstance() {
        return INSTANCE;
    }

    private AirplayMirrorManager() {
    }

    /**
     * The player activity and where its layouts go; sessions already waiting are shown.
     */
    public void init(Activity activity, AirplayViewCallback callback) {
        this.activity = activity;
        this.viewCallback = callback;
        // Posted rather than called, so the replay runs on the main thread. When nothing is
        // waiting, it only clears an empty map.
        mainHandler.post(this::attachPending);
    }

    /**
     * Removes every layout and forgets the activity.
     */
    public void release() {
        // Removals are only posted here. Only sessions that already have a layout are listed;
        // sessions still in pending stay there.
        removeAllDevices(mainHandler);
        activity = null;
        viewCallback = null;
    }

    public Map<String, AirplayMirrorLayout> getDeviceMap() {
        return deviceMap;
    }

    public void setSurfaceTextureCallback(TextureView.SurfaceTextureListener callback) {
        surfaceTextureCallback = callback;
        // Stored for layouts that addDevice makes later, and applied now to each existing layout.
        for (AirplayMirrorLayout layout : deviceMap.values()) {
            layout.setSurfaceTextureListener(callback);
        }
    }

    /**
     * Makes the session's layout and hands it to the view callback; on the main thread.
     */
    public void addDevice(String ip, Handler handler) {
        Activity current = activity;
        // With no activity, no layout can be made. An ip that already has a layout keeps it, so a
        // repeated call changes nothing.
        if (current == null || deviceMap.containsKey(ip)) {
            return;
        }
        AirplayMirrorLayout layout = new AirplayMirrorLayout(current, handler, ip);
        layout.setSurfaceTextureListener(surfaceTextureCallback);
        // The layout goes into the map before addView, so lookups from now on find it even while
        // the view callback runs.
        deviceMap.put(ip, layout);
        AirplayViewCallback callback = viewCallback;
        if (callback != null) {
            callback.addView(layout, ip);
        }
    }

    public void removeDevice(String ip, Handler handler) {
        // The three removals share one lock, so no other locked step sees the session half
        // removed. The layout is then released and removeView called outside the lock.
        handler.post(() -> {
            AirplayMirrorLayout layout;
            synchronized (lock) {
                pending.remove(ip);
                layout = deviceMap.remove(ip);
                mutedAudio.remove(ip);
            }
            if (layout != null) {
                layout.release();
                AirplayViewCallback callback = viewCallback;
                if (callback != null) {
                    callback.removeView(layout, ip);
                }
            }
        });
    }

    public void removeAllDevices(Handler handler) {
        for (String ip : new ArrayList<>(deviceMap.keySet())) {
            removeDevice(ip, handler);
        }
    }

    private void attachPending() {
        // Without an activity the sessions stay in pending; the next init posts this task again.
        if (activity == null) {
            return;
        }
        synchronized (lock) {
            for (Map.Entry<String, Pending> entry : pending.entrySet()) {
                String ip = entry.getKey();
                Pending session = entry.getValue();
                // addDevice does nothing for an ip that is already shown, so the lookup below
                // finds either that layout or the new one.
                addDevice(ip, mainHandler);
                AirplayMirrorLayout layout = deviceMap.get(ip);
                // Null only if the activity went away after the check above; the clear below then
                // drops this session as well.
                if (layout == null) {
                    continue;
                }
                // A session known only from online-video calls has size 0 by 0 and gets no
                // videoInit. A size of 1920 by 1080, for example, is passed on.
                if (session.width > 0 || session.height > 0) {
                    layout.videoInit(session.width, session.height);
                }
                // Buffers are replayed in arrival order, so a stored SPS from videoInit(byte[])
                // comes before the frames that followed it.
                for (byte[] frame : session.frames) {
                    layout.videoWriteByteBuffer(frame, frame.length);
                }
                if (session.videoUrl != null) {
                    layout.onlineVideoInit(session.videoUrl);
                }
                if (session.audioUrl != null) {
                    layout.onlineAudioInit(session.audioUrl);
                }
            }
            // Runs after the loop, so each session is replayed once; later events find its layout
            // in deviceMap.
            pending.clear();
        }
    }

    /**
     * The session's layout, or null after noting the session as waiting.
     */
    private AirplayMirrorLayout layoutOrPending(String ip, java.util.function.Consumer<Pending> note) {
        // The lookup, the creation of the pending entry and the note run together under lock, so
        // attachPending sees the note whole or not at all.
        synchronized (lock) {
            AirplayMirrorLayout layout = deviceMap.get(ip);
            if (layout != null) {
                return layout;
            }
            Pending session = pending.get(ip);
            if (session == null) {
                session = new Pending();
                pending.put(ip, session);
            }
            note.accept(session);
        }
        // Posted after the lock is released. With no activity yet, the task returns early and the
        // session waits for init.
        mainHandler.post(this::attachPending);
        return null;
    }

    @Override
    public void videoInit(int width, int height, String ip) {
        AirplayMirrorLayout layout = layoutOrPending(ip, session -> {
            session.width = width;
            session.height = height;
            // A new size starts a new stream, so buffers queued for the earlier one are dropped;
            // the URLs stay.
            session.frames.clear();
        });
        if (layout != null) {
            layout.videoInit(width, height);
        }
    }

    @Override
    public void videoInit(byte[] sps, String ip) {
        // The SPS takes the frame path, so before the layout exists it is queued like any frame
        // and keeps its place ahead of later frames.
        videoWriteByteBuffer(sps, ip);
    }

    @Override
    public void videoWriteByteBuffer(byte[] buffer, String ip) {
        AirplayMirrorLayout layout;
        synchronized (lock) {
            layout = deviceMap.get(ip);
            if (layout == null) {
                Pending session = pending.get(ip);
                // Frames are queued only for a session already in pending, that is, after a
                // videoInit or an online-video call. With 600 stored, the 601st and later frames
                // are dropped and the first ones kept.
                if (session != null && session.frames.size() < MAX_PENDING_FRAMES) {
                    session.frames.add(buffer);
                }
                return;
            }
        }
        // Written outside the lock, with the whole array length as the size.
        layout.videoWriteByteBuffer(buffer, buffer.length);
    }

    @Override
    public void videoQuit(String ip) {
        AirplayMirrorLayout layout;
        synchronized (lock) {
            Pending session = pending.get(ip);
            if (session != null) {
                // The session stays pending with its size and URLs, but its queued frames go, so a
                // later attach replays nothing of the ended stream.
                session.frames.clear();
            }
            layout = deviceMap.get(ip);
        }
        if (layout != null) {
            layout.videoQuit();
        }
    }

    @Override
    public void onMirrorStart(String ip) {
    }

    @Override
    public void onMirrorStop(String ip) {
        removeDevice(ip, mainHandler);
    }

    @Override
    public void onlineVideoInit(String url, String ip) {
        AirplayMirrorLayout layout = layoutOrPending(ip, session -> session.videoUrl = url);
        if (layout != null) {
            layout.onlineVideoInit(url);
        }
    }

    @Override
    public void onlineAudioInit(String url, String ip) {
        AirplayMirrorLayout layout = layoutOrPending(ip, session -> session.audioUrl = url);
        if (layout != null) {
            layout.onlineAudioInit(url);
        }
    }

    @Override
    public void onlineVideoSetPlayState(int state, String ip) {
        // Play state and seek calls are not queued: without a layout they are dropped.
        AirplayMirrorLayout layout = deviceMap.get(ip);
        if (layout != null) {
            layout.onlineVideoSetPlayState(state);
        }
    }

    @Override
    public void onlineVideoSeekTo(int position, String ip) {
        AirplayMirrorLayout layout = deviceMap.get(ip);
        if (layout != null) {
            layout.onlineVideoSeekTo(position);
        }
    }

    @Override
    public int getVideoTotalTime(String ip) {
        AirplayMirrorLayout layout = deviceMap.get(ip);
        // These position queries answer 0 while the session has no layout.
        return layout == null ? 0 : layout.getVideoTotalTime();
    }

    @Override
    public int getVideoCurTime(String ip) {
        AirplayMirrorLayout layout = deviceMap.get(ip);
        return layout == null ? 0 : layout.getVideoCurTime();
    }

    @Override
    public int isPlaying(String ip) {
        AirplayMirrorLayout layout = deviceMap.get(ip);
        return layout == null ? 0 : layout.isPlaying();
    }

    @Override
    public void onlineVideoQuit(String ip) {
        // Clears the waiting URLs so a later attach does not start the playback that just ended.
        synchronized (lock) {
            Pending session = pending.get(ip);
            if (session != null) {
                session.videoUrl = null;
                session.audioUrl = null;
            }
        }
        AirplayMirrorLayout layout = deviceMap.get(ip);
        if (layout != null) {
            layout.onlineVideoQuit();
        }
    }

    @Override
    public int audioInit(int rate, boolean is16Bit, boolean isStereo, int bufferSize, String ip) {
        return audio.addAudio(rate, is16Bit, isStereo, bufferSize, ip);
    }

    @Override
    public void audioWriteShortBuffer(short[] data, String ip) {
        // Muted PCM is dropped, not buffered, so unmuting resumes with the next write. audioInit
        // and setAudioVolume are not gated.
        if (!mutedAudio.contains(ip)) {
            audio.audioWriteShortBuffer(data, ip);
        }
    }

    @Override
    public void audioWriteByteBuffer(byte[] data, String ip) {
        if (!mutedAudio.contains(ip)) {
            audio.audioWriteByteBuffer(data, ip);
        }
    }

    @Override
    public void setAudioVolume(float volume, String ip) {
        audio.setAudioVolume(volume, ip);
    }

    @Override
    public void audioQuit(String ip) {
        audio.removeAudio(ip);
    }

    /**
     * Mutes or unmutes the session's playback and its PCM audio, while its layout is shown.
     */
    public void muteAudio(String ip, boolean mute) {
        // Only a session with a layout can be muted; otherwise neither the layout nor mutedAudio
        // changes. removeDevice drops the ip from mutedAudio, so a later session with the same ip
        // starts unmuted.
        AirplayMirrorLayout layout = deviceMap.get(ip);
        if (layout != null) {
            layout.setMuteAudio(mute);
            if (mute) {
                mutedAudio.add(ip);
            } else {
                mutedAudio.remove(ip);
            }
        }
    }
}
