/*
 * Plays a video pushed by a DLNA sender full screen, decoding with an IjkMediaPlayer and drawing
 * onto a TextureView. The launching intent's VideoInfo extra supplies the URI, title and HLS key.
 * onCreate only builds the player; the data source and prepareAsync come once the TextureView's
 * surface exists, and onPrepared then lays out the view, seeks to the saved position, applies the
 * speed and starts. Remote commands arrive through the DlnaCallback set in registerReceivers, and
 * local ones through keys, touch and clicks; both drive the same start, pause and stop methods,
 * which playerState gates. A main-thread Handler polls progress while playing, reports it to the
 * shared DlnaController and auto-hides the controls.
 */
package com.pelnemex.mirror.tv.dlna;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import com.pelnemex.airplay.advanced.log.AirplayAdvanceLog;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnareceiver.api.callback.DlnaCallback;
import com.pelnemex.dlnareceiver.api.controller.DlnaController;
import com.pelnemex.dlnareceiver.receiver.PlayBroadcastReceiver;
import com.pelnemex.dlnasdk.model.VideoInfo;
import com.pelnemex.dlnasdk.util.TimeUtils;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.PlayerControlBinding;
import com.pelnemex.mirror.tv.databinding.GplayerBinding;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;
import com.jaygoo.widget.RangeSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, TextureView.SurfaceTextureListener {
    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources in the player layout can load through the compat
        // path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set true in onCreate and false in onDestroy; public and static so code outside the activity
     * can test whether a player screen exists without holding an instance.
     */
    public static boolean running = false;

    private final String tag = "VideoPlayerActivity";

    MediaController mediaController;

    private GplayerBinding binding;

    private AudioManager audioManager;

    /**
     * Set true by the remote volume callback just before the volume bar is refreshed, so the bar's
     * listener skips writing the volume back to the stream; that listener clears it after every
     * change.
     */
    private boolean volumeChanging;

    /**
     * The shared DlnaController singleton, told about start, pause, stop, completion, position and
     * duration so the sender can follow the receiver. stopAndExit nulls it so nothing is reported
     * after exit.
     */
    private DlnaController mediaListener;
    private PlayBroadcastReceiver receiver;

    /**
     * Taken from the "videoInfo" intent extra; it may be null, in which case no player is created
     * and every remote callback returns early.
     */
    private VideoInfo videoInfo;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable and reused when
     * the player is rebuilt after an error or a new intent, so it outlives individual players.
     */
    private Surface surface;
    Display display;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * toast rather than exiting.
     */
    long lastBackPressTime;

    private TextView selectedSpeedView;

    IjkMediaPlayer player;
    /**
     * Written by the progress poll and read by onPrepared, so a player rebuilt after an error
     * resumes near where the old one stopped; onNewIntent resets it to 0.
     */
    private long position;//当前播放进度,毫秒

    String playUri;// 要播放的视频uri

    /**
     * Kept outside the player so onPrepared can reapply the chosen speed to every newly built
     * player.
     */
    float playbackSpeed = 1.0F;
    /**
     * Rotation in degrees reported by the player's info callback; only read by adjustVideoLayout,
     * which runs from onPrepared.
     */
    private int rotation;// 视频角度
    int seekOffset = 0;
    int retryCount = 0;
    /**
     * Gates every seek path: the seek bar drag and the left/right keys in both onKeyDown and
     * onKeyUp.
     */
    private boolean seekEnabled = true;

    /**
     * Filled in order 0.75x, 1x, 1.25x, 1.5x, 2x; moveSpeedSelection steps through this order by
     * index and assumes exactly five entries.
     */
    private List<TextView> speedViews = new ArrayList<>();

    /**
     * Transitions: onPrepared sets 1, then 2 when a controller is present; start and
     * togglePlayPause set 2; pause and togglePlayPause set 3; stopPlayback sets 4; onError resets
     * to 0. start only acts in states 1 and 3.
     */
    private int playerState = 0;  //播放器的状态 0 未准备 1准备好 2开始播放 3 暂停播放,4 停止

    boolean finishing = false;

    /**
     * Builds a fresh player with options and listeners but no data source or surface; callers set
     * those and call prepareAsync. The options are all set here, before any prepare, because the
     * player reads them while preparing.
     */
    private IjkMediaPlayer createPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);//seek精确
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);//丢弃非关键帧
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);

        // Hardware decoding through mediacodec is turned on unless the mirror mode setting equals
        // 2, in which case the player keeps its default decoder.
        boolean isVideoMirror = (SettingsManager.getInstance().getMirrorMode() == 2);
        if (!isVideoMirror) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);//开启硬解码
        }

        // Together with the protocol whitelist this lets stream URLs use any of the listed
        // protocols; crypto is the ffmpeg protocol for decrypting encrypted segments.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);//允许所有url
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);//开启断线重连
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "http,https,tls,rtp,tcp,udp,crypto,httpproxy");//设置协议白名单
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);//处理播放过程中的分辨率变化
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);//关闭mediacodec的视频自动旋转

        // Size changes are only logged; the texture layout is computed once per prepare in
        // onPrepared.
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                AirplayAdvanceLog.e(tag, "onVideoSizeChanged: " + width + "," + height + "," + sar_num + "," + sar_den);
            }
        });

        // Completion is forwarded to the controller only; the activity stays open on the last
        // frame.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer player) {
                Log.v(tag, "onCompletion Called");
                if (mediaListener != null) {
                    mediaListener.onCompletion();
                }
            }
        });

        // The layout is set before start so the first frame appears at the right size. The seek
        // uses the saved position: 0 on a first play, the last polled value after an error
        // rebuild.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final IMediaPlayer player) {
                playerState = 1;
                // 自适应分辨率调整
                adjustVideoLayout(player);
                // Acts on the field rather than the callback argument; both are the same object
                // while this player is the current one.
                VideoPlayerActivity.this.player.seekTo(position);
                VideoPlayerActivity.this.player.setSpeed(playbackSpeed);//播放速率
                VideoPlayerActivity.this.player.start();

                if (mediaListener != null) {
                    Log.v(tag, "mMediaListener start");
                    mediaListener.onStart();
                    // playerState reaches 2 here only when a controller exists; without one it
                    // stays 1, which start() still accepts.
                    playerState = 2;
                }
                updatePlayPauseButton();
                // The three messages hide the loading hint, begin the 500 ms progress loop and
                // hide the controls after one second.
                uiHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);//隐藏提示文字
                uiHandler.sendEmptyMessage(MESSAGE_PROGRESS);// 开始更新播放进度
                uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROL, 1000);
            }
        });

        // On an error after the player was prepared, it is rebuilt on the same URI and surface and
        // prepared again. An error before any prepare releases the player without rebuilding.
        // onPrepared then seeks back to the saved position. Returning false leaves the event
        // unhandled for the player.
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int arg2) {
                WXCastLog.d(tag, "onError:" + what + "," + arg2);
                if (VideoPlayerActivity.this.player != null) {
                    releasePlayer();
                }
                // releasePlayer has already nulled the field. State 0 means the error came before
                // any onPrepared, so nothing is rebuilt and a URL that never prepares cannot retry
                // without end.
                if (playerState == 0) {
                    return false;
                }
                // Reset before rebuilding so that if the new player also fails before preparing,
                // the next error stops instead of rebuilding again.
                playerState = 0;
                try {
                    VideoPlayerActivity.this.player = createPlayer();
                    VideoPlayerActivity.this.player.setDataSource(playUri);
                    VideoPlayerActivity.this.player.setSurface(surface);
                    if (videoInfo != null) {
                        VideoPlayerActivity.this.player.setHlsKey(videoInfo.getHlsKey(), videoInfo.getHlsIv());
                    }
                    VideoPlayerActivity.this.player.prepareAsync();
                } catch (IOException e) {
                    // An IOException from setDataSource here is logged.
                    AirplayAdvanceLog.e(e, tag + " onError:");
                }
                return false;
            }
        });

        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int arg2) {
                // The stored rotation takes effect at the next onPrepared; a rotation change
                // during playback does not re-layout on its own.
                if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                    rotation = arg2;
                }
                return false;
            }
        });
        return player;
    }

    /**
     * 适配视频分辨率，动态设置textureView的宽高，旋转90或270度时再按比例缩放
     */
    private void adjustVideoLayout(IMediaPlayer player) {
        //设置视频尽量充满控制面板，尽可能不超出
        Log.e("SSSS", rotation + "");
        // Fits the texture into the container keeping the aspect ratio by cross-multiplying
        // instead of dividing ratios. Example: container 1920x1080, video 640x480 gives sh 691,200
        // and sw 921,600, so width 691,200/480 = 1440 and height 1080, bars at the sides. For 90
        // or 270 degrees the swapped size is first fitted, and the result becomes a uniform scale,
        // because rotating the view swaps its on-screen width and height.
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int showWidth = 0;//旋转之后画面需要的宽度
        int showHeight;//旋转之后画面需要的高度
        if (rotation == 90 || rotation == 270) {//交换宽高
            int rotationWidth = player.getVideoHeight();
            int rotationHeight = player.getVideoWidth();

            int lw = binding.videoContainer.getWidth();
            showHeight = binding.videoContainer.getHeight();
            // Rotated example: video 1280x720 at 90 degrees in 1920x1080 gives rotatedSh 720*1080
            // = 777,600 and rotatedSw 1920*1280 = 2,457,600, so showWidth = 777,600/1280 = 607 and
            // showHeight stays 0.
            int rotatedSh = rotationWidth * showHeight;
            int rotatedSw = lw * rotationHeight;
            if (rotatedSh > rotatedSw) {
                showHeight = rotatedSw / rotationWidth;
            } else if (rotatedSh >= rotatedSw) {
                showWidth = lw;
            } else {
                showWidth = rotatedSh / rotationHeight;
                showHeight = 0;
            }
        } else {
            showHeight = 0;
        }

        int containerWidth = binding.videoContainer.getWidth();
        int containerHeight = binding.videoContainer.getHeight();
        RelativeLayout.LayoutParams textureViewLp = (RelativeLayout.LayoutParams) binding.textureView.getLayoutParams();
        int sh = videoWidth * containerHeight;
        int sw = containerWidth * videoHeight;
        // In the unequal cases the limiting dimension fills the container and the other is
        // computed from the aspect ratio.
        if (sh > sw) {
            textureViewLp.width = containerWidth;
            textureViewLp.height = sw / videoWidth;
        } else if (sh < sw) {
            textureViewLp.width = sh / videoHeight;
            textureViewLp.height = containerHeight;
        } else {
            textureViewLp.height = containerHeight;
            textureViewLp.width = containerWidth;
        }
        binding.textureView.setLayoutParams(textureViewLp);
        binding.textureView.setRotation(rotation);
        // Scale is reset to 1 first so that a scale left from an earlier rotated video does not
        // carry over to an unrotated one.
        binding.textureView.setScaleX(1f);
        binding.textureView.setScaleY(1f);
        if (rotation == 90 || rotation == 270) {//旋转180不处理
            if (showWidth != 0) {
                // Continuing the rotated example: the texture is laid out 1920x1080 and turned 90
                // degrees, so its on-screen width is 1080; scale 607/1080 ≈ 0.56 shrinks it to
                // about 607x1080 on screen, a portrait picture that fills the height.
                float scale = showWidth * 1.0f / containerHeight;
                Log.e("showWidth", scale + "");
                binding.textureView.setScaleX(scale);
                binding.textureView.setScaleY(scale);
            }
            if (showHeight != 0) {
                float scale = showHeight * 1.0f / containerWidth;
                Log.e("showHeight", scale + "");
                binding.textureView.setScaleX(scale);
                binding.textureView.setScaleY(scale);
            }
        }
    }

    /**
     * Maps a speed button id to a rate; an id not listed leaves the rate unchanged. With no player
     * the rate is only stored, to be applied by the next onPrepared, and the label is left as it
     * was.
     */
    private void setPlaybackSpeed(int id) {
        switch (id) {
            case R.id.tv_075:
                playbackSpeed = 0.75f;
                break;
            case R.id.tv_1:
                playbackSpeed = 1f;
                break;
            case R.id.tv_125:
                playbackSpeed = 1.25f;
                break;
            case R.id.tv_15:
                playbackSpeed = 1.5f;
                break;
            case R.id.tv_2:
                playbackSpeed = 2f;
                break;
        }
        AppLogger.debug(tag, "speed:" + playbackSpeed);
        if (player != null) {
            boolean isPlaying = player.isPlaying();
            // A playing player is paused through pause(), which also records state 3 and reports
            // pause to the controller, before the rate changes; it is then restarted directly on
            // the player.
            if (isPlaying) {
                pause();
            }
            player.setSpeed(playbackSpeed);
            // Sets the player's soundtouch option to 0 each time the rate changes.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0L);
            if (isPlaying) {
                player.start();
            }
            updateSpeedLabel(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupWindow must come before setContentView, because Android only accepts
        // requestWindowFeature before content is added.
        super.onCreate(savedInstanceState);
        running = true;
        setupWindow();
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.gplayer);

        // The native libraries must be loaded before createPlayer constructs an IjkMediaPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);//打印日志
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        binding.textureView.setSurfaceTextureListener(this);
        initViews();
        //传入的视频信息
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        if (videoInfo != null) {
            playUri = videoInfo.getPlayUri();
            AppLogger.debug(tag, "DLNA playURI:" + playUri);
            if (!TextUtils.isEmpty(playUri)) {
                try {
                    if (player != null) {
                        releasePlayer();
                    }
                    // Only the player object is made here; its data source and prepare wait for
                    // onSurfaceTextureAvailable, because playback needs the surface.
                    player = createPlayer();
                } catch (Exception e) {
                    AirplayAdvanceLog.e(e, tag + " onlineVideoInit:");
                    // On failure the early return also skips getting the display and registering
                    // the receivers and the remote callback.
                    return;
                }
            }
            //标题
            showVideoTitle();
        }
        // Receivers and the DLNA callback are registered only after the player exists, so remote
        // commands find it ready.
        display = getWindowManager().getDefaultDisplay();
        //监听投屏事件
        registerReceivers();
    }

    /**
     * Callers call this only when videoInfo is non-null; an empty title keeps the layout's
     * existing text.
     */
    private void showVideoTitle() {
        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            binding.titleBinding.titleText.setText(videoInfo.getTitle());
        }
    }

    /**
     * Detach, reset and stop happen only while playing; release and nulling the field always
     * happen, so callers can test the field afterwards.
     */
    private void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.setSurface(null);
                player.reset();
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        running = false;
        // EventBus is unregistered first so no MirrorEvent reaches an activity being torn down.
        EventBus.getDefault().unregister(this);
        // stopAndExit releases the player before releaseSurface runs, so releaseSurface finds no
        // player to detach.
        stopAndExit();
        unregisterReceivers();
        releaseSurface();
        super.onDestroy();
    }

    /**
     * The surface is detached from any player before it is released, so the player does not keep
     * drawing into a released surface.
     */
    private void releaseSurface() {
        if (surface != null) {
            if (player != null) {
                player.setSurface(null);
            }
            surface.release();
            surface = null;
        }
    }

    private static final int MESSAGE_PROGRESS = 4006;//更新进度
    private static final int MESSAGE_SHOW_PROGRESS = 4005;// 视频加载完成后，隐藏提示语文字
    private static final int MESSAGE_INIT_VOLUME = 4008;//初始化音量bar
    private static final int MESSAGE_HIDE_CONTROL = 4009;//隐藏控制栏


    /**
     * Created during construction on the main thread, so messages run on the main looper and can
     * touch views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    binding.hintBinding.hintView.setVisibility(View.GONE);
                    break;
                case MESSAGE_INIT_VOLUME:
                    binding.controls.seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    break;
                case MESSAGE_PROGRESS:
                    // The loop ends on its own once playback is null or stopped, so every path
                    // that resumes playback must send MESSAGE_PROGRESS again.
                    if (player == null || !player.isPlaying()) {
                        return;
                    }
                    // Values are milliseconds; the labels get whole seconds, e.g. 125,400 ms is
                    // passed as 125.
                    position = (int) player.getCurrentPosition();
                    int duration = (int) player.getDuration();
                    if (mediaListener != null) {
                        mediaListener.setPosition(position);
                        mediaListener.setDuration(duration);
                    }

                    //更新总时间
                    binding.controls.totleTime.setText(TimeUtils.formatTime(duration / 1000));
                    //更新总进度条
                    binding.controls.seekBarProgress.setMax(duration);

                    //更新当前播放时间
                    binding.controls.currentTime.setText(TimeUtils.formatTime(position / 1000));
                    //更新当前进度条
                    binding.controls.seekBarProgress.setProgress((int) position);

                    // Reschedules itself every 500 ms while playing.
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 500);
                    break;
                case MESSAGE_HIDE_CONTROL:
                    // Hides the volume and speed panes as well as the title and control bars;
                    // showControls later brings back only the title and control bars.
                    binding.titleBinding.titleBar.setVisibility(View.GONE);
                    binding.controls.rlRoot.setVisibility(View.GONE);
                    binding.controls.rlSeekVolume.setVisibility(View.GONE);
                    binding.controls.llSpeed.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen plus keep-screen-on so the display does not sleep during playback.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initViews() {
        mediaController = new MediaController(this);
        // The shared controller instance; the same object is used for every report until
        // stopAndExit clears the field.
        mediaListener = DlnaController.getInstance();

        speedViews.add(binding.controls.tv075);
        speedViews.add(binding.controls.tv1);
        speedViews.add(binding.controls.tv125);
        speedViews.add(binding.controls.tv15);
        speedViews.add(binding.controls.tv2);

        //默认1x
        updateSpeedLabel(binding.controls.tv1.getId());

        // 更改播放进度
        binding.controls.seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(tag, "onStopTrackingTouch");
                if (seekBar.getId() == R.id.seekBar_progress) {
                    if (seekEnabled) {
                        int position = seekBar.getProgress();
                        if (player != null) {
                            player.seekTo(position);
                        }
                    }
                }
            }
        });
        binding.controls.ivVolume.setOnClickListener(this);
        binding.controls.tvSpeed.setOnClickListener(this);

        binding.controls.tv075.setOnClickListener(this);
        binding.controls.tv1.setOnClickListener(this);
        binding.controls.tv125.setOnClickListener(this);
        binding.controls.tv15.setOnClickListener(this);
        binding.controls.tv2.setOnClickListener(this);

        binding.controls.rlPlay.setOnClickListener(this);


        // The bar's range matches the music stream's volume steps, so a bar value is a stream
        // volume index.
        int max = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        binding.controls.seekVolume.setRange(0, max);
        int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        binding.controls.seekVolume.setProgress(value);
        binding.controls.seekVolume.setOnRangeChangedListener(new com.jaygoo.widget.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // A change caused by the remote callback was already written to the stream there,
                // so only user or key changes are written here; the flag is cleared afterwards
                // either way.
                if (volumeChanging) {//是dlna音量同步过来的
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) leftValue, 0);
                }
                volumeChanging = false;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    /**
     * Up moves to a lower index (slower), down to a higher one. Example: at 1x (index 1), up
     * selects 0.75x and down selects 1.25x; at index 0 or 4 the move is ignored.
     */
    private void moveSpeedSelection(boolean up) {
        int selectedIndex = speedViews.indexOf(selectedSpeedView);
        if (up) {
            if (selectedIndex > 0) {
                selectedIndex--;
                setPlaybackSpeed(speedViews.get(selectedIndex).getId());
            }
        } else {
            if (selectedIndex < 4) {
                selectedIndex++;
                setPlaybackSpeed(speedViews.get(selectedIndex).getId());
            }
        }
    }

    /**
     * The receiver is registered on the DlnaReceiver's context, not the activity, so
     * unregisterReceivers must use that same context.
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zxt.droiddlna.action.dmr");
        intentFilter.addAction("com.zxt.droiddlna.action.video.play");
        receiver = new PlayBroadcastReceiver();
        DlnaReceiver.getInstance().getContext().registerReceiver(receiver, intentFilter);

        // Every callback first returns when there is no player, so remote commands are ignored
        // until a player is built.
        DlnaReceiver.getInstance().setCallback(new DlnaCallback() {
            @Override
            public void onVolumeChanged(int volume, double ratio) {
                if (player == null) {
                    return;
                }
                volumeChanging = true; //发起端调整音量，从而调用此方法同步通知到播放端
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                //控制栏显示音量同步
                uiHandler.sendEmptyMessageDelayed(MESSAGE_INIT_VOLUME, 100);
                binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);
                showControls();
            }

            /**
             * 停止播放
             */
            @Override
            public void onStop() {
                if (player == null) {
                    return;
                }
                // A player that has been prepared or used exits the activity; one still unprepared
                // is stopped and the screen stays open with the controls shown.
                if (VideoPlayerActivity.this.playerState != 0) {
                    stopAndExit();
                } else {
                    stopPlayback();
                    showControls();
                }
            }

            /**
             * 开始播放视频
             */
            @Override
            public void onPlay() {
                if (player == null) {
                    return;
                }
                // start() acts only in states 1 and 3, so a play command while playing or
                // unprepared changes nothing.
                VideoPlayerActivity.this.start();
                updatePlayPauseButton();
                showControls();
            }

            /**
             * seek跳转到指定播放进度
             */
            @Override
            public void onSeek(long seekPosition) {
                if (player == null) {
                    return;
                }
                // The playing state is read before the seek and restored after it, so a remote
                // seek does not change play or pause. The long position is narrowed to int
                // milliseconds.
                boolean playingState = player.isPlaying();
                player.seekTo((int) seekPosition);
                if (playingState) {
                    VideoPlayerActivity.this.start();
                } else {
                    VideoPlayerActivity.this.pause();
                }
                updatePlayPauseButton();
                showControls();
            }

            @Override
            public void onPause() {
                if (player == null) {
                    return;
                }
                VideoPlayerActivity.this.pause();
                updatePlayPauseButton();
                showControls();
            }

        });
    }

    /**
     * Any pending hide is removed and rescheduled, so each call keeps the controls up for a
     * further 5 seconds.
     */
    public void showControls() {
        if (binding.titleBinding.titleBar != null && binding.controls.rlRoot != null) {
            binding.titleBinding.titleBar.setVisibility(View.VISIBLE);
            binding.controls.rlRoot.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(MESSAGE_HIDE_CONTROL);
            uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROL, 5000);//5秒后隐藏控制栏
        }
    }

    public void stopPlayback() {
        // An exception from stop is logged, and the state change and stop report after it are
        // skipped.
        try {
            player.stop();
            playerState = 4;
            if (mediaListener != null) {
                mediaListener.onStop();
                Log.v(tag, "mMediaListener stop");
            }
        } catch (Exception e) {
            Log.e(tag, "stop()", e);
        }
    }


    /**
     * Clears the field, so a second call does nothing.
     */
    public void unregisterReceivers() {
        if (receiver != null) {
            DlnaReceiver.getInstance().getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //监听Dpad_center按下
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                Log.e(tag, "onKeyDown KEYCODE_DPAD_CENTER");
                togglePlayPause();
                showControls();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_play:
                togglePlayPause();
                break;
            case R.id.iv_volume:
                // The volume and speed panes replace each other; tapping the icon of the pane
                // already shown does nothing.
                if (binding.controls.rlSeekVolume.getVisibility() == View.GONE) {
                    binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);
                    binding.controls.llSpeed.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_speed:
                if (binding.controls.llSpeed.getVisibility() == View.GONE) {
                    binding.controls.llSpeed.setVisibility(View.VISIBLE);
                    binding.controls.rlSeekVolume.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_075:
            case R.id.tv_1:
            case R.id.tv_125:
            case R.id.tv_15:
            case R.id.tv_2:
                setPlaybackSpeed(view.getId());
                break;
        }
    }

    private void updatePlayPauseButton() {
        if (player != null && binding.controls.btnPlay != null) {
            // Only state 3 shows the play icon; every other state, including unprepared and
            // stopped, shows the pause icon.
            boolean paused = playerState == 3;
            binding.controls.btnPlay.setBackgroundResource(paused ? R.drawable.dlna_player_play : R.drawable.dlan_player_pause);
        }
    }

    /**
     * Highlights the matching view, records it as selectedSpeedView and sets the speed label; tv_1
     * and any unknown id both show "1.0X".
     */
    private void updateSpeedLabel(int id) {
        for (TextView speedLabel : speedViews) {
            if (id == speedLabel.getId()) {
                speedLabel.setTextColor(getResources().getColor(R.color.text_blue));
                selectedSpeedView = speedLabel;
            } else {
                speedLabel.setTextColor(getResources().getColor(R.color.white));
            }
        }
        String speed = "1.0X";
        switch (id) {
            case R.id.tv_075:
                speed = "0.75X";
                break;
            case R.id.tv_125:
                speed = "1.25X";
                break;
            case R.id.tv_15:
                speed = "1.5X";
                break;
            case R.id.tv_2:
                speed = "2.0X";
                break;
        }
        binding.controls.tvSpeed.setText(speed);
    }

    private void togglePlayPause() {
        if (player == null) {
            return;
        }
        // Decides from the player's own isPlaying rather than playerState, so it works even when
        // the state field lags.
        if (player.isPlaying()) {
            player.pause();
            playerState = 3;
            if (mediaListener != null) {
                mediaListener.onPause();
                Log.v(tag, "mMediaListener pause");
            }
        } else {
            player.start();
            playerState = 2;
            // Resuming must restart the progress loop, which ends whenever playback is not
            // running.
            uiHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 200);
            if (mediaListener != null) {
                mediaListener.onStart();
                Log.v(tag, "mMediaListener start");
            }
        }
        updatePlayPauseButton();
    }

    public void pause() {
        if (player != null) {
            // Does nothing unless actually playing, so a lifecycle pause while already paused does
            // not report a second pause.
            if (player.isPlaying()) {
                player.pause();
                playerState = 3;
                if (mediaListener != null) {
                    Log.v(tag, "mMediaListener pause");
                    mediaListener.onPause();
                }
            }
        }
    }

    public void start() {
        try {
            AppLogger.debug(tag, "start mState:" + playerState);
            // States 0 and 4 are ignored, and so is 2. In the first onResume the state is still 0,
            // so playback only begins from onPrepared.
            if ((playerState == 1) || (playerState == 3)) {
                player.start();
                playerState = 2;

                uiHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 200);
                updatePlayPauseButton();

                if (mediaListener != null) {
                    mediaListener.onStart();
                    Log.v(tag, "mMediaListener start");
                }
            }
        } catch (Exception e) {
            Log.e(tag, "start()", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int position;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//两秒内连续按下两次才退出
            // Two presses within 2000 ms exit. Example: a press at t shows the toast; a press at
            // t+1500 exits; one at t+2500 shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.dlna_exit_tips, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                stopAndExit();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (seekEnabled) {
                if (player == null) {
                    return true;
                }
                // Left and right only move the seek bar preview by 2 s; the seek itself happens in
                // onKeyUp. The progress loop is stopped so it does not overwrite the preview while
                // the key is held, and repeats add up, e.g. five repeats step back 10 s.
                uiHandler.removeMessages(MESSAGE_PROGRESS);
                position = binding.controls.seekBarProgress.getProgress();
                // Example: progress 65,000 ms becomes 63,000 and the time label shows 63 s;
                // results below 0 are clamped to 0.
                position = position - 2000;
                Log.d(tag, "onKeyDown left position:" + position);

                if (position < 0) {
                    position = 0;
                }
                if (binding.controls.seekBarProgress != null && binding.controls.currentTime != null) {
                    binding.controls.seekBarProgress.setProgress(position);
                    binding.controls.currentTime.setText(TimeUtils.formatTime(position / 1000));
                }
                Log.d(tag, "onKeyDown left seekTo position:" + position + "over");
            }
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (seekEnabled) {
                if (player == null) {
                    return true;
                }
                uiHandler.removeMessages(MESSAGE_PROGRESS);
                position = binding.controls.seekBarProgress.getProgress();
                position = position + 2000;
                Log.d(tag, "onKeyDown right position:" + position);
                // Clamped to the player's duration so the preview cannot pass the end.
                if (position > player.getDuration()) {
                    position = (int) player.getDuration();
                    Log.d(tag, "onKeyDown right seekTo position:" + position + "over");
                }
                if (binding.controls.seekBarProgress != null && binding.controls.currentTime != null) {
                    binding.controls.seekBarProgress.setProgress(position);
                    binding.controls.currentTime.setText(TimeUtils.formatTime(position / 1000));
                }
            }
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down and up step the speed and show the speed pane in place of the volume pane.
            moveSpeedSelection(false);
            if (binding.controls.rlSeekVolume.getVisibility() == View.VISIBLE) {
                binding.controls.rlSeekVolume.setVisibility(View.GONE);
            }
            binding.controls.llSpeed.setVisibility(View.VISIBLE);
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            moveSpeedSelection(true);
            if (binding.controls.rlSeekVolume.getVisibility() == View.VISIBLE) {
                binding.controls.rlSeekVolume.setVisibility(View.GONE);
            }
            binding.controls.llSpeed.setVisibility(View.VISIBLE);
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // 调高音量
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("volume", volume + " " + binding.controls.seekVolume.getMaxProgress());
            // The bar's max equals the stream maximum, so the volume rises one step at most to
            // that limit; the bar is updated to match.
            if (volume < binding.controls.seekVolume.getMaxProgress()) {
                volume += 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                Log.e("setProgress", volume + "");
                binding.controls.seekVolume.setProgress(volume);
            }
            if (binding.controls.llSpeed.getVisibility() == View.VISIBLE) {
                binding.controls.llSpeed.setVisibility(View.GONE);
            }
            binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 调低音量
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("volume", volume + "");
            // Lowers one step, stopping at 0.
            if (volume > 0) {
                volume -= 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                Log.e("setProgress", volume + "");
                binding.controls.seekVolume.setProgress(volume);
            }
            if (binding.controls.llSpeed.getVisibility() == View.VISIBLE) {
                binding.controls.llSpeed.setVisibility(View.GONE);
            }
            binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // 静音
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("volume", currentVolume + "");
            // Sets the volume to 0; the earlier level is not stored, so it is not restored later.
            if (currentVolume > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                Log.e("setProgress", 0 + "");
                binding.controls.seekVolume.setProgress(0);
            }
            if (binding.controls.llSpeed.getVisibility() == View.VISIBLE) {
                binding.controls.llSpeed.setVisibility(View.GONE);
            }
            binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);
            showControls();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //退出推送视频
    private void stopAndExit() {
        // The player is released and reported as stopped, then the DLNA callback is cleared so
        // later remote commands no longer reach this activity. Called from a double back press, a
        // remote stop of a used player, and onDestroy.
        if (player != null) {
            player.release();
            playerState = 0;
            player = null;
        }
        if (mediaListener != null) {
            mediaListener.onStop();
            Log.v(tag, "mMediaListener stop");
            playerState = 4;
            mediaListener = null;
        }
        DlnaReceiver.getInstance().setCallback(null);//清除回调
        finish();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses of left and right are reported as handled, so only the repeated onKeyDown
        // steps and the final onKeyUp act on them.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int position;
        // Key-up commits the previewed progress as a real seek, then restarts the progress loop
        // after 100 ms, which onKeyDown had stopped.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (seekEnabled) {
                if (player == null) {
                    return true;
                }
                if (binding.controls.seekBarProgress == null) {
                    return true;
                }
                position = binding.controls.seekBarProgress.getProgress();
                Log.d(tag, "onKeyUp left position:" + position);
                player.seekTo(position);
                Log.d(tag, "onKeyDown left seekTo position:" + position + "over");
            }
            showControls();
            uiHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 100);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (seekEnabled) {
                if (player == null) {
                    return true;
                }
                if (binding.controls.seekBarProgress == null) {
                    return true;
                }
                position = binding.controls.seekBarProgress.getProgress();
                Log.d(tag, "onKeyUp right position:" + position);
                player.seekTo(position);
                Log.d(tag, "onKeyUp right seekTo position:" + position + "over");
            }
            showControls();
            uiHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 100);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored first so getIntent below reads the new extra.
        setIntent(intent);

        //传入的视频信息
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        if (videoInfo != null) {
            playUri = videoInfo.getPlayUri();
            if (!TextUtils.isEmpty(playUri)) {
                // Playback of the new URI starts from the beginning; onPrepared seeks to this 0.
                position = 0;
                try {
                    if (player != null) {
                        releasePlayer();
                    }
                    player = createPlayer();
                    // Unlike onCreate, the source is set and prepared at once, using the surface
                    // kept from the earlier run. An empty URI keeps the current player and only
                    // updates the title.
                    player.setSurface(surface);
                    player.setDataSource(playUri);
                    player.setHlsKey(videoInfo.getHlsKey(), videoInfo.getHlsIv());
                    player.prepareAsync();
                } catch (Exception e) {
                    AirplayAdvanceLog.e(e, tag + " onlineVideoInit:");
                    return;
                }
            }
            showVideoTitle();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses playback and reports the pause to the controller.
        pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(tag, "onResume");
        // Resumes only from states 1 or 3, so returning to a paused video continues it.
        start();
        super.onResume();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.v(tag, "surfaceCreated Called");
        try {
            // Any earlier surface is released before wrapping the new texture, so only one Surface
            // exists at a time.
            releaseSurface();
            this.surface = new Surface(surface);
            // This is where the player built in onCreate gets its source and starts preparing;
            // videoInfo is set whenever a player exists, since players are only built when it is
            // present.
            if (player != null) {
                player.setDataSource(playUri);
                player.setSurface(this.surface);
                player.setHlsKey(videoInfo.getHlsKey(), videoInfo.getHlsIv());
                player.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.v(tag, "surfaceDestroyed Called");
        // Returning true lets the TextureView release the SurfaceTexture; the Surface wrapper is
        // released and detached from the player here.
        releaseSurface();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch toggles the controls by whether the title bar is showing; returning
                // false leaves the event to the default handling.
                if (binding.titleBinding.titleBar.getVisibility() != View.VISIBLE) {
                    showControls();
                } else {
                    uiHandler.sendEmptyMessage(MESSAGE_HIDE_CONTROL);
                }
            default:
                break;
        }
        return false;
    }


    /**
     * Any posted MirrorEvent closes this player, delivered on the main thread; onDestroy then
     * releases the player and the callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        finish();

    }


    @Override
    protected void onStop() {
        // No extra work here; playback was already paused in onPause.
        super.onStop();
    }
}
