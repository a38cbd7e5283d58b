/*
 * Captures the screen through a MediaProjection into a virtual display, encodes it as H.264 with
 * MediaCodec, and broadcasts the encoded bytes in 4-byte-headed chunks through
 * MirrorSocketServlet. onStartCommand reads the size and projection extras, obtains the static
 * projection once, and scheduleCasting posts startCasting onto the "castScreen" dispatcher.
 * startCasting prepares the encoder, creates or reuses the virtual display, then either drains
 * output in its own loop or starts an EglRenderer whose onRender callback drains one buffer per
 * render. Rotation changes, seen after every sent chunk or reported by CastControlManager, go
 * through recalculateResolution, which calls release and schedules casting again at a new size.
 */
package com.pelnemex.mirrorcast.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.castinterface.FrameListener;
import com.pelnemex.mirrorcast.facade.NotificationFacade;
import com.pelnemex.mirrorcast.glec.EglRenderer;
import com.pelnemex.mirrorcast.manager.CastControlManager;
import com.pelnemex.mirrorcast.manager.CastManager;
import com.pelnemex.mirrorcast.receiver.ScreenReceiver;
import com.pelnemex.mirrorcast.screencast.bean.MirrorConfigBean;
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher;
import com.pelnemex.mirrorcast.screencast.mirror.MirrorConfigManager;
import com.pelnemex.mirrorcast.screencast.mirror.MirrorResolution;
import com.pelnemex.mirrorcast.screencast.servlet.AudioConnectionRegistry;
import com.pelnemex.mirrorcast.screencast.servlet.MirrorSocketServlet;
import com.pelnemex.mirrorcast.util.EncoderUtils;
import com.pelnemex.mirrorcast.util.FpsUtils;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Foreground service; running, processId, mediaProjection and frameListener are static and shared
 * by every instance in the process.
 */
public class CastScreenService extends Service {

    /**
     * Set true in onCreate and false in onDestroy.
     */
    public static boolean running = false;
    /**
     * Used as the foreground notification id.
     */
    public static final int processId = Process.myPid();
    private EglRenderer eglRenderer;
    /**
     * Chosen in prepareEncoder; decides whether the virtual display draws into the EglRenderer
     * surface and whether output is drained by the renderer callback instead of drainEncoderLoop.
     */
    boolean useEglDecode = false;
    /**
     * Static so the projection outlives a service instance; onStartCommand asks for one only while
     * this is null, and releaseProjection clears it.
     */
    private static MediaProjection mediaProjection;
    private MediaCodec videoCodec;
    private VirtualDisplay virtualDisplay;
    private Surface inputSurface;
    private int videoWidth;
    private int videoHeight;
    /**
     * Rotation at the time the current virtual display was set up; with rotation it decides
     * whether the display is reused on API 34 and above.
     */
    private int virtualDisplayRotation;
    private int deviceType;
    private boolean onlyCastSystemAudio;
    ScreenReceiver screenReceiver;
    long frameTimestamp;

    private final String logTag = "CastScreenService";
    private final String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
    private int encoderFlag = MediaCodec.BUFFER_FLAG_KEY_FRAME;
    MediaFormat videoFormat;
    /**
     * Timeout passed to dequeueOutputBuffer by both drain paths.
     */
    private final int timeoutMs = 20;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * False only between a successful prepareEncoder and the next release; both drain paths stop
     * when it is true.
     */
    boolean stopped = true;


    /**
     * Notified with the broadcast time of each sent chunk.
     */
    static FrameListener frameListener;

    /**
     * Value 1 compares the current display rotation with the stored one, value 2 stops encoding,
     * and other values are ignored. Rotations are 0 to 3, so a difference of 0 or 2 keeps the same
     * axis, while 0 to 1 or 3 to 0 (difference 1 or 3) swaps width and height.
     */
    private CastControlManager.RotationListener screenRotationListener = new CastControlManager.RotationListener() {
        @Override
        public void onEvent(int value) {
            switch (value) {
                case 1:
                    int rotationDirection = MirrorCastApplication.getDisplayRotation();
                    int rotationInterval = Math.abs(rotationDirection - rotation);
                    rotation = rotationDirection;
                    // Both branches rebuild the encoder at the new size; the flag only records
                    // whether a new keyframe is wanted.
                    if (rotationInterval == 0 || rotationInterval == 2) {
                        // can not require a new keyframe
                        recalculateResolution(false);
                    } else {
                        WXCastLog.d(logTag, "角度切换 目前rotation：" + rotationDirection + ",之前Rotation" + rotation);
                        recalculateResolution(true);
                    }
                    break;
                case 2:
                    release();
                    break;
                default:
            }
        }
    };

