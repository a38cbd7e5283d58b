package com.pelnemex.amcast.advanced.receiver;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnemex.WXMedia.H264Decoder;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;

/**
 * One phone's mirror on the TV: its H.264 access units are decoded (from the first one that holds
 * an SPS) and drawn on the picture view, which is placed by the show mode. Hardware decoding
 * (MediaCodec onto the view's surface) is used unless soft decoding is set or the surface or codec
 * is not to be had; soft decoding goes through H264Decoder.
 */
public class AndroidMirrorLayout extends FrameLayout {
    public static final int SHOW_MODE_SUIT = 0;       // whole picture, aspect kept
    public static final int SHOW_MODE_FILL = 1;       // picture stretched over the view
    public static final int SHOW_MODE_EQUAL_FILL = 2; // view covered, aspect kept, picture cropped

    private final String ip;
    private final MyGlSurfaceView mirrorSurfaceView;
    private int videoWidth;
    private int videoHeight;
    private int showMode = SHOW_MODE_SUIT;
    private long decoderId;
    private boolean softDecode;
    private MediaCodec codec;
    private Surface codecSurface;
    private volatile boolean paused;
    private GestureListener gestureListener;

    public AndroidMirrorLayout(Context context, String ip) {
        super(context);
        this.ip = ip;
        mirrorSurfaceView = new MyGlSurfaceView(context);
        addView(mirrorSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gestureListener != null) {
                    gestureListener.onClick(v);
                }
            }
        });
    }

    public String getIp() {
        return ip;
    }

    public MyGlSurfaceView getMirrorSurfaceView() {
        return mirrorSurfaceView;
    }

    public void setSoftDecode(boolean softDecode) {
        this.softDecode = softDecode;
    }

    public void setOnGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    public void videoInit(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        mirrorSurfaceView.setFrameSize(width, height);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Access units before the first SPS are dropped, as are all while paused.
     */
    public synchronized void videoWriteByteBuffer(byte[] data) {
        if (paused || data == null) {
            return;
        }
        if (!softDecode && codec == null && decoderId == 0 && mirrorSurfaceView.isAvailable()
                && H264Decoder.GetWidth(data, data.length) > 0) {
            openCodec();
        }
        if (codec != null) {
            try {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    codec.getInputBuffer(in).clear();
                    codec.getInputBuffer(in).put(data);
                    codec.queueInputBuffer(in, 0, data.length, System.nanoTime() / 1000, 0);
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int out;
                while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0) {
                    codec.releaseOutputBuffer(out, true);
                }
                return;
            } catch (RuntimeException e) {
                // The stream goes on in the soft decoder from its next SPS.
                closeCodec();
            }
        }
        if (decoderId == 0) {
            decoderId = H264Decoder.Open(data, data.length);
            if (decoderId == 0) {
                return;
            }
            int w = H264Decoder.GetWidth(data, data.length);
            int h = H264Decoder.GetHeight(data, data.length);
            if (w > 0 && h > 0 && (w != videoWidth || h != videoHeight)) {
                videoInit(w, h);
            }
            H264Decoder.surfaceviews.put(decoderId, mirrorSurfaceView);
        }
        H264Decoder.Decode(decoderId, data, data.length);
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    public int getShowMode() {
        return showMode;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public synchronized void release() {
        closeDecoder();
        closeCodec();
    }

    private void openCodec() {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        try {
            codecSurface = new Surface(mirrorSurfaceView.getSurfaceTexture());
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight),
                    codecSurface, null, 0);
            codec.start();
        } catch (Exception e) {
            closeCodec();
        }
    }

    private void closeCodec() {
        if (codec != null) {
            try {
                codec.release();
            } catch (RuntimeException ignored) {
            }
            codec = null;
        }
        if (codecSurface != null) {
            codecSurface.release();
            codecSurface = null;
        }
    }

    private void closeDecoder() {
        if (decoderId != 0) {
            H264Decoder.surfaceviews.remove(decoderId);
            H264Decoder.Close(decoderId);
            decoderId = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        int width = viewWidth;
        int height = viewHeight;
        if (showMode != SHOW_MODE_FILL && videoWidth > 0 && videoHeight > 0) {
            float sx = (float) viewWidth / videoWidth;
            float sy = (float) viewHeight / videoHeight;
            float scale = showMode == SHOW_MODE_SUIT ? Math.min(sx, sy) : Math.max(sx, sy);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        int l = (viewWidth - width) / 2;
        int t = (viewHeight - height) / 2;
        mirrorSurfaceView.layout(l, t, l + width, t + height);
    }

    public interface GestureListener {
        void onClick(View view);
    }
}
