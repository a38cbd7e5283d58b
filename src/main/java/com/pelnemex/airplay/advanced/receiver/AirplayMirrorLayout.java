/*
 * Shows a full-size render view with two hidden full-size image views above it, and feeds that
 * view either a live H.264 mirror stream or an online URL. Mirror units arrive through
 * videoWriteByteBuffer. It caches the latest SPS and IDR and passes data to a
 * VideoBufferSoftDecode, whose YUV planes the GL view draws, or to an AirplayDecoder that renders
 * into a Surface over the view's SurfaceTexture. The path is fixed from AirPlayManager at
 * construction. A decoder exists only after videoInit runs while both a surface and a non-zero
 * frame size are present, so the surface-created callbacks retry it. Online playback builds
 * separate IjkMediaPlayer instances for video and audio, and both start only after each has
 * reported prepared. resetSurface maps the media size onto the layout size and then reapplies the
 * scale mode and the mirror flip.
 */
package com.pelnemex.airplay.advanced.receiver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.WXMedia.H264Decoder;
import com.pelnemex.airplay.advanced.log.AirplayAdvanceLog;
import com.pelnemex.decoder.callback.AirplayDecoderCallback;
import com.pelnemex.decoder.callback.RenderInfoCallback;
import com.pelnemex.decoder.utils.NalUnitUtil;
import com.pelnemex.decoder.video.AirplayDecoder;
import com.pelnemex.decoder.video.RenderStatus;
import com.pelnemex.decoder.video.VideoBufferSoftDecode;
import com.pelnemex.decoder.view.WxCastRenderView;
import com.pelnemex.decoder.view.YuvRenderer;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;
import com.pelnemex.wxcastcommonlib.utils.WxCastStorageUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * relativeLayout 嵌入glview 加入控制层
 */
public class AirplayMirrorLayout extends RelativeLayout implements WxCastRenderView.GestureListener {

    private final String TAG = "AirplayMirrorLayout";
    public static final int SHOW_MODE_SUIT = 0;    // 以画面宽高比适应view宽高比，覆盖-保持画面原有大小比例
    public static final int SHOW_MODE_FILL = 1;    //填充-view平铺整个画面
    /**
     * Passed unchanged to setScaleMode, like the other two values; how it renders is decided by
     * WxCastRenderView.
     */
    public static final int SHOW_MODE_EQUAL_FILL = 2;

    /**
     * Set by setSurfaceLayoutSize or captured in onLayout; resetSurface falls back to the measured
     * size when either value is 0.
     */
    private int mLayoutHeight = 0;
    private int mLayoutWidth = 0;

    /**
     * Read once from AirPlayManager in init and not changed afterwards. True selects the GL YUV
     * view with VideoBufferSoftDecode, false selects a TextureView Surface with AirplayDecoder. It
     * also sets the mediacodec option of every IjkMediaPlayer built here.
     */
    private boolean bSoftDecode = false;
    /**
     * Surface over the TextureView's SurfaceTexture, rebuilt on each onSurfaceTextureAvailable and
     * handed to the online players.
     */
    private Surface mSurface;
    /**
     * Toggled by setMirrorFlip; while true, setShowMode adds a zoomBy(-1, 1) after each scale-mode
     * change.
     */
    private boolean isMirrorFlip = false;
    /**
     * Kept so players created later start at zero volume; setMuteAudio also applies it to players
     * that already exist.
     */
    private boolean muteAudio = false;
    private int showMode = SHOW_MODE_SUIT;

    /**
     * Handler supplied by the caller. Surface resets, online player setup and teardown are posted
     * to it, so they run on its thread in the order posted.
     */
    private Handler mHandler;

    private Context mContext;

    private ImageView mBlackScreenIv;

    private VideoBufferSoftDecode bufferSoftDecode;

    private WxCastRenderView mMirrorSurfaceView;
    private ImageView mImageView;
    private IjkMediaPlayer mMediaPlayer;
    private IjkMediaPlayer mAudioMediaPlayer;
    /**
     * Taken only by videoInit, so two decoder builds through that method cannot interleave.
     */
    private Lock mPlayerLock = new ReentrantLock();
    private boolean portrait;        //是否竖屏模式
    /**
     * Hardware-path decoder. It is null until airPlayVideoInit builds it and again after
     * renderStop or resetFormat releases it.
     */
    AirplayDecoder mAirplayDecoder;
    private RenderInfoCallback renderInfoCallback;
    /**
     * Frame size, set by videoInit, by the decoder's resetFormat callback or by a prepared online
     * player. A value of 0 means unknown, which stops resetSurface from sizing the view and stops
     * the surface callbacks from starting a decoder.
     */
    int mMediaFormatWidth;
    int mMediaFormatHeight;