    /**
     * Kept apart from bufferInfo because drainOutputOnce runs from the renderer callback rather
     * than the drain loop.
     */
    private MediaCodec.BufferInfo asyncBufferInfo = new MediaCodec.BufferInfo();


    /**
     * 开始投屏
     */
    private void startCasting() {

        // Odd sizes are rounded down to even, for example 1081 to 1080, so the encoder gets even
        // dimensions.
        if ((videoWidth & 1) == 1) {
            videoWidth -= 1;
        }
        if ((videoHeight & 1) == 1) {
            videoHeight -= 1;
        }

        WXCastLog.d(logTag, "castScreenRun mWidth:" + videoWidth + "mHeight:" + videoHeight);
        // Peers receive the device screen size and then the encoded size as text commands before
        // any frame data.
        MirrorSocketServlet.sendMessage("cmd-" + "OriginalResolution" + "-Resp:" + MirrorCastApplication.screenWidth + "_" + MirrorCastApplication.screenHeight);
        MirrorSocketServlet.sendMessage("cmd-" + "Resolution" + "-Resp:" + videoWidth + "_" + videoHeight);

        try {
            prepareEncoder();
            stopped = false;
            // Resetting firstFrame makes sendFrame report the rotation once more for this session.
            firstFrame = true;

            // The virtual display draws straight into the encoder input surface, or into the
            // renderer surface when EGL rendering is used.
            Surface surface = inputSurface;
            if(useEglDecode){
                surface = eglRenderer.getSurface();
            }

            // fullRotation holds only when both the old display rotation and the current rotation
            // are 0. On API 34 and above, any other case reuses the display that release kept, by
            // swapping its surface and resizing it; otherwise a new display is created.
            boolean fullRotation = virtualDisplayRotation == 0 && rotation == 0;
            //android 14 优化
            if(Build.VERSION.SDK_INT >= 34 && !fullRotation && virtualDisplay != null) {
                //replace surface when no full rotation
                virtualDisplay.setSurface(surface);
                virtualDisplay.resize(videoWidth, videoHeight, MirrorCastApplication.screenDensity);
            }else {
                virtualDisplay = mediaProjection.createVirtualDisplay(logTag + "-display",
                        videoWidth, videoHeight, MirrorCastApplication.screenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                        surface, null, null);
            }
            // Recorded so release and the next startCasting can tell whether the display was set
            // up while rotated.
            virtualDisplayRotation = rotation;

            WXCastLog.d(logTag, "Display:" + virtualDisplay);

            // In the EGL path output is drained from onRender; otherwise this thread stays in
            // drainEncoderLoop until stopped becomes true.
            if (useEglDecode)
                eglRenderer.start();
            else
                drainEncoderLoop();

        } catch (IOException ioe) {
            WXCastLog.d(logTag, "castScreenRun IOException " + ioe.toString());
            // Only an IOException, such as one from codec creation, tells peers that encoding
            // failed.
            MirrorSocketServlet.notifyEncodeFail();
            ioe.printStackTrace();
        } catch (Exception ioe2) {
            WXCastLog.d(logTag, "castScreenRun Exception " + ioe2.toString());
            ioe2.printStackTrace();
        } finally {
            // Runs on every exit, so the codec is freed once the drain loop ends or setup throws.
            release();
        }
    }

    /**
     * Scales height by the same ratio when width exceeds a nonzero configured maxWidth, for
     * example 1920x1080 with maxWidth 1280 gives 1280x720; a zero limit or missing config leaves
     * the size unchanged.
     */
    private void clampWidth() {
        MirrorConfigBean configBean = MirrorConfigManager.getInstance().getConfig();
        if (configBean != null && configBean.maxWidth != 0 && videoWidth > configBean.maxWidth) {
            videoHeight = (int) ((float) (videoHeight * configBean.maxWidth) / videoWidth);
            videoWidth = configBean.maxWidth;
        }
    }

