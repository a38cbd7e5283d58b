/*
 * Holds the state of the renderer's single transport and turns sender actions into app actions.
 * setUri stores the URI and DIDL-Lite metadata and marks them new. The next play then opens them:
 * it classifies the medium as image, audio or video and posts the matching MediaPlayCallback call
 * on the main thread. When nothing new was set, play broadcasts a resume to the open player
 * instead. The player reports state, position and duration back through the setters, and each
 * state change runs the registered listener.
 */
package com.pelnemex.dlnasdk.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.dlnareceiver.receiver.PlayBroadcastReceiver;
import com.pelnemex.dlnasdk.application.DlnaApplication;
import com.pelnemex.dlnasdk.callback.MediaPlayCallback;
import com.pelnemex.dlnasdk.model.MusicInfo;
import com.pelnemex.dlnasdk.model.VideoInfo;
import com.pelnemex.dlnasdk.util.SlideNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The renderer's one AVTransport instance: the media the sender set, the state the player reports
 * back, and the hand-over of sender commands to the app (a new medium through the
 * MediaPlayCallback, commands on the open player as broadcasts that PlayBroadcastReceiver reads).
 */
public class DlnaMediaManager {
    private static final String TAG = "DlnaMediaManager";
    public static final String STATE_NO_MEDIA = "NO_MEDIA_PRESENT";
    public static final String STATE_STOPPED = "STOPPED";
    public static final String STATE_PLAYING = "PLAYING";
    public static final String STATE_PAUSED = "PAUSED_PLAYBACK";
    public static final String STATE_TRANSITIONING = "TRANSITIONING";

    private static final DlnaMediaManager INSTANCE = new DlnaMediaManager();

    /**
     * openMedia reads this once into a local, so a concurrent change cannot swap the callback
     * between its null check and the posted call.
     */
    private volatile MediaPlayCallback mediaCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every image URI opened so far, in first-open order and without duplicates. It is never
     * cleared here, so each new image opens together with all earlier ones.
     */
    private final List<String> imageList = new ArrayList<>();
    private String currentUri = "";
    private String currentMetaData = "";
    /**
     * True between setUri and the next play; it decides whether play opens the medium or resumes
     * the player.
     */
    private boolean newMedia;
    private volatile String transportState = STATE_NO_MEDIA;
    private volatile long positionMs;
    private volatile long durationMs;
    private volatile Runnable stateListener;

    public static DlnaMediaManager getInstance() {
        return INSTANCE;
    }

    public void setMediaCallback(MediaPlayCallback callback) {
        mediaCallback = callback;
    }

    /**
     * A null argument is stored as "", so the getters never return null. Position and duration go
     * back to 0, and the STOPPED state runs the listener.
     */
    public synchronized void setUri(String uri, String metaData) {
        currentUri = uri == null ? "" : uri;
        currentMetaData = metaData == null ? "" : metaData;
        newMedia = true;
        positionMs = 0;
        durationMs = 0;
        setTransportState(STATE_STOPPED);
    }

    /**
     * Play opens the medium last set; on the medium already open it resumes the player.
     */
    public synchronized void play() {
        // A resume goes out on ACTION_VIDEO_PLAY, unlike the ACTION_DMR used by pause, stop, seek
        // and volume; the transport state is not changed here.
        if (!newMedia) {
            sendCommand(PlayBroadcastReceiver.ACTION_VIDEO_PLAY, PlayBroadcastReceiver.CMD_PLAY, 0);
            return;
        }
        newMedia = false;
        // The state stays TRANSITIONING until the player reports a new one through
        // setTransportState.
        setTransportState(STATE_TRANSITIONING);
        openMedia(currentUri, currentMetaData);
    }

    public void pause() {
        sendCommand(PlayBroadcastReceiver.ACTION_DMR, PlayBroadcastReceiver.CMD_PAUSE, 0);
    }

    public void stop() {
        // stop sets STOPPED itself at once, whereas pause and seek leave the state to the player.
        setTransportState(STATE_STOPPED);
        sendCommand(PlayBroadcastReceiver.ACTION_DMR, PlayBroadcastReceiver.CMD_STOP, 0);
    }

    public void seek(long ms) {
        sendCommand(PlayBroadcastReceiver.ACTION_DMR, PlayBroadcastReceiver.CMD_SEEK, ms);
    }

    public void setVolume(int volume) {
        sendCommand(PlayBroadcastReceiver.ACTION_DMR, PlayBroadcastReceiver.CMD_VOLUME, volume);
    }

    /**
     * Next only advances a slide show: it reaches the receivers registered through SlideNotifier,
     * not the player.
     */
    public void next() {
        Context context = DlnaApplication.getInstance().getContext();
        context.sendBroadcast(new Intent(SlideNotifier.ACTION_NEXT_SLIDE).setPackage(context.getPackageName()));
    }