    /**
     * Each flag is set by its own player's onPrepared and cleared by that player's stop method or
     * a new init. Whichever of the two callbacks runs second starts both players.
     */
    boolean videoPrepared = false;
    boolean audioPrepared = false;

    /**
     * onlineVideoSetPlayState plays only for 1; any other value, not just 0, pauses.
     */
    private final int VIDEO_STATE_PLAY = 1;
    private final int VIDEO_STATE_PAUSE = 0;

    private final int MAX_LOW_VERSION = 22;
    /**
     * Passed to AirplayDecoder.setIp each time a hardware decoder is built.
     */
    private String id;
    /**
     * Reads the decode mode and orientation, builds the child views and loads the ijkplayer native
     * libraries; no decoder exists until videoInit.
     */
    public AirplayMirrorLayout(Context context , Handler handler,String id) {
        super(context);
        this.mHandler = handler;
        this.id = id;
        init(context);
    }
    private boolean reStart = true;
    /**
     * While true, videoWriteByteBuffer forwards nothing until both a cached SPS and a cached IDR
     * exist, then sends them first and clears this flag.
     */
    boolean changeDecodeMode = false;

    public void setPortrait() {
        portrait = true;
    }

    /**
     * Whether the SPS+IDR primer has been written since the last renderStop; once it is true,
     * units pass straight through even while changeDecodeMode is set.
     */
    private boolean loadFirstIFrame = false;
    /**
     * Last pause or resume request, kept so a decoder created later in airPlayVideoInit starts in
     * the same state.
     */
    private boolean pause;



    private void init(Context context) {
        mContext = context;
        // Must be read before initView, because surfaceInit chooses the view type from it.
        bSoftDecode = AirPlayManager.getInstance().isSoftDecode();
        portrait = AirPlayManager.getInstance().isPortrait();
        initView();
        AirplayAdvanceLog.d(TAG, "bSoftDecode:" + bSoftDecode);
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in finalize.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
    }

    private void initView() {
        surfaceInit();
    }