    /**
     * Mirror of clampWidth for height, for example 1080x2400 with maxHeight 1600 gives 720x1600.
     */
    private void clampHeight() {
        MirrorConfigBean configBean = MirrorConfigManager.getInstance().getConfig();
        if (configBean != null && configBean.maxHeight != 0 && videoHeight > configBean.maxHeight) {
            videoWidth = (int) ((float) (videoWidth * configBean.maxHeight) / videoHeight);
            videoHeight = configBean.maxHeight;
        }
    }

    /**
     * 开启前台进程服务
     */
    private void startForegroundNotification() {
        // From API 34 the foreground service type must name media projection before a projection
        // can be used.
        if (Build.VERSION.SDK_INT >= 34) {
            this.startForeground(processId, NotificationFacade.getInstance().getNotification().notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            this.startForeground(processId, NotificationFacade.getInstance().getNotification().notification);
        }
    }

    /**
     * Working state for chunking one encoded buffer; chunkBuffer holds a 4-byte header plus up to
     * maxChunkSize payload bytes.
     */
    int chunkSize;
    int remainingBytes;
    private final int maxChunkSize = 10240;  //10k
    byte[] chunkBuffer = new byte[10244];
    boolean firstFrame = true;
    boolean logFirstFrame;

    /**
     * Bit-rate window: bytes and frames are counted from rateWindowStart and reset once at least a
     * second has passed.
     */
    int frameCount = 0;
    long rateWindowStart = 0;
    long byteCount = 0;
    int logCount = 0;

    /**
     * 统计码率 并把编码数据分包发送出去
     * @param index media codec output index
     */
    private void sendEncodedFrame(int index) {

        // frameCount counts output buffers, not chunks.
        frameCount++;
        // The first window starts at the first encoded buffer.
        if(rateWindowStart == 0){
            rateWindowStart = System.currentTimeMillis();
        }

        ByteBuffer outputBuffer = videoCodec.getOutputBuffer(index);

        if (outputBuffer != null) {
            try {

                remainingBytes = outputBuffer.remaining();
                byteCount += remainingBytes;

                long elapsed = System.currentTimeMillis() - rateWindowStart;
                // Logs the window's kilobytes and buffer count for the first 50 windows only, then
                // keeps resetting the counters silently.
                if(elapsed >= 1000) {
                    rateWindowStart = System.currentTimeMillis();
                    if (logCount < 50) {
                        logCount++;
                        Log.d(logTag, "sendBiteRate :" + byteCount / 1024f + "k");
                        Log.d(logTag, "sendFrame " + frameCount);
                    }
                    byteCount = 0;
                    frameCount = 0;
                }

                // Splits the buffer into chunks of at most 10240 bytes: 25000 bytes go out as
                // 10240, 10240 and 4520, each sent with 4 extra header bytes.
                while (true) {

                    if(remainingBytes <= 0){
                        break;
                    }

                    final boolean isLastChunk;
                    if (remainingBytes > maxChunkSize) {
                        chunkSize = maxChunkSize;
                        isLastChunk = false;
                    } else {
                        chunkSize = remainingBytes;
                        isLastChunk = true;
                    }

                    // Header bytes 0 to 2 are zero and byte 3 is 2 on the last chunk of a buffer
                    // and 0 otherwise, so the receiver can join chunks into one frame.
                    chunkBuffer[0] = 0;
                    chunkBuffer[1] = 0;
                    chunkBuffer[2] = 0;
                    if (isLastChunk) {
                        chunkBuffer[3] = 2;
                    } else {
                        chunkBuffer[3] = 0;
                    }

                    // get advances the buffer position, so the next pass copies the following
                    // bytes; the same array is refilled for every chunk.
                    outputBuffer.get(chunkBuffer, 4, chunkSize);
                    sendFrame(chunkBuffer, chunkSize + 4);

                    remainingBytes -= chunkSize;
                }

            }catch (Exception e){
                // Errors are only printed; the caller still returns the buffer to the codec.
                e.printStackTrace();
            }
        }

    }

    private void prepareEncoder() throws IOException {
        // Flag for deviceType 4 when the application reports TV adaptation; it changes rate and
        // rendering below.
        boolean isAdaptM6F = deviceType == 4 && MirrorCastApplication.getInstance().isAdaptTv();
        videoFormat = MediaFormat.createVideoFormat(mimeType, videoWidth, videoHeight);
        WXCastLog.d(logTag, "created video mHeight: " + videoHeight + "mWidth: " + videoWidth);
        // Max sizes equal the current size, which is rebuilt by recalculateResolution on every
        // rotation.
        videoFormat.setInteger(MediaFormat.KEY_MAX_HEIGHT, videoHeight);
        videoFormat.setInteger(MediaFormat.KEY_MAX_WIDTH, videoWidth);

        // Surface input: frames come from the virtual display or renderer, not from queued input
        // buffers.
        int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);

        int bitRateMode = EncoderUtils.toBitrateMode(CastManager.getInstance().getBitrateMode());
        videoFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, bitRateMode);

