package com.pelnemex.decoder.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.pelnemex.decoder.callback.AirplayDecoderCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hardware decoding of an H.264 stream onto a Surface with MediaCodec. Access units given to
 * putDataToList are decoded in order on the decoder's own thread.
 */
public class AirplayDecoder {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;

    private final Surface surface;
    private final LinkedBlockingQueue<byte[]> dataList = new LinkedBlockingQueue<>();
    private volatile MediaCodec codec;
    private volatile AirplayDecoderCallback callback;
    private volatile boolean paused;
    private volatile boolean running;
    private Thread thread;

    public AirplayDecoder(Surface surface) {
        this.surface = surface;
    }

    public void setCallback(AirplayDecoderCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts decoding at width x height; false when the codec cannot be had or cannot take that
     * size (pixNotSupport is reported then).
     */
    public synchronized boolean prepare(int width, int height) {
        try {
            MediaCodec created = MediaCodec.createDecoderByType(MIME);
            MediaCodecInfo.VideoCapabilities caps = created.getCodecInfo().getCapabilitiesForType(MIME).getVideoCapabilities();
            if (caps != null && !caps.isSizeSupported(width, height)) {
                created.release();
                AirplayDecoderCallback cb = callback;
                if (cb != null) {
                    cb.pixNotSupport();
                }
                return false;
            }
            created.configure(MediaFormat.createVideoFormat(MIME, width, height), surface, null, 0);
            created.start();
            codec = created;
        } catch (Exception e) {
            return false;
        }
        running = true;
        thread = new Thread(this::decodeLoop, "AirplayDecoder");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public void putDataToList(byte[] data) {
        if (!paused && running && data != null) {
            dataList.offer(data);
        }
    }

    public void pause() {
        paused = true;
        dataList.clear();
    }

    public void resume() {
        paused = false;
    }

    /** Stops at once, dropping the access units not yet decoded. */
    public void rightNowRelease() {
        dataList.clear();
        release();
    }

    public synchronized void release() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        MediaCodec old = codec;
        codec = null;
        if (old != null) {
            try {
                old.stop();
            } catch (RuntimeException ignored) {
            }
            old.release();
        }
    }

    private void decodeLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (running) {
                byte[] data = dataList.poll(100, TimeUnit.MILLISECONDS);
                MediaCodec c = codec;
                if (c == null) {
                    return;
                }
                if (data != null) {
                    int in = c.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        c.getInputBuffer(in).clear();
                        c.getInputBuffer(in).put(data);
                        c.queueInputBuffer(in, 0, data.length, System.nanoTime() / 1000, 0);
                    }
                }
                int out;
                while ((out = c.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat format = c.getOutputFormat();
                        AirplayDecoderCallback cb = callback;
                        if (cb != null) {
                            cb.resetFormat(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
                        }
                    } else if (out >= 0) {
                        c.releaseOutputBuffer(out, true);
                    }
                }
            }
        } catch (InterruptedException ignored) {
        } catch (RuntimeException e) {
            AirplayDecoderCallback cb = callback;
            if (running && cb != null) {
                cb.onRenderError();
            }
        }
    }
}
