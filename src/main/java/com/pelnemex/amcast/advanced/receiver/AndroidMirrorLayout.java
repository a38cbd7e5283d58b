/*
 * Frames enter through videoWriteByteBuffer, which picks a decoder once, on the first access unit
 * that yields a size, and then feeds every later unit to it. videoInit records the size, and
 * onLayout centres the picture view inside this layout at that size. pause and resume only gate
 * writes. release frees the decoders and the codec surface. setSoftDecode counts only if it is
 * called before a decoder has been picked.
 */
package com.pelnemex.amcast.advanced.receiver;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnemex.WXMedia.H264Decoder;
import com.pelnemex.decoder.callback.AirplayDecoderCallback;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;
import com.pelnemex.decoder.video.AirplayDecoder;
import com.pelnemex.decoder.video.VideoBufferSoftDecode;

/**
 * One phone's mirror on the TV: its H.264 access units are decoded (from the first one that holds
 * an SPS) and drawn on the picture view, which is placed by the show mode. Hardware decoding
 * (AirplayDecoder, MediaCodec onto the view's surface) is used unless soft decoding is set or the
 * surface or codec is not to be had; then VideoBufferSoftDecode (H264Decoder) draws the frames.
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
    private boolean softDecode;
    private VideoBufferSoftDecode softDecoder;
    private AirplayDecoder hardDecoder;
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

    /**
     * The relayout is posted to the view's thread because videoInit is also called from
     * videoWriteByteBuffer and from the hardware decoder's resetFormat callback.
     */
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
        // paused is volatile and read outside any lock, so pause and resume take effect for the
        // next write without waiting for a write in progress.
        if (paused || data == null) {
            return;
        }
        // Both decoders are null only until one is picked, or again after release, so a stream
        // released and written to again starts over here.
        if (hardDecoder == null && softDecoder == null) {
            int w = H264Decoder.GetWidth(data, data.length);
            int h = H264Decoder.GetHeight(data, data.length);
            // A unit from which no positive width and height can be read is dropped, and the next
            // unit is tried.
            if (w <= 0 || h <= 0) {
                return;
            }
            if (w != videoWidth || h != videoHeight) {
                videoInit(w, h);
            }
            // If the surface is not available or prepare fails, hardDecoder stays null and the
            // software decoder below is used instead.
            if (!softDecode && mirrorSurfaceView.isAvailable()) {
                openHardDecoder();
            }
            if (hardDecoder == null) {
                softDecoder = new VideoBufferSoftDecode();
                softDecoder.initGlVideo(mirrorSurfaceView, mirrorSurfaceView, videoWidth, videoHeight);
            }
        }
        if (hardDecoder != null) {
            hardDecoder.putDataToList(data);
        } else {
            softDecoder.videoWriteByteBuffer(data);
        }
    }

    private void openHardDecoder() {
        // The codec surface wraps the picture view's texture and is kept in a field so that
        // release can free it. If prepare fails it is freed at once.
        codecSurface = new Surface(mirrorSurfaceView.getSurfaceTexture());
        AirplayDecoder decoder = new AirplayDecoder(codecSurface);
        decoder.setCallback(new AirplayDecoderCallback() {
            @Override
            public void resetFormat(int width, int height) {
                videoInit(width, height);
            }
        });
        if (decoder.prepare(videoWidth, videoHeight)) {
            hardDecoder = decoder;
        } else {
            codecSurface.release();
            codecSurface = null;
        }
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

    /**
     * This method is synchronized with videoWriteByteBuffer, so a write in progress finishes
     * before its decoder is released. Calling it twice does nothing the second time.
     */
    public synchronized void release() {
        if (softDecoder != null) {
            softDecoder.releaseVideo();
            softDecoder = null;
        }
        if (hardDecoder != null) {
            hardDecoder.release();
            hardDecoder = null;
        }
        if (codecSurface != null) {
            codecSurface.release();
            codecSurface = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        int width = viewWidth;
        int height = viewHeight;
        // Example: a 1920x1080 view showing 1080x1920 video gives sx 1.778 and sy 0.5625. SUIT
        // takes 0.5625, giving 608x1080 at left 656 and top 0. EQUAL_FILL takes 1.778, giving
        // 1920x3413 at top -1166, so the picture overflows the view. FILL, or an unknown video
        // size, keeps the whole view.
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