        // Bit rate is the configured scale times 600000, for example a scale of 2.5 gives 1500000.
        int bitRate = (int) (CastManager.getInstance().getBitrateScale() * 600000);
        int frameRate = CastManager.getInstance().getFrameRate();
        useEglDecode = CastManager.getInstance().isNewDecodeEnabled();

        //电视适配 降低码率和帧率 并采用新解码
        if (isAdaptM6F) {
            useEglDecode = true;
            frameRate = 45;
            bitRate *= 0.7;
        }
        // Frame rate is capped at 90.
        if(frameRate > 90){
            frameRate = 90;
        }

        // Any rate below 60, including the 45 above, forces EGL rendering.
        if(frameRate < 60){
            useEglDecode = true;
        }

        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, CastManager.getInstance().getIFrameInterval());
        // Create a MediaCodec for the desired codec, then configure it as an encoder with
        // our desired properties. Request a Surface to use for input.
        WXCastLog.d(logTag, "created video format: " + videoFormat);
        WXCastLog.d(logTag, "prepareEncoder quality:" + CastManager.getInstance().getQuality() + "bit:" + bitRate + "width:" + videoWidth + "height:" + videoHeight + "FPS:" + FpsUtils.getFps() + "iFrame:" + CastManager.getInstance().getIFrameInterval());
        videoCodec = MediaCodec.createEncoderByType(mimeType);
        videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        WXCastLog.d(logTag, "硬编码配置正常！");
        // The input surface has to be created after configure and before start.
        inputSurface = videoCodec.createInputSurface();
        WXCastLog.d(logTag, "created mVideoCodec: " + frameRate);

        if (useEglDecode) {
            WXCastLog.d(logTag, "useNewDecode ");
            // The renderer draws into the encoder input surface at frameRate.
            eglRenderer = new EglRenderer(inputSurface, videoWidth, videoHeight, frameRate);
            WXCastLog.d(logTag, "eglRender start ");
            eglRenderer.setRenderCallback(new EglRenderer.RenderCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                }

                @Override
                public void onRender() {
                    // Each render drains at most one output buffer.
                    drainOutputOnce();
                }
            });
        }

        videoCodec.start();
    }

    /**
     * Runs on the dispatcher thread inside startCasting and returns when stopped is set, the codec
     * is gone, or end of stream is seen.
     */
    private void drainEncoderLoop() {

        WXCastLog.d(logTag, "recordVirtualDisplay stop;" + stopped);
        while (!stopped) {
            if (videoCodec == null) {
                WXCastLog.d(logTag, "mVideoCodec == null");
                return;
            }

            frameTimestamp = System.currentTimeMillis();
            bufferInfo.presentationTimeUs = System.currentTimeMillis();
            int outputIndex = videoCodec.dequeueOutputBuffer(bufferInfo, timeoutMs);

            switch (outputIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: // 配置完成
                    resetOutputFormat();
                    break;
                // No output yet; a 10 ms sleep keeps the loop from spinning.
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    try {
                        // 稍微sleep下等待视频数据～
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //这个时候硬编还没准备好 编码数据也没初始化 处理是没有意义的～
                    break;
                default:
                    // Other negative status codes are ignored.
                    if (outputIndex < 0) {
                        break;
                    }

                    //送到播放器上播放（这块有耗时）
                    frameTimestamp = System.currentTimeMillis();
                    sendEncodedFrame(outputIndex);
                    if (logFirstFrame) {
                        logFirstFrame = false;
                        WXCastLog.d("CastScreenService", "成功传输首帧数据");
                    }
                    //把对应的解码后的缓存
                    if (videoCodec != null) {
                        // The buffer must go back to the codec or it runs out of output buffers.
                        videoCodec.releaseOutputBuffer(outputIndex, false);
                    } else {
                        WXCastLog.d("CastScreenService", "mVideoCodec == null");
                    }

                    // Checked after sending so the last buffer still goes out.
                    if((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
                        return;
                    }
                    break;
            }
        }

    }

    /**
     * Only logs the new format; nothing else depends on it.
     */
    private void resetOutputFormat() {

        WXCastLog.d(logTag, "resetOutputFormat newFormat:"+videoCodec.getOutputFormat());
    }

    /**
     * Called once per chunk, so the rotation check below runs after every chunk, not once per
     * frame.
     */
    private void sendFrame(byte[] data2Send, int length2Send) {

        long timeStamp = System.currentTimeMillis();
        long handleTime;

        //投屏过程中  只发一次 将最新的旋转角度发给服务端
        MirrorSocketServlet.broadcastBytes(data2Send, length2Send);
        handleTime = System.currentTimeMillis() - timeStamp;
        // The first chunk of a session sends the current rotation to peers and stores it.
        if (firstFrame) {
            int rotation = MirrorCastApplication.getDisplayRotation();
            this.rotation = rotation;
            MirrorSocketServlet.sendMessage("cmd-" + "Rotation" + "-Resp:" + rotation);
            firstFrame = false;
        }
        // A difference of 1 or 3 means width and height swapped, for example 0 to 1, and the
        // encoder is rebuilt at the new size.
        int rotationDirection = MirrorCastApplication.getDisplayRotation();
        int rotationInterval = Math.abs(rotationDirection - rotation);
        rotation = rotationDirection;
        //传完这一帧 看下有没有旋转 有的话 重新开算
        if (rotationInterval == 0 || rotationInterval == 2) {
            // can not require a new keyframe

        } else {
            WXCastLog.d(logTag, "角度切换 目前rotation：" + rotationDirection + ",之前Rotation" + rotation);
            //强制重编码
            recalculateResolution(true);
        }

        // Receives the time spent in broadcastBytes for this chunk.
        if (frameListener != null) {
            frameListener.onFrameSent(handleTime);
        }
    }

    /**
     *
     *
     * @param width 宽度
     * @param height 高度
     * @param bit 码率
     * @param onlyCastSystemAudio 是否只传输系统声音 默认传输系统和麦克风
     */
    public static void startCastService(int code, Intent data, int width, int height, float bit, int deviceType, boolean onlyCastSystemAudio) {
        WXCastLog.d("CastScreenService", "startCastService width:" + width + "height:" + height + "bit:" + bit);
        Intent intent = new Intent(MirrorCastApplication.getContext(), CastScreenService.class);
        intent.putExtra("height_key", height);
        intent.putExtra("width_key", width);
        intent.putExtra("bit_key", bit);
        intent.putExtra("code_key", code);
        intent.putExtra("data_key", data);
        intent.putExtra("device_type_key", deviceType);
        intent.putExtra("onlyCastSystemAudioKey", onlyCastSystemAudio);
        // From Android O a background start must use startForegroundService, and onStartCommand
        // then calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MirrorCastApplication.getContext().startForegroundService(intent);
        } else {
            MirrorCastApplication.getContext().startService(intent);
        }
    }

    /**
     * Non-blocking counterpart of drainEncoderLoop: it skips when stopped or without a codec and
     * does not sleep when no output is ready.
     */
    private void drainOutputOnce() {

        if (stopped || videoCodec == null) {
            return;
        }
        asyncBufferInfo.presentationTimeUs = System.currentTimeMillis();
        int outputIndex = videoCodec.dequeueOutputBuffer(asyncBufferInfo, timeoutMs);
        switch (outputIndex) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: // 配置完成
                resetOutputFormat();
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                //这个时候硬编还没准备好 编码数据也没初始化 处理是没有意义的～
                break;
            default:
                if (outputIndex < 0) {
                    break;
                }

                sendEncodedFrame(outputIndex);
                videoCodec.releaseOutputBuffer(outputIndex, false);
                break;
        }
    }

    /**
     * Clears the audio projection before stopping; onDestroy then tears down encoder, display and
     * receiver.
     */
    public static void stopCastService() {
        AudioEncoderService.setProjection(null);
        WXCastLog.d("CastScreenService", "stopCastService");
        Intent intent = new Intent(MirrorCastApplication.getContext(), CastScreenService.class);
        MirrorCastApplication.getContext().stopService(intent);

    }


    /**
     * Resets the servlet flags first, and clears the projection even when stop throws.
     */
    public static void releaseProjection() {
        try {
            //投屏已经停止
            MirrorSocketServlet.isMediaRequesting = false;
            MirrorSocketServlet.isMediaOpen = false;
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaProjection = null;
        }

    }

    /**
     * Does nothing until a projection exists and both sizes are nonzero; casting runs on the
     * "castScreen" dispatcher, whose pending tasks onStartCommand cancels.
     */
    public void scheduleCasting() {
        if (mediaProjection == null || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        TaskDispatcher.getDispatcher("castScreen").post(new Runnable() {
            @Override
            public void run() {
                startCasting();
            }
        });
    }

    /**
     * Synchronized because it is called from the dispatcher thread in startCasting, from
     * recalculateResolution, from the rotation listener and from onDestroy.
     */
    public synchronized void release() {
        WXCastLog.d(logTag, "release");
        stopped = true;

        if(eglRenderer != null){
            eglRenderer.stop();
        }

        // flush, stop and release are tried separately so one failure does not skip the others.
        if (videoCodec != null) {
            try {
                videoCodec.flush();
            } catch (Exception ex) {
                WXCastLog.e(ex, "mVideoCodec flush error:");
            }
            try {
                videoCodec.stop();
            } catch (Exception ex) {
                WXCastLog.e(ex, "mVideoCodec stop error:");
            }
            try {
                videoCodec.release();
            } catch (Exception ex) {
                WXCastLog.e(ex, "mVideoCodec stop error:");
            }
            videoCodec = null;
        }

        // On API 34 and above a display set up while rotated is kept for startCasting to reuse;
        // onDestroy releases it regardless.
        boolean fullRotation = virtualDisplayRotation == 0 && rotation == 0;
        //android 14 及以上有旋转时保留 virtualDisplay 供重新投屏时复用
        if(Build.VERSION.SDK_INT < 34 || fullRotation) {
            try {
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                    virtualDisplay = null;
                }
            } catch (Exception ex) {
                WXCastLog.e(logTag, "mVirtualDisplay flush error:" + ex.toString());
                ex.printStackTrace();
                virtualDisplay = null;
            }
        }
        WXCastLog.d(logTag, "CastScreenService release over");
    }

    int castWidth;
    int castHeight;
    float scale = 1.0f;
    /**
     * Last seen display rotation, 0 to 3, updated in sendFrame and the rotation listener.
     */
    int rotation;


    /**
     * Releases the encoder, derives a new size from the screen size and base resolution, and
     * schedules casting again.
     */
    public void recalculateResolution(boolean createKeyFrame) {
        release();
        castWidth = MirrorCastApplication.screenWidth;
        castHeight = MirrorCastApplication.screenHeight;
        // In rotations 1 and 3 the stored screen width and height are swapped to match the current
        // orientation.
        if (rotation == 1 || rotation == 3) {
            //横屏 获取到的宽高是互相颠倒的 需要再颠倒过来
            castWidth = MirrorCastApplication.screenHeight;
            castHeight = MirrorCastApplication.screenWidth;
        }

        int maxBaseRes = CastManager.getInstance().getBaseResolution();
        int minBaseRes = MirrorResolution.getLandscapeWidth(maxBaseRes);
        int baseResWidth = maxBaseRes;
        //这里是宽大于高 所以要手动调换
        if (castWidth > castHeight) {
            WXCastLog.d(logTag, "reset size " + " baseWidth: " + minBaseRes + " baseHeight:" + maxBaseRes);
            baseResWidth = minBaseRes;
        }
        int newWidth = baseResWidth;
        // Height keeps the screen aspect: a 1080x2400 screen with base 720 gives 720x1600.
        int newHeight = castHeight * baseResWidth / castWidth;
        WXCastLog.d(logTag, "投屏分辨率 w:" + newWidth + "h:" + newHeight);
        // If the scaled size has more pixels than the screen, the native size is used.
        if (newHeight * newWidth > castHeight * castWidth) {
            //放大的情况 不需要修改
            videoWidth = castWidth;
            videoHeight = castHeight;
        } else {
            videoWidth = newWidth;
            videoHeight = newHeight;
            if (videoWidth > videoHeight) {
                //横屏
                clampWidth();
            } else {
                //竖屏
                clampHeight();
            }
            //这里取32位置  在取高度等比缩放
            int originalWidth = videoWidth;
            // Width is rounded down to a multiple of 32 and height scaled by the same factor, so
            // 1000 becomes 992 and the height shrinks by 992/1000.
            videoWidth = videoWidth / 32 * 32;
            videoHeight = (int) (videoHeight * 1.0f / originalWidth * videoWidth);
        }


        WXCastLog.d(logTag, "mWidth " + videoWidth + "mHeight " + videoHeight);
        scheduleCasting();
    }


    /**
     * Listens for rotation and stop events and for screen on, off and user present broadcasts; a
     * failed registration is only printed.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        CastControlManager.getInstance().addListener(screenRotationListener);
        screenReceiver = new ScreenReceiver();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WXCastLog.d(logTag, "onStartCommand");
        // A null intent carries no projection data, so the service stops itself.
        if (intent == null) {
            stopCastService();
            return super.onStartCommand(intent, flags, startId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }

        // Sets castWidth and castHeight the same way recalculateResolution does, with a swap for
        // rotations 1 and 3.
        castWidth = MirrorCastApplication.screenWidth;
        castHeight = MirrorCastApplication.screenHeight;
        if (rotation == 1 || rotation == 3) {
            //横屏 获取到的宽高是互相颠倒的 需要再颠倒过来
            castWidth = MirrorCastApplication.screenHeight;
            castHeight = MirrorCastApplication.screenWidth;
        }

        // Drops casting tasks still queued from an earlier start.
        TaskDispatcher.getDispatcher("castScreen").cancelAll();

        WXCastLog.d(logTag, "START_CAST_ACTION");
        try {
            videoWidth = intent.getIntExtra("width_key", 0);
            videoHeight = intent.getIntExtra("height_key", 0);
            deviceType = intent.getIntExtra("device_type_key", 0);
            onlyCastSystemAudio = intent.getBooleanExtra("onlyCastSystemAudioKey", false);
            // Only the first start builds a projection from the result code and data; later starts
            // reuse the static one.
            if (mediaProjection == null) {
                mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(intent.getIntExtra("code_key", 0), (Intent) intent.getParcelableExtra("data_key"));
                WXCastLog.d(logTag, "getMediaProjection success ");
                if (mediaProjection != null) {
                    AudioEncoderService.setProjection(mediaProjection);
                    MirrorSocketServlet.isMediaOpen = true;
                    // Audio starts only when audio connections exist, RECORD_AUDIO is not denied
                    // and recording is enabled.
                    if(AudioConnectionRegistry.getConnections().size() > 0) {
                        WXCastLog.d(logTag, "音频连接>0");
                        if (ContextCompat.checkSelfPermission(MirrorCastApplication.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED && CastManager.getInstance().isRecordAudioEnabled()) {
                            WXCastLog.d(logTag, "启动音频服务");
                            AudioEncoderService.start(MirrorCastApplication.getContext());
                        }
                    }
                }

                //准备连接投屏
                MirrorSocketServlet.isMediaRequesting = false;
                //投屏已经成功
                MirrorSocketServlet.isMediaOpen = true;
            }

            // Audio-only casting never schedules video encoding.
            if(onlyCastSystemAudio){
                return super.onStartCommand(intent, flags, startId);
            }
            scheduleCasting();

        } catch (Exception e2) {
            WXCastLog.d(logTag, " mMediaProjection 获取异常");
            WXCastLog.d(logTag, e2.toString());
            // On failure the service stops itself after 500 ms through a Handler on the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopCastService();
                }
            }, 500);

        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 当前 Service 生命周期结束
     */
    @Override

    public void onDestroy() {
        WXCastLog.d(logTag, "onDestroy");
        release();
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
        } catch (Exception ex) {
            WXCastLog.e(logTag, "mVirtualDisplay flush error:" + ex.toString());
            ex.printStackTrace();
            virtualDisplay = null;
        }
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        running = false;
        CastControlManager.getInstance().removeListener(screenRotationListener);
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only logs the trim level.
        super.onTrimMemory(level);
        WXCastLog.d(logTag, "onTrimMemory level:" + level);
    }
}