    /**
     * Builds the decoder for the fixed mode at the current mMediaFormatWidth and
     * mMediaFormatHeight. If the view or its SurfaceTexture is missing it returns having built
     * nothing, and it relies on the surface callbacks to call videoInit again. It is reached
     * through videoInit, which holds mPlayerLock.
     */
    private void airPlayVideoInit() {
        if (mMirrorSurfaceView == null || mMirrorSurfaceView.getSurfaceTexture() == null) {
            return;
        }

        if (bSoftDecode) {
            bufferSoftDecode = new VideoBufferSoftDecode();
            // The view gets the frame size before decoding starts, and each decoded frame's Y, U
            // and V planes are pushed straight to it from the decoder callback.
            mMirrorSurfaceView.setFrameSize(mMediaFormatWidth, mMediaFormatHeight);
            bufferSoftDecode.initSoftDecode(mMediaFormatWidth, mMediaFormatHeight, new H264Decoder.H264DecoderCallback() {
                @Override
                public void onDataCallback(long decoderId, ByteBuffer y, ByteBuffer u, ByteBuffer v) {
                    mMirrorSurfaceView.updateFrame(y, u, v);
                }
            });
            // Applies a pause that was requested before this decoder existed.
            if (pause) {
                bufferSoftDecode.pause();
            } else {
                bufferSoftDecode.resume();
            }
            // Status is copied into a new RenderStatus with the same three fields. The outer
            // callback is checked for null on every event, because setRenderInfoCallback can
            // replace or clear it at any time.
            bufferSoftDecode.setRenderInfoCallback(new RenderInfoCallback() {
                @Override
                public void onRenderStatus(RenderStatus status) {
                    if (renderInfoCallback != null) {
                        renderInfoCallback.onRenderStatus(new RenderStatus(status.receiveFrameRate, status.renderFrameRate, status.receiveBiteRate));
                    }
                }
            });
        } else {
            // Each build wraps the current SurfaceTexture in a new Surface owned by the decoder,
            // separate from mSurface.
            Surface surface = new Surface(mMirrorSurfaceView.getSurfaceTexture());
            mAirplayDecoder = new AirplayDecoder(surface);
            mAirplayDecoder.setIp(id);
            if (pause) {
                mAirplayDecoder.pause();
            } else {
                mAirplayDecoder.resume();
            }
            mAirplayDecoder.setRenderInfoCallback(new RenderInfoCallback() {
                @Override
                public void onRenderStatus(RenderStatus status) {
                    if (renderInfoCallback != null) {
                        renderInfoCallback.onRenderStatus(new RenderStatus(status.receiveFrameRate, status.renderFrameRate, status.receiveBiteRate));
                    }
                }
            });
            mAirplayDecoder.setCallback(new AirplayDecoderCallback() {
                @Override
                public void resetFormat(int width, int height) {
                    WXCastLog.d(TAG, "resetFormat width:" + width + "height:" + height);
                    mMediaFormatWidth = width;
                    mMediaFormatHeight = height;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSurface();
                        }
                    }, 1);
                }

                @Override
                public void onRenderError() {
                    WXCastLog.e(TAG, "onRenderError");

                }
            });

            // Prepares at whatever size videoInit stored, for example 1280x720 when the owner
            // called videoInit(1280, 720).
            mAirplayDecoder.prepare(mMediaFormatWidth, mMediaFormatHeight);
        }
        // Posted for both modes so the view mapping matches the size the decoder was just built
        // with.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                resetSurface();
            }
        });
    }


    /**
     * Returns a new array holding bt1 followed by bt2. For example, a 20-byte SPS block and a
     * 5000-byte IDR give 5020 bytes, with the IDR starting at index 20. Throws
     * NullPointerException if either argument is null.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Copy of the newest unit whose NAL type is 7, trimmed to frameSize. It goes to the hardware
     * decoder and primes decoding after a mode change.
     */
    private byte[] head;

    /**
     * Copy of the newest unit whose NAL type is 5, kept for the same uses as head.
     */
    private byte[] lastIframe;

    /**
     * Entry point for each received unit. It is synchronized on this, so it never interleaves with
     * renderStop or resetFormat while they swap decoders. Only the first frameSize bytes are
     * cached, but the whole data array is forwarded.
     */
    public void videoWriteByteBuffer(byte[] data, int frameSize) {
        synchronized (this) {
            if (data == null) {
                return;
            }
            // Clamp so the copies below never read past the array; for example, frameSize 4096
            // with a 4000-byte array copies 4000 bytes.
            if (frameSize > data.length) {
                frameSize = data.length;
            }

            // NAL 类型 7: SPS 头, 5: IDR 关键帧
            boolean iFrame = false;
            // A new SPS or IDR replaces the cached copy; units of any other type are only
            // forwarded.
            if (NalUnitUtil.getNalType(data) == 7) {
                head = new byte[frameSize];
                System.arraycopy(data, 0, head, 0, frameSize);
                WXCastLog.d(TAG, "save head");
                if (mAirplayDecoder != null) {
                    mAirplayDecoder.setmHeadData(head);
                }
            } else if (NalUnitUtil.getNalType(data) == 5) {
                iFrame = true;
                lastIframe = new byte[frameSize];
                System.arraycopy(data, 0, lastIframe, 0, frameSize);
                if (mAirplayDecoder != null) {
                    mAirplayDecoder.setmIFrameData(lastIframe);
                }
            }


            // Soft path: while bufferSoftDecode is null, for example before videoInit or after
            // renderStop, the unit is dropped with a log line.
            if (bSoftDecode) {
                if (bufferSoftDecode == null) {
                    WXCastLog.d(TAG, "bufferSoftDecode is null");
                    return;
                }

                // After a mode change, decoding must restart from a parameter set and a key frame.
                // Units are dropped until both caches are filled, then the merged SPS+IDR goes in
                // first.
                if (changeDecodeMode) {
                    if (loadFirstIFrame) {
                        bufferSoftDecode.videoWriteByteBuffer(data);
                    } else {
                        if (head != null && lastIframe != null) {
                            WXCastLog.d(TAG, "SoftDecode load head lastIframe");
                            byte[] csd = byteMerger(head, lastIframe);
                            bufferSoftDecode.videoWriteByteBuffer(csd);
                            // If the current unit is itself an IDR, it was just cached into
                            // lastIframe and already sent inside csd, so it is not sent twice.
                            if (!iFrame) {
                                bufferSoftDecode.videoWriteByteBuffer(data);
                            }
                            loadFirstIFrame = true;
                            changeDecodeMode = false;
                        }
                    }
                } else {
                    bufferSoftDecode.videoWriteByteBuffer(data);
                }
            } else {

                // Hardware path: same priming rule, but the SPS and IDR are queued as two separate
                // entries, not merged.
                if (changeDecodeMode) {
                    if (loadFirstIFrame) {
                        if (mAirplayDecoder != null) {
                            mAirplayDecoder.putDataToList(data);
                        }
                    } else {
                        if (head != null && lastIframe != null) {
                            if (mAirplayDecoder != null) {
                                mAirplayDecoder.putDataToList(head);
                                mAirplayDecoder.putDataToList(lastIframe);
                                if (!iFrame) {
                                    mAirplayDecoder.putDataToList(data);
                                }
                                // The flags change only when a decoder exists, so if
                                // mAirplayDecoder was null the priming is tried again on a later
                                // unit.
                                loadFirstIFrame = true;
                                changeDecodeMode = false;
                            }
                        }
                    }
                } else {
                    if (mAirplayDecoder != null) {
                        mAirplayDecoder.putDataToList(data);
                    }
                }
            }
        }
    }

    /**
     * Builds the audio player with the same options as the video player. From here, video is
     * started too only when it is already prepared; otherwise the video player's onPrepared starts
     * both.
     */
    private IjkMediaPlayer newAudioMediaPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);// 增加丢帧
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        // Follows the mirror decode mode chosen at construction.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", bSoftDecode ? 0 : 1);// 1 开启硬解码 0 关闭
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "http,https,tls,rtp,tcp,udp,crypto,httpproxy");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);//当分辨率变化时，ijkMediaCodec 内部进行重启
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);// 视频旋转方向

        // Applies the mute state held at creation time; later changes go through setMuteAudio.
        if (muteAudio) {
            ijkMediaPlayer.setVolume(0.0f, 0.0f);
        }

        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

                WXCastLog.d(TAG, "Audio onPrepared");

                audioPrepared = true;
                // Audio was prepared second, so it starts the waiting video player as well.
                if (videoPrepared) {
                    WXCastLog.d(TAG, "Audio onPrepared video audio start ");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                    mp.start();
                }
            }
        });

        ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        ijkMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

            }
        });

        return ijkMediaPlayer;
    }


    /**
     * Builds the video player. When prepared, it takes the frame size from the stream and calls
     * resetSurface before starting. With no audio player the video starts alone; otherwise it
     * starts only if audio is already prepared.
     */
    private IjkMediaPlayer newMediaPlayer() {

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);// 增加丢帧
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", bSoftDecode ? 0 : 1);// 1 开启硬解码 0 关闭
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "http,https,tls,rtp,tcp,udp,crypto,httpproxy");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);//当分辨率变化时，ijkMediaCodec 内部进行重启
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);// 视频旋转方向

        if (muteAudio) {
            ijkMediaPlayer.setVolume(0.0f, 0.0f);
        }

        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Replaces any mirror size, so resetSurface maps the online stream's own
                // dimensions.
                mMediaFormatWidth = mp.getVideoWidth();
                mMediaFormatHeight = mp.getVideoHeight();
                WXCastLog.d(TAG, "video onPrepared " + mp.getDuration());
                resetSurface();

                videoPrepared = true;

                // If an audio player exists but is not prepared yet, nothing starts here and the
                // audio onPrepared starts both.
                if (mAudioMediaPlayer != null) {
                    if (audioPrepared) {
                        WXCastLog.d(TAG, "video onPrepared video audio start ");
                        mp.start();
                        mAudioMediaPlayer.start();
                    }
                } else {
                    WXCastLog.d(TAG, "only play video");
                    mp.start();
                }
            }
        });

        ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        ijkMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

            }
        });

        return ijkMediaPlayer;
    }

    private OnGestureListener onGestureListener;

    public void setSurfaceCreateListener(SurfaceCreateListener surfaceCreateListener) {
        this.surfaceCreateListener = surfaceCreateListener;
    }

    private SurfaceCreateListener surfaceCreateListener;


    /**
     * Creates the render view for the fixed mode and stacks two hidden full-size image views above
     * it. The child order is render view, mImageView, then the black overlay, so the overlays draw
     * on top when made visible.
     */
    private void surfaceInit() {
        mMirrorSurfaceView = null;
        if (bSoftDecode) {
            // GL path: the external listener gets onSurfaceTextureAvailable with a null texture
            // and the media size, and a decoder is built only if the size is already known.
            mMirrorSurfaceView = new WxCastRenderView(mContext, true, new YuvRenderer.SurfaceListener() {
                @Override
                public void onSurfaceCreate(GL10 gl, EGLConfig config) {
                    if (mListener != null) {
                        mListener.onSurfaceTextureAvailable(null, mMediaFormatWidth, mMediaFormatHeight);
                    }
                    if (mMediaFormatWidth != 0 && mMediaFormatHeight != 0) {
                        videoInit(mMediaFormatWidth, mMediaFormatHeight);
                    }
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                    WXCastLog.d(TAG, "onSurfaceChanged width:" + width + "height:" + height);

                }
            });
        } else {
            mMirrorSurfaceView = new WxCastRenderView(mContext);
            mMirrorSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // A new Surface is made for every new texture, so the online players are given
                    // the current one.
                    mSurface = new Surface(surface);
                    if (mListener != null) {
                        mListener.onSurfaceTextureAvailable(surface, width, height);
                    }
                    // If videoInit ran before this texture existed, airPlayVideoInit returned
                    // early; this retries it with the stored size.
                    if (mMediaFormatWidth != 0 && mMediaFormatHeight != 0) {
                        videoInit(mMediaFormatWidth, mMediaFormatHeight);
                    }

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    Log.d(TAG, "onSurfaceTextureDestroyed");
                    if (mListener != null) {
                        mListener.onSurfaceTextureDestroyed(surface);
                    }
                    mSurface.release();
                    // Returning true tells TextureView to release the SurfaceTexture itself after
                    // this callback.
                    return true;
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    Log.d(TAG, "onSurfaceTextureAvailable");
                    if (mListener != null) {
                        mListener.onSurfaceTextureSizeChanged(surface, width, height);
                    }
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    if (mListener != null) {
                        mListener.onSurfaceTextureUpdated(surface);
                    }
                }
            });
        }
        // Added first, so it sits below both image views.
        addView(mMirrorSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mImageView = new ImageView(mContext);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setVisibility(GONE);

        mBlackScreenIv = new ImageView(mContext);
        addView(mBlackScreenIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBlackScreenIv.setBackgroundColor(Color.BLACK);
        mBlackScreenIv.setVisibility(GONE);

        // Gestures from the render view come back to this class's GestureListener methods.
        mMirrorSurfaceView.setOnGestureListener(this);

    }


    private int relativeLayoutRule = 13;


    /**
     * Ends the native profiling started in init when the object is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        IjkMediaPlayer.native_profileEnd();
        super.finalize();
    }


    /**
     * Maps the media size onto the view size. The size from setSurfaceLayoutSize or onLayout is
     * used first, and the measured size when either dimension is 0. For example, 1920x1080 media
     * in a 1280x800 layout calls setVideoSize(1920, 1080, 1280, 800). While the media size is
     * unknown it returns before reapplying the scale mode and flip.
     */
    public void resetSurface() {
        if (mMirrorSurfaceView == null) {
            return;
        }
        WXCastLog.d(TAG, "resetSurface height:" + getMeasuredHeight() + "width:" + getMeasuredWidth());
        int viewHeight = mLayoutHeight;
        int viewWidth = mLayoutWidth;
        if (viewHeight == 0 || viewWidth == 0) {
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
        }
        if (mMediaFormatWidth > 0 && mMediaFormatHeight > 0) {
            mMirrorSurfaceView.setVideoSize(mMediaFormatWidth, mMediaFormatHeight, viewWidth, viewHeight);
        } else {
            return;
        }

        setShowMode(showMode);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * The global mute in AirPlayManager overrides the argument: while it is on, both players go
     * silent whatever is passed. The argument is still stored for players created later.
     */
    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
        if (AirPlayManager.getInstance().isMuteAudio()) {
            if (mAudioMediaPlayer != null) {
                mAudioMediaPlayer.setVolume(0f, 0f);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(0f, 0f);
            }
        } else {
            if (muteAudio) {
                if (mAudioMediaPlayer != null) {
                    mAudioMediaPlayer.setVolume(0f, 0f);
                }
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0f, 0f);
                }
            } else {
                if (mAudioMediaPlayer != null) {
                    mAudioMediaPlayer.setVolume(1f, 1f);
                }
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(1f, 1f);
                }
            }
        }

    }



    /**
     * Stores the size and builds a decoder while holding mPlayerLock. It is called by the owner
     * and by the surface callbacks. Callers that replace a live decoder release it first, as
     * resetFormat does.
     */
    public void videoInit(int width, int height) {
        mPlayerLock.lock();
        mMediaFormatWidth = width;
        mMediaFormatHeight = height;
        airPlayVideoInit();
        mPlayerLock.unlock();
    }


    /**
     * The flag is kept so a decoder created later in airPlayVideoInit also starts paused.
     */
    public void pause() {
        pause = true;
        if (bSoftDecode) {
            if (bufferSoftDecode != null) {
                bufferSoftDecode.pause();
            }
        } else {
            if (mAirplayDecoder != null) {
                mAirplayDecoder.pause();
            }
        }
    }

    /**
     * Clears the flag so a decoder created later starts running.
     */
    public void resume() {
        pause = false;
        if (bSoftDecode) {
            if (bufferSoftDecode != null) {
                bufferSoftDecode.resume();
            }
        } else {
            if (mAirplayDecoder != null) {
                mAirplayDecoder.resume();
            }
        }

    }

    public void setSurfaceChangListener(SurfaceChangListener surfaceChangListener) {
        this.surfaceChangListener = surfaceChangListener;
    }

    private SurfaceChangListener surfaceChangListener;


    /**
     * Posts two jobs to mHandler in order. The first replaces every child with a fresh TextureView
     * stack; the second, 500 ms later, builds the player, giving the new view time to create its
     * SurfaceTexture. If it still has none, nothing is played.
     */
    public void onlineVideoInit(String onlineUrl) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AirplayMirrorLayout.this.removeAllViews();
                onLineSurfaceInit();
            }
        });
        WXCastLog.e(TAG, "onlineVideoInit");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMirrorSurfaceView != null && mMirrorSurfaceView.getSurfaceTexture() != null) {
                    // Cleared before the swap, so an audio onPrepared in the meantime does not
                    // start the new video player early.
                    videoPrepared = false;
                    try {
                        if (mMediaPlayer != null) {
                            stopMediaPlayer();
                        }
                        mMediaPlayer = newMediaPlayer();
                        mMediaPlayer.setDataSource(onlineUrl);
                        // mSurface was set by the onLineSurfaceInit texture listener when the new
                        // view's texture became available.
                        mMediaPlayer.setSurface(mSurface);
                        mMediaPlayer.prepareAsync();
                        WXCastLog.d(TAG, "onlineVideo prepareAsync");
                    } catch (Exception e) {
                        AirplayAdvanceLog.e(e, "AirplayMirrorLayout onlineVideoInit:");
                    }
                }

            }
        }, 500);

    }

    /**
     * Detaches, resets and stops the player only if it is playing. Any non-null player is then
     * released and the field nulled, so a second call does nothing.
     */
    private void stopMediaPlayer() {
        videoPrepared = false;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.setSurface(null);
                mMediaPlayer.reset();
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    /**
     * Runs on mHandler. An init job still waiting out its 500 ms delay runs after this and creates
     * a new player.
     */
    public void onlineVideoQuit() {
        AirplayAdvanceLog.d(TAG, "onlineVideoQuit");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopMediaPlayer();
                stopAudioMediaPlayer();
            }
        }, 1);


    }

    /**
     * Same delayed setup as onlineVideoInit, but it keeps the current views; the audio player is
     * also given mSurface.
     */
    public void onlineAudioInit(String onlineUrl) {
        WXCastLog.e(TAG, "onlineAudioInit");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMirrorSurfaceView != null && mMirrorSurfaceView.getSurfaceTexture() != null) {
                    audioPrepared = false;
                    try {
                        if (mAudioMediaPlayer != null) {
                            stopAudioMediaPlayer();
                        }
                        mAudioMediaPlayer = newAudioMediaPlayer();
                        mAudioMediaPlayer.setDataSource(onlineUrl);
                        mAudioMediaPlayer.setSurface(mSurface);
                        mAudioMediaPlayer.prepareAsync();
                        WXCastLog.d(TAG, "onlineAudio prepareAsync");
                    } catch (Exception e) {
                        AirplayAdvanceLog.e(e, "AirplayMirrorLayout onlineAudioInit:");
                    }
                }

            }
        }, 500);

    }


    private void stopAudioMediaPlayer() {
        audioPrepared = false;
        if (mAudioMediaPlayer != null) {
            if (mAudioMediaPlayer.isPlaying()) {
                mAudioMediaPlayer.setSurface(null);
                mAudioMediaPlayer.reset();
                mAudioMediaPlayer.stop();
            }
            mAudioMediaPlayer.release();
            mAudioMediaPlayer = null;
        }
    }


    /**
     * Audio follows video. With no video player the call does nothing, even if an audio player
     * exists.
     */
    public void onlineVideoSetPlayState(int State) {
        AirplayAdvanceLog.d(TAG, "onlineVideoSetPlayState state:" + State);
        final boolean isVideoPlay = (State == VIDEO_STATE_PLAY);
        if (mMediaPlayer == null) {
            return;
        }
        if (isVideoPlay) {
            mMediaPlayer.start();
            if (mAudioMediaPlayer != null) {
                mAudioMediaPlayer.start();
            }
        } else {
            mMediaPlayer.pause();
            if (mAudioMediaPlayer != null) {
                mAudioMediaPlayer.pause();
            }

        }

    }


    /**
     * Position goes unchanged to both players, in the same unit the video player uses for
     * getCurrentPosition and getDuration. No seek happens while the duration is 0 or negative, for
     * example for a stream with no known length.
     */
    public void onlineVideoSeekTo(int position) {
        if (mMediaPlayer == null) {
            return;
        }
        AirplayAdvanceLog.d(TAG, "onlineVideoSeekTo position:" + position + ", CurrentPosition:" + mMediaPlayer.getCurrentPosition());
        long duration = mMediaPlayer.getDuration();
        if (duration <= 0) {
            return;
        }

        long seekPosition = position;

        long seekBarValue = seekPosition / duration;

        mMediaPlayer.seekTo(seekPosition);
        if (mAudioMediaPlayer != null) {
            mAudioMediaPlayer.seekTo(seekPosition);
        }


    }

    /**
     * Returns 0 with no player, otherwise the position cast to int.
     */
    public int getVideoCurTime() {
        if (mMediaPlayer == null) {
            return 0;
        }
        AirplayAdvanceLog.d(TAG, "GetVideoCurTime: " + mMediaPlayer.getCurrentPosition());
        return (int) mMediaPlayer.getCurrentPosition();
    }


    /**
     * Returns 0 with no player, otherwise the duration cast to int.
     */
    public int getVideoTotalTime() {
        if (mMediaPlayer == null) {
            return 0;
        }
        AirplayAdvanceLog.d(TAG, "getVideoTotalTime: " + mMediaPlayer.getDuration());

        return (int) mMediaPlayer.getDuration();
    }


    /**
     * Returns 1 or 0 instead of a boolean; 0 also when no player exists.
     */
    public int isPlaying() {
        if (mMediaPlayer == null) {
            return 0;
        }
        AirplayAdvanceLog.d(TAG, "mMediaPlayer.isPlaying():" + mMediaPlayer.isPlaying());

        return mMediaPlayer.isPlaying() ? 1 : 0;
    }

    /**
     * Posts resetSurface 100 ms later on a new Handler, which uses the looper of the thread
     * running this callback, so the view is re-sized after the size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged:w:" + w + " h:" + h + " oldw:" + oldw + " oldh:" + oldh);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetSurface();
            }
        }, 100);
    }

    /**
     * Stores the measured size for resetSurface before the children are laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        Log.d(TAG, "onLayout:l:" + l + " t:" + t + " r:" + r + " b:" + b + " changed:" + changed);
        mLayoutWidth = getMeasuredWidth();
        mLayoutHeight = getMeasuredHeight();
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Like the hardware branch of surfaceInit, but a new texture never starts a mirror decoder;
     * the online players read mSurface instead.
     */
    private void onLineSurfaceInit() {
        mMirrorSurfaceView = null;
        mMirrorSurfaceView = new WxCastRenderView(mContext);
        mMirrorSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (mListener != null) {
                    mListener.onSurfaceTextureAvailable(surface, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.d(TAG, "onSurfaceTextureDestroyed");
                if (mListener != null) {
                    mListener.onSurfaceTextureDestroyed(surface);
                }
                mSurface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureAvailable");
                if (mListener != null) {
                    mListener.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (mListener != null) {
                    mListener.onSurfaceTextureUpdated(surface);
                }
            }
        });
        addView(mMirrorSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mImageView = new ImageView(mContext);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setVisibility(GONE);

        mBlackScreenIv = new ImageView(mContext);
        addView(mBlackScreenIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBlackScreenIv.setBackgroundColor(Color.BLACK);
        mBlackScreenIv.setVisibility(GONE);

        mMirrorSurfaceView.setOnGestureListener(this);

    }

    /**
     * Synchronized with videoWriteByteBuffer, so no unit is written into a decoder that is being
     * released. Clears loadFirstIFrame so the next mode change primes again. The render view field
     * is set to null, so airPlayVideoInit returns early until another view is built.
     */
    private void renderStop() {
        synchronized (this) {
            loadFirstIFrame = false;
            WXCastLog.d(TAG, "videoQuit");
            if (bSoftDecode) {
                if (bufferSoftDecode != null) {
                    bufferSoftDecode.releaseVideo();
                    bufferSoftDecode = null;
                }
                if (mMirrorSurfaceView != null) {
                    mMirrorSurfaceView.resetRenderer();
                    SurfaceTexture texture = mMirrorSurfaceView.getSurfaceTexture();
                    if (texture != null) {
                        texture.release();
                    }
                    mMirrorSurfaceView = null;
                }
            } else {
                if (mAirplayDecoder != null) {
                    mAirplayDecoder.release();
                    mAirplayDecoder = null;
                }
                if (mMirrorSurfaceView != null) {
                    SurfaceTexture texture = mMirrorSurfaceView.getSurfaceTexture();
                    if (texture != null) {
                        texture.release();
                    }
                }
                mMirrorSurfaceView = null;
                mImageView = null;

            }

        }
    }


    /**
     * The size is zeroed first, so the surface callbacks and resetSurface no longer start or size
     * a decoder afterwards.
     */
    public void videoQuit() {
        mMediaFormatHeight = 0;
        mMediaFormatWidth = 0;
        renderStop();
    }

    /**
     * Teardown runs on mHandler. head is cleared so a later session waits for a new SPS.
     */
    public void release() {
        head = null;
        mContext = null;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videoQuit();
            }
        });
    }


    /**
     * Stores the new size, then, holding this monitor, releases the current decoder and builds a
     * new one through videoInit. The same monitor blocks videoWriteByteBuffer meanwhile, so no
     * unit reaches a released decoder. A view reset is posted afterwards.
     */
    public void resetFormat(int MediaFormatWidth, int MediaFormatHeight) {
        mMediaFormatWidth = MediaFormatWidth;
        mMediaFormatHeight = MediaFormatHeight;
        synchronized (this) {
            if (bSoftDecode) {
                if (bufferSoftDecode != null) {
                    bufferSoftDecode.releaseVideo();
                    bufferSoftDecode = null;
                }
            } else {
                if (mAirplayDecoder != null) {
                    mAirplayDecoder.release();
                    mAirplayDecoder = null;
                }
            }
            videoInit(MediaFormatWidth, MediaFormatHeight);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                resetSurface();
            }
        });

    }

    /**
     * Receives forwarded texture events. In soft mode only onSurfaceTextureAvailable is called,
     * with a null texture.
     */
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        mListener = listener;
    }


    public WxCastRenderView getMirrorSurfaceView() {
        return mMirrorSurfaceView;
    }


    /**
     * Passes the confirmed tap on as a click on this layout, then returns false so the event is
     * not consumed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, boolean noScroll) {
        if (onGestureListener != null) {
            onGestureListener.onClick(AirplayMirrorLayout.this);
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e, boolean noScroll) {
        return false;
    }

    @Override
    public boolean onWheel(MotionEvent e, boolean noScroll) {
        return false;
    }

    @Override
    public boolean onScrollUp(MotionEvent e, boolean noScroll) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Receives single taps from the render view, with this layout passed as the view.
     */
    public interface OnGestureListener {
        void onClick(View view);
    }

    public interface SurfaceChangListener {
        void onResetSurfaceBefore();
    }

    public interface SurfaceCreateListener {
        void onSurfaceCreateOver(Surface surface);
    }

    private TextureView.SurfaceTextureListener mListener;

    /**
     * getMediaHeight/getMediaWidth and getMediaFormatHeight/getMediaFormatWidth return the same
     * two fields.
     */
    public int getMediaHeight() {
        return mMediaFormatHeight;
    }

    public int getMediaWidth() {
        return mMediaFormatWidth;
    }

    public int getMediaFormatHeight() {
        return mMediaFormatHeight;
    }

    public int getMediaFormatWidth() {
        return mMediaFormatWidth;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Each call flips the flag; resetSurface applies it through setShowMode only when the media
     * size is known.
     */
    public void setMirrorFlip() {
        isMirrorFlip = !isMirrorFlip;
        resetSurface();
    }


    /**
     * showMode is stored even when there is no view, so a later resetSurface applies it. The flip
     * is reapplied after the scale mode on every call.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
        if (mMirrorSurfaceView == null) {
            return;
        }
        mMirrorSurfaceView.setScaleMode(showMode);
        if (isMirrorFlip) {
            mMirrorSurfaceView.zoomBy(-1f, 1f);
        }
    }

    public byte[] getCacheDir() {
        // getBytes uses the platform default charset to encode the path.
        return WxCastStorageUtil.CACHE_DIR.getBytes();
    }

    /**
     * Takes height first, then width, the opposite of most size setters.
     */
    public void setSurfaceLayoutSize(int layoutHeight, int layoutWidth) {
        mLayoutHeight = layoutHeight;
        mLayoutWidth = layoutWidth;
    }

    /**
     * Read on every status event, so it can be set, replaced or cleared while a decoder is
     * running.
     */
    public void setRenderInfoCallback(RenderInfoCallback renderInfoCallback) {
        this.renderInfoCallback = renderInfoCallback;
    }
}
