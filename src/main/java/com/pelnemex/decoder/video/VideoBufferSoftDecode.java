package com.pelnemex.decoder.video;

import com.pelnemex.WXMedia.H264Decoder;
import com.pelnemex.decoder.callback.RenderInfoCallback;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;

/**
 * Soft decoding of an H.264 stream through H264Decoder: the decoder opens on the first access unit
 * that holds an SPS (earlier ones are dropped) and its frames go to a view or a frame callback.
 * Receive and render rates go to the RenderInfoCallback once a second.
 */
public class VideoBufferSoftDecode {
    private long decoderId;
    private int width;
    private int height;
    private MyGlSurfaceView frameView;
    private H264Decoder.H264DecoderCallback frameCallback;
    private volatile boolean paused;
    private final RenderRateCounter rates = new RenderRateCounter();

    /** Frames are drawn on frameView (glSurfaceView is the view that shows the picture). */
    public synchronized void initGlVideo(MyGlSurfaceView glSurfaceView, MyGlSurfaceView frameView, int width, int height) {
        this.frameView = frameView;
        this.width = width;
        this.height = height;
        frameView.setFrameSize(width, height);
    }

    /** Frames are handed to callback. */
    public synchronized void initSoftDecode(int width, int height, H264Decoder.H264DecoderCallback callback) {
        this.frameCallback = callback;
        this.width = width;
        this.height = height;
    }

    public synchronized void videoWriteByteBuffer(byte[] data) {
        if (paused || data == null) {
            return;
        }
        rates.onReceived(data.length);
        rates.reportIfDue();
        if (decoderId == 0) {
            decoderId = H264Decoder.Open(data, data.length);
            if (decoderId == 0) {
                return;
            }
            int w = H264Decoder.GetWidth(data, data.length);
            int h = H264Decoder.GetHeight(data, data.length);
            if (w > 0 && h > 0) {
                width = w;
                height = h;
            }
            if (frameView != null) {
                frameView.setFrameSize(width, height);
                H264Decoder.surfaceviews.put(decoderId, frameView);
            }
            if (frameCallback != null) {
                H264Decoder.addDataCallback(decoderId, frameCallback);
            }
        }
        if (H264Decoder.Decode(decoderId, data, data.length) == 0) {
            rates.onRendered();
        }
    }

    public void setRenderInfoCallback(RenderInfoCallback renderInfoCallback) {
        rates.setCallback(renderInfoCallback);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public synchronized void releaseVideo() {
        if (decoderId != 0) {
            H264Decoder.surfaceviews.remove(decoderId);
            H264Decoder.removeDataCallback(decoderId);
            H264Decoder.Close(decoderId);
            decoderId = 0;
        }
    }
}