    private void sendCommand(String action, String command, long value) {
        Context context = DlnaApplication.getInstance().getContext();
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(PlayBroadcastReceiver.EXTRA_COMMAND, command);
        intent.putExtra(PlayBroadcastReceiver.EXTRA_VALUE, value);
        context.sendBroadcast(intent);
    }

    private void openMedia(final String uri, String metaData) {
        final String title = tag(metaData, "dc:title");
        final String type = mediaType(uri, metaData);
        final MediaPlayCallback callback = mediaCallback;
        AppLogger.info(TAG, "open " + type + " " + uri);
        // With no callback nothing is shown, yet newMedia is already false and the state stays
        // TRANSITIONING.
        if (callback == null) {
            return;
        }
        if ("image".equals(type)) {
            if (!imageList.contains(uri)) {
                imageList.add(uri);
            }
            // The copy keeps later additions out of the list the main thread receives. For
            // example, opening a.jpg, then b.jpg, then a.jpg again gives the list [a, b] with
            // index 0.
            final List<String> list = new ArrayList<>(imageList);
            final int index = list.indexOf(uri);
            mainHandler.post(() -> callback.onShowImages(uri, list, index));
        } else if ("audio".equals(type)) {
            String singer = tag(metaData, "upnp:artist");
            final MusicInfo info = new MusicInfo(uri, title, tag(metaData, "upnp:album"),
                    tag(metaData, "upnp:albumArtURI"), singer != null ? singer : tag(metaData, "dc:creator"));
            mainHandler.post(() -> callback.onPlayMusic(info));
        } else {
            final VideoInfo info = new VideoInfo(uri, title, null, null);
            mainHandler.post(() -> callback.onPlayVideo(info));
        }
    }

    /**
     * From upnp:class, else the MIME type of the res protocolInfo, else the URL's file extension;
     * video when none tells.
     */
    static String mediaType(String uri, String metaData) {
        String upnpClass = tag(metaData, "upnp:class");
        String hint = upnpClass != null ? upnpClass : "";
        // The group captures the third colon-separated field of protocolInfo. For example, with no
        // upnp:class, protocolInfo="http-get:*:audio/mpeg:*" gives the hint "audio/mpeg", so the
        // medium is audio.
        Matcher m = Pattern.compile("protocolInfo=\"[^:]*:[^:]*:([^:\"]*)").matcher(metaData == null ? "" : metaData);
        if (hint.isEmpty() && m.find()) {
            hint = m.group(1);
        }
        if (hint.isEmpty() && uri != null) {
            String path = Uri.parse(uri).getPath();
            hint = path == null ? "" : path.toLowerCase(Locale.US);
        }
        hint = hint.toLowerCase(Locale.US);
        // The class is tested first, so "object.item.imageItem.photo" is an image; an extension
        // only counts at the very end of the hint.
        if (hint.contains("image") || hint.matches(".*\\.(jpe?g|png|gif|bmp|webp)$")) {
            return "image";
        }
        if (hint.contains("audio") || hint.matches(".*\\.(mp3|aac|m4a|flac|wav|ogg|wma)$")) {
            return "audio";
        }
        return "video";
    }

    /**
     * The text of the first element with this name in DIDL-Lite, entities decoded; null if absent.
     */
    static String tag(String xml, String name) {
        if (xml == null) {
            return null;
        }
        // The tag may carry attributes. Because the match is lazy and DOTALL, the content can span
        // lines but stops at the first closing tag. For example, "<dc:title>A &amp; B</dc:title>"
        // gives "A & B".
        Matcher m = Pattern.compile("<" + Pattern.quote(name) + "(?:\\s[^>]*)?>(.*?)</" + Pattern.quote(name) + ">",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? unescape(m.group(1)) : null;
    }

    public static String unescape(String s) {
        // &amp; is replaced last, so "&amp;lt;" decodes once to "&lt;" and not to "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public synchronized String getCurrentUri() {
        return currentUri;
    }

    public synchronized String getCurrentMetaData() {
        return currentMetaData;
    }

    public String getTransportState() {
        return transportState;
    }

    /**
     * The listener runs synchronously on the caller's thread. When it is called from setUri or
     * play, the manager's lock is still held while it runs.
     */
    public void setTransportState(String state) {
        transportState = state;
        Runnable listener = stateListener;
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * Run on every change of the transport state (the renderer's GENA events).
     */
    public void setStateListener(Runnable listener) {
        stateListener = listener;
    }

    public long getPosition() {
        return positionMs;
    }

    /**
     * Position and duration updates do not run the state listener; only setTransportState does.
     */
    public void setPosition(long ms) {
        positionMs = ms;
    }

    public long getDuration() {
        return durationMs;
    }

    public void setDuration(long ms) {
        durationMs = ms;
    }
}
