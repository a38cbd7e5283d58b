package com.pelnemex.decoder.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.pelnemex.decoder.callback.AirplayDecoderCallback;
import com.pelnemex.decoder.callback.RenderInfoCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hardware decoding of an H.264 stream onto a Surface with MediaCodec. Access units given to
 * putDataToList are decoded in order on the decoder's own thread. The last SPS and keyframe the
 * sender gave (setmHeadData, setmIFrameData) are decoded first again on resume, so the picture
 * comes back without waiting for the sender's next keyframe. Receive and render rates go to the
 * RenderInfoCallback once a second.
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
    private final RenderRateCounter rates = new RenderRateCounter();
    private volatile String ip = "";
    private volatile byte[] mHeadData;
    private volatile byte[] mIFrameData;

    public AirplayDecoder(Surface surface) {
        this.surface = surface;
    }

    public void setCallback(AirplayDecoderCallback callback) {
        this.callback = callback;
    }

    /** The session (sender) this decoder shows; it names the decoding thread. */
    public void setIp(String ip) {
        this.ip = ip == null ? "" : ip;
    }

    public void setRenderInfoCallback(RenderInfoCallback renderInfoCallback) {
        rates.setCallback(renderInfoCallback);
    }

    /** The stream's latest parameter set (SPS/PPS access unit). */
    public void setmHeadData(byte[] headData) {
        mHeadData = headData;
    }

    /** The stream's latest keyframe (IDR access unit). */
    public void setmIFrameData(byte[] iFrameData) {
        mIFrameData = iFrameData;
    }

    /**
     * Starts decoding at width x height; false when the codec cannot be had or cannot take that
     * size (pixNotSupport is reported then).
     */
    public synchronized boolean prepare(int width, int height) {
        MediaCodec created = null;
        try {
            created = MediaCodec.createDecoderByType(MIME);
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
            if (created != null) {
                created.release();
            }
            return false;
        }
        running = true;
        thread = new Thread(this::decodeLoop, ip.isEmpty() ? "AirplayDecoder" : "AirplayDecoder-" + ip);
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public void putDataToList(byte[] data) {
        if (!paused && running && data != null) {
            rates.onReceived(data.length);
            dataList.offer(data);
        }
    }

    public void pause() {
        paused = true;
        dataList.clear();
    }

    /** Decoding goes on from the last parameter set and keyframe, when both are known. */
    public void resume() {
        boolean wasPaused = paused;
        paused = false;
        byte[] head = mHeadData;
        byte[] iFrame = mIFrameData;
        if (wasPaused && head != null && iFrame != null) {
            putDataToList(head);
            putDataToList(iFrame);
        }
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
        byte[] pending = null;
        try {
            while (running) {
                byte[] data = pending != null ? pending : dataList.poll(100, TimeUnit.MILLISECONDS);
                pending = null;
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
                    } else {
                        pending = data;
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
                        rates.onRendered();
                    }
                }
                rates.reportIfDue();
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
