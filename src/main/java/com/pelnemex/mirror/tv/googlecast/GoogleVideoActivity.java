/*
 * Plays media that a Cast sender asks to load, full screen on a TextureView through an
 * IjkMediaPlayer, with touch, remote-key and on-screen controls for seeking, volume and playback
 * speed. onStart connects the Cast MediaManager to a LoadRequestHandler. Each load turns the
 * request into a Movie through buildVideoItem, and preparePlayer then builds a fresh player. That
 * player is prepared once both a URL and a Surface exist, by whichever of preparePlayer or
 * onSurfaceTextureAvailable runs second. preparedListener sizes the view, starts playback and
 * sends the uiHandler messages that refresh progress and hide the controls. The key handlers share
 * the player, playState and the seek bar's progress: arrow key presses move the bar, and key
 * releases seek the player to it.
 */
package com.pelnemex.mirror.tv.googlecast;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.GplayerBinding;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.tv.CastReceiverContext;
import com.google.android.gms.cast.tv.media.MediaException;
import com.google.android.gms.cast.tv.media.MediaLoadCommandCallback;
import com.google.android.gms.cast.tv.media.MediaManager;
import com.google.android.gms.cast.tv.media.MediaStatusWriter;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.jaygoo.widget.RangeSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GoogleVideoActivity extends AppCompatActivity implements View.OnClickListener, TextureView.SurfaceTextureListener {
    /**
     * Set true in onCreate and false in onDestroy; static, so it can be read without an instance.
     */
    public static boolean running = false;

    /**
     * Overwritten by every buildVideoItem call with the media entity of the latest load request.
     */
    private static String contentId;

    private SurfaceHolder surfaceHolder;

    private final String logTag = "GoogleVideoActivity";

    // 0 = released, 1 = prepared, 2 = playing, 3 = paused
    private int playState = 0;

    /**
     * Degrees reported through MEDIA_INFO_VIDEO_ROTATION_CHANGED; adjustVideoLayout reads it to
     * rotate and scale the texture view.
     */
    private int rotation;

    private GplayerBinding binding;

    private MediaSessionCompat mediaSession;

    private MediaManager mediaReceiver;

    /**
     * Null until preparePlayer creates one; replaced on every load and set back to null by
     * releasePlayer and stopPlayback.
     */
    IjkMediaPlayer player;

    /**
     * Wraps the TextureView's SurfaceTexture; non-null only between onSurfaceTextureAvailable and
     * onSurfaceTextureDestroyed.
     */
    private Surface surface;

    /**
     * Checked and then cleared by the volume bar listener; while true, the next range change does
     * not write the system volume.
     */
    private boolean volumeUpdateSuppressed;

    private AudioManager audioManager;

    Display display;

    private Movie currentVideo;

    /**
     * Kept so that onSurfaceTextureAvailable can set the data source when the surface arrives
     * after the load.
     */
    String videoUrl;

    /**
     * Time of the back press that showed the exit toast; a second press within 2000 ms stops
     * playback.
     */
    long lastBackPressTime;

    boolean ready = false;

    /**
     * Applied in preparedListener and by applySpeed, so a speed chosen while no player exists
     * carries over to the next player.
     */
    float playbackSpeed = 1;

    /**
     * The highlighted speed option; moveSpeedSelection steps from its index in speedViews.
     */
    private TextView selectedSpeedView;

    /**
     * Gates seeking from both the progress bar and the left/right arrow keys.
     */
    private boolean seekEnabled = true;

    MediaController mediaController;

    /**
     * Filled by setupControls in the order 0.75, 1, 1.25, 1.5, 2; moveSpeedSelection depends on
     * this order.
     */
    private List<TextView> speedViews = new ArrayList<>();
    /**
     * Created during construction on the main thread, so each message below runs there. Codes:
     * 4005 hides the loading hint, 4006 refreshes progress in a loop, 4008 syncs the volume bar,
     * 4009 hides every control panel.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // hide the loading view
                case 4005:
                    binding.hintBinding.hintView.setVisibility(View.GONE);
                    break;

                // refresh the progress bar while playing
                case 4006:
                    // Ends the refresh loop when the player is gone or paused; togglePlayPause,
                    // onKeyUp and preparedListener start it again.
                    if (player == null || !player.isPlaying()) {
                        return;
                    }
                    // Positions are in milliseconds, and the bar's max is set to the duration, so
                    // bar progress can go straight to seekTo; the labels divide by 1000 to get
                    // seconds.
                    int position = (int) player.getCurrentPosition();
                    int duration = (int) player.getDuration();
                    binding.controls.totleTime.setText(formatTime(duration / 1000));
                    binding.controls.seekBarProgress.setMax(duration);
                    binding.controls.currentTime.setText(formatTime(position / 1000));
                    binding.controls.seekBarProgress.setProgress(position);
                    // Reschedules itself every 500 ms while playback continues.
                    uiHandler.sendEmptyMessageDelayed(4006, 500);
                    break;

                // refresh the volume bar
                case 4008:
                    // Makes the volume bar match the current music stream volume.
                    binding.controls.seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    break;
                // hide the controls
                case 4009:
                    binding.titleBinding.titleBar.setVisibility(View.GONE);
                    binding.controls.rlRoot.setVisibility(View.GONE);
                    binding.controls.rlSeekVolume.setVisibility(View.GONE);
                    binding.controls.llSpeed.setVisibility(View.GONE);
                    break;
            }
        }
    };


    static {
        // Enables vector drawables loaded from resources, for every instance, before any layout is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = true;
        // Must run before setContentView, because Android only accepts requestWindowFeature before
        // content is set.
        setupWindow();
        // Registers for MirrorEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        binding = DataBindingUtil.setContentView(this, R.layout.gplayer);
        // Loads the ijk native libraries; this must happen before createPlayer builds an
        // IjkMediaPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        binding.textureView.setSurfaceTextureListener(this);

        // Needs binding and audioManager from the lines above, because it reads the stream volume
        // into the volume bar.
        setupControls();

        display = getWindowManager().getDefaultDisplay();
        // onStart hands this session's token to the Cast media manager, onStop takes it back, and
        // onDestroy releases the session.
        mediaSession = new MediaSessionCompat(this, "GoogleVideoActivity");

    }

    @Override
    protected void onDestroy() {
        running = false;
        EventBus.getDefault().unregister(this);
        // Releases the player and calls finish(); onKeyDown's double back press uses the same
        // path.
        stopPlayback();
        mediaSession.release();
        super.onDestroy();
    }

    /**
     * A null or empty title leaves the title text unchanged.
     */
    private void showTitle(Movie movie) {
        if (!TextUtils.isEmpty(movie.getTitle())) {
            binding.titleBinding.titleText.setText(movie.getTitle());
        }
    }

    /**
     * Seconds to HH:MM:SS. For example, 125 gives 00:02:05, and 3725 gives h=1,
     * m=(3725-3600)/60=2, s=5, which is 01:02:05. Zero or negative input gives 00:00:00, and
     * 360000 s or more (h above 99) is capped at 99:59:59.
     */
    private String formatTime(long timeInSec) {
        int second = new Long(timeInSec).intValue();
        String time = "00:00:00";
        if (second > 0) {
            // True only below 3600 seconds, so the hour field is 00.
            if (second / 60 < 60) {
                int m = second / 60;

                int temp2 = second % 60;
                time = "00" + ":" + padTwoDigits(m) + ":" + padTwoDigits(temp2);
            } else {
                int h = (second / 3600);
                if (h > 99) {
                    time = "99:59:59";
                } else {
                    int m = (second - 3600 * h) / 60;

                    int temp2 = second - h * 3600 - m * 60;
                    time = padTwoDigits(h) + ":" + padTwoDigits(m) + ":" + padTwoDigits(temp2);
                }
            }
        }

        return time;
    }

    /**
     * A null movie is stored as currentVideo, and preparePlayer then ignores it. Clearing the
     * status modifier drops any status overrides before LoadRequestHandler sets data from the new
     * load.
     */
    private void loadVideo(Movie movie) {
        currentVideo = movie;
        preparePlayer(movie);
        mediaReceiver.getMediaStatusModifier()
                .clear();
    }


    /**
     * The surface is detached, and the player reset and stopped, only while it is playing; release
     * and nulling happen in every case.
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

    /**
     * Values 0 to 9 get a leading zero (7 becomes "07"); 10 and above and negative values are
     * printed as they are.
     */
    private String padTwoDigits(int val) {
        return ((val >= 0) && (val < 10)) ? "0" + Integer.toString(val) : "" + val;
    }


    /**
     * The play icon appears only when playState is 3 (paused); states 0, 1 and 2 show the pause
     * icon. Nothing happens without a player.
     */
    private void updatePlayPauseIcon() {
        if (player != null) {
            ImageButton playpause = binding.controls.btnPlay;
            if (playpause != null) {
                playpause.setBackgroundResource(playState != 3 ? R.drawable.dlan_player_pause
                        : R.drawable.dlna_player_play);
            }
        }

    }

    /**
     * Decides from player.isPlaying rather than playState. On resume it restarts the 4006 loop
     * after 200 ms, because that loop stops itself while paused.
     */
    private void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            playState = 3;
        } else {
            player.start();
            playState = 2;
            uiHandler.sendEmptyMessageDelayed(4006, 200);
        }
        updatePlayPauseIcon();
    }

    /**
     * Ends the activity even when there is no player.
     */
    private void stopPlayback() {
        if (player != null) {
            player.release();
            playState = 0;
            player = null;
        }
        finish();
    }


    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setupControls() {
        mediaController = new MediaController(this);

        speedViews.add(binding.controls.tv075);
        speedViews.add(binding.controls.tv1);
        speedViews.add(binding.controls.tv125);
        speedViews.add(binding.controls.tv15);
        speedViews.add(binding.controls.tv2);
        // Starts with 1x highlighted, matching the default playbackSpeed.
        highlightSpeedView(binding.controls.tv1.getId());
        binding.controls.seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the user lets go of the bar, to the bar's final value in
            // milliseconds.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("GoogleVideoActivity", "onStopTrackingTouch");
                if (seekBar.getId() == R.id.seekBar_progress) {
                    if (!seekEnabled) {
                        return;
                    }
                    int progress = seekBar.getProgress();
                    if (player != null)
                        player.seekTo(progress);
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
        // The range is 0 to the music stream's maximum, so one bar unit equals one system volume
        // step.
        binding.controls.seekVolume.setRange(0.0F, ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        binding.controls.seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        binding.controls.seekVolume.setOnRangeChangedListener(new com.jaygoo.widget.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The bar's left value is the volume, truncated to an int step.
                if (!volumeUpdateSuppressed) {
                    // 系统音量
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) min, 0);
                }
                volumeUpdateSuppressed = false;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The volume and speed buttons each show their own panel and hide the other one, but only
        // when their panel is hidden; the five speed options go to applySpeed.
        switch (v.getId()) {
            case R.id.rl_play:
                togglePlayPause();
                break;
            case R.id.iv_volume:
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
                applySpeed(v.getId());
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handled here, before dispatch reaches focused views, so center and enter always toggle
        // playback and show the controls.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            Log.e("GoogleVideoActivity", "onKeyDown KEYCODE_DPAD_CENTER");
            togglePlayPause();
            showControls();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or any press more than 2000 ms after the recorded one, shows the
            // toast and records the time; a second press within 2 s stops playback.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, R.string.dlna_exit_tips, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                stopPlayback();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (seekEnabled) {
                // 左键，快退2S，监听松手事件，防止快退过度
                if (player == null) {
                    return true;
                }
                // Stops the refresh loop so it cannot overwrite the target shown on the bar; the
                // seek itself happens in onKeyUp. Example: bar at 1500 ms gives -500, clamped to
                // 0.
                uiHandler.removeMessages(4006);
                int position = binding.controls.seekBarProgress.getProgress() - 2 * 1000;
                AppLogger.log("GoogleVideoActivity", "onKeyDown left position:" + position);
                if (position < 0) {
                    position = 0;
                }

                if (binding.controls.seekBarProgress != null && binding.controls.currentTime != null) {
                    binding.controls.seekBarProgress.setProgress(position);
                    binding.controls.currentTime.setText(formatTime(position / 1000));
                }
                AppLogger.log("GoogleVideoActivity", "onKeyDown left seekTo position:" + position + "over");
            }
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // 右键，前进2S，监听松手事件，防止前进过度
            if (seekEnabled) {
                if (player == null) {
                    return true;
                }
                uiHandler.removeMessages(4006);
                // Example: bar at 59000 ms in a 60000 ms video gives 61000, clamped to 60000.
                // Repeated key downs add 2000 ms each before the release seeks.
                int position = binding.controls.seekBarProgress.getProgress() + 2 * 1000;
                AppLogger.log("GoogleVideoActivity", "onKeyDown right position:" + position);
                if (position > player.getDuration()) {
                    position = (int) player.getDuration();
                    AppLogger.log("GoogleVideoActivity", "onKeyDown right seekTo position:" + position + "over");
                }

                if (binding.controls.seekBarProgress != null && binding.controls.currentTime != null) {
                    binding.controls.seekBarProgress.setProgress(position);
                    binding.controls.currentTime.setText(formatTime(position / 1000));
                }
            }
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down selects the next faster speed (higher index), and up the next slower one; both
            // show the speed panel in place of the volume panel.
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
            // Steps up only while below the bar's max, so the bar and the system volume stay in
            // step; the volume panel replaces the speed panel.
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            AppLogger.d("volume", volume + " " + binding.controls.seekVolume.getMaxProgress());
            if (volume < binding.controls.seekVolume.getMaxProgress()) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
                AppLogger.d("setProgress", "" + (volume + 1));
                binding.controls.seekVolume.setProgress(volume + 1);
            }
            if (binding.controls.llSpeed.getVisibility() == View.VISIBLE) {
                binding.controls.llSpeed.setVisibility(View.GONE);
            }
            binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);
            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            AppLogger.d("volume", volume + "");
            // Stops at 0.
            if (volume > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1, 0);
                AppLogger.d("setProgress", "" + (volume - 1));
                binding.controls.seekVolume.setProgress(volume - 1);
            }
            if (binding.controls.llSpeed.getVisibility() == View.VISIBLE) {
                binding.controls.llSpeed.setVisibility(View.GONE);
            }
            binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);

            showControls();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Sets the volume to 0 rather than toggling it; the bar follows.
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            AppLogger.d("volume", volume + "");
            if (volume > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                AppLogger.d("setProgress", 0 + "");
                binding.controls.seekVolume.setProgress(0);
            }
            if (binding.controls.llSpeed.getVisibility() == View.VISIBLE) {
                binding.controls.llSpeed.setVisibility(View.GONE);
            }
            binding.controls.rlSeekVolume.setVisibility(View.VISIBLE);

            showControls();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release, seeks the player to the value the key downs left on the bar. The progress
        // loop restarts after 100 ms even when seeking is disabled.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (seekEnabled) {
                if (player == null) {
                    return true;
                }

                if (binding.controls.seekBarProgress == null) {
                    return true;
                }

                int position = binding.controls.seekBarProgress.getProgress();
                AppLogger.log("GoogleVideoActivity", "onKeyUp left position:" + position);

                player.seekTo(position);
                AppLogger.log("GoogleVideoActivity", "onKeyDown left seekTo position:" + position + "over");
            }
            showControls();
            uiHandler.sendEmptyMessageDelayed(4006, 100);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (seekEnabled) {

                if (player == null) {
                    return true;
                }
                if (binding.controls.seekBarProgress == null) {
                    return true;
                }
                int position = binding.controls.seekBarProgress.getProgress();
                AppLogger.log("GoogleVideoActivity", "onKeyUp right position:" + position);

                player.seekTo(position);
                AppLogger.log("GoogleVideoActivity", "onKeyUp right seekTo position:" + position + "over");
            }
            showControls();
            uiHandler.sendEmptyMessageDelayed(4006, 100);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // long presses on left/right are consumed; seeking is applied on key up
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched on every start, because onStop removes the session token. The callback and
        // interceptor are set before onNewIntent, so a load request carried in the launch intent
        // reaches LoadRequestHandler.
        mediaReceiver = CastReceiverContext.getInstance().getMediaManager();
        mediaReceiver.setSessionCompatToken(mediaSession.getSessionToken());
        mediaReceiver.setMediaLoadCommandCallback(new LoadRequestHandler());
        mediaReceiver.setMediaStatusInterceptor(new MediaManager.MediaStatusInterceptor() {
                            @Override
                            public void intercept(MediaStatusWriter request) {
                                try {
                                    // org.json accepts the unquoted key and single quotes, so
                                    // every outgoing media status carries {"data":"CustomData"}.
                                    JSONObject customData = new JSONObject("{data: 'CustomData'}");
                                    request.setCustomData(customData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
        );
        mediaSession.setActive(true);
        mediaReceiver.onNewIntent(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pauses rather than releasing, so the same player can resume; onStart restores the
        // session link.
        if (player != null) {
            player.pause();
            playState = 3;
            updatePlayPauseIcon();
        }
        mediaSession.setActive(false);
        mediaReceiver.setSessionCompatToken(null);
        super.onStop();
    }

    /**
     * Prepares the player only when preparePlayer has already set player and videoUrl; otherwise
     * preparePlayer does it later. prepareAsync finishes in preparedListener, which starts playback.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLogger.info("VideoPlayerActivity", "surfaceCreated Called");
        try {
            // Kept in a field so preparePlayer can use it for players created after the surface
            // exists.
            this.surface = new Surface(surface);
            if (player != null) {
                player.setDataSource(videoUrl);
                player.setSurface(this.surface);
                player.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture, as the TextureView
     * contract says.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLogger.info("VideoPlayerActivity", "surfaceDestroyed Called");
        this.surfaceHolder = null;
        if (player != null) {
            // Detaches the player before the surface is released, so the player does not keep a
            // released surface.
            player.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press shows the controls when the title bar is hidden and hides them otherwise;
        // returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (binding.titleBinding.titleBar.getVisibility() != View.VISIBLE) {
                showControls();
            } else {
                uiHandler.sendEmptyMessage(4009);
            }
        }
        return false;
    }

    /**
     * Requires a non-null player; applySpeed calls it only after checking. It marks paused only
     * when the player was playing.
     */
    public void pause() {
        if (player.isPlaying()) {
            player.pause();
            playState = 3;
        }
    }

    /**
     * Restarts the 5 s auto-hide timer, so each call extends the time the controls stay up. It
     * does not show the volume or speed panels, although the hide message hides them too.
     */
    public void showControls() {
        if (binding.titleBinding.titleBar != null
                && binding.controls.rlRoot != null) {
            binding.titleBinding.titleBar.setVisibility(View.VISIBLE);

            binding.controls.rlRoot.setVisibility(View.VISIBLE);

            uiHandler.removeMessages(4009);

            uiHandler.sendEmptyMessageDelayed(4009, 5000);
        }
    }

    /**
     * Returns null when the request or its media info is missing. As a side effect it overwrites
     * the static contentId. The content id is replaced by the content URL whenever that is non-null. The first
     * image, if any, is used as the card image.
     */
    private static Movie buildVideoItem(MediaLoadRequestData mediaLoadRequestData) {
        if (mediaLoadRequestData == null) {
            return null;
        }
        MediaInfo mediaInfo = mediaLoadRequestData.getMediaInfo();
        if (mediaInfo == null) {
            return null;
        }
        contentId = mediaInfo.getEntity();
        String url = mediaInfo.getContentId();
        if (mediaInfo.getContentUrl() != null) {
            url = mediaInfo.getContentUrl();
        }
        MediaMetadata metadata = mediaInfo.getMetadata();
        Movie movie = new Movie();
        movie.setVideoUrl(url);
        if (metadata != null) {
            movie.setTitle(metadata.getString(MediaMetadata.KEY_TITLE));
            movie.setThumbnailUrl(metadata.getString(MediaMetadata.KEY_SUBTITLE));
            if (metadata.hasImages()) {
                // Uses only the first image's URL.
                movie.setCardImageUrl(((WebImage) metadata.getImages().get(0)).getUrl().toString());
            }
        }

        return movie;
    }


    /**
     * Only logs the new size; layout is done once, in preparedListener.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int i2, int i3) {
            AppLogger.d("GoogleVideoActivity", "onVideoSizeChanged: " + width + "," + height + "," + i2 + "," + i3);
        }
    };

    /**
     * A null request fails with MediaException code 905, reason INVALID_REQUEST. Otherwise
     * Tasks.call runs the callable on the main thread, which the view and player calls need, and
     * the task completes with the same request.
     */
    class LoadRequestHandler extends MediaLoadCommandCallback {
        @Override
        public Task<MediaLoadRequestData> onLoad(String senderId,
                                            MediaLoadRequestData loadRequest) {
            Toast.makeText(GoogleVideoActivity.this, "onLoad()", Toast.LENGTH_SHORT).show();
            if (loadRequest == null) {
                return Tasks.forException(new MediaException(new MediaError.Builder()
                        .setDetailedErrorCode(905)
                        .setReason("INVALID_REQUEST").build()));
            }


            return Tasks.call(new Callable<MediaLoadRequestData>() {
                @Override
                public MediaLoadRequestData call() throws Exception {
                    loadVideo(buildVideoItem(loadRequest));
                    // Comes after loadVideo has cleared the status modifier, so the broadcast
                    // reports the new item to senders.
                    mediaReceiver.setDataFromLoad(loadRequest);
                    mediaReceiver.broadcastMediaStatus();
                    return loadRequest;
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        // Any MirrorEvent closes this activity.
        finish();
    }

    IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                // Read by adjustVideoLayout when preparedListener runs.
                rotation = extra;
            }
            return false;
        }
    };

    IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            return false;
        }
    };

    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Sizes the view, then sets the speed before start so playback begins at the chosen
            // rate. It then hides the loading hint, starts the progress loop, and hides the
            // controls after 1 s.
            playState = 1;
            adjustVideoLayout(mp);
            player.setSpeed(playbackSpeed);
            player.start();
            updatePlayPauseIcon();
            uiHandler.sendEmptyMessage(4005);
            uiHandler.sendEmptyMessage(4006);
            uiHandler.sendEmptyMessageDelayed(4009, 1000);
        }
    };

    /**
     * Fits the texture view inside the container at the video's aspect ratio. For 1920x1080 video
     * in a 1280x800 container, 1920*800 = 1,536,000 is more than 1280*1080 = 1,382,400, so the
     * height becomes 1280*1080/1920 = 720 and the width fills the container. Video
     * width and height are used as divisors, so both must be nonzero.
     */
    private void adjustVideoLayout(IMediaPlayer mp) {
        AppLogger.d("SSSS", rotation + "");
        int showWidth = 0;
        int showHeight = 0;
        int zoomWidth = mp.getVideoWidth();
        int zoomHeight = mp.getVideoHeight();
        int videoWidth;
        int videoHeight;
        // For a 90 or 270 degree rotation, works out a width or height target for fitting the
        // rotated view, which becomes a scale factor at the end.
        if (rotation == 90 || rotation == 270) {
            zoomHeight = mp.getVideoHeight();
            zoomWidth = mp.getVideoWidth();
            videoWidth = binding.videoContainer.getWidth();
            videoHeight = binding.videoContainer.getHeight();
            if (zoomHeight * videoHeight > videoWidth * zoomWidth) {
                showHeight = (videoWidth * zoomWidth) / zoomHeight;
            } else if (zoomHeight * videoHeight < videoWidth * zoomWidth) {
                showWidth = (zoomHeight * videoHeight) / zoomWidth;
            } else {
                showHeight = videoHeight;
                showWidth = videoWidth;
            }
        }
        // Read again here because the rotated branch is the only one that read the container size
        // above.
        videoWidth = binding.videoContainer.getWidth();
        videoHeight = binding.videoContainer.getHeight();
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) binding.textureView.getLayoutParams();
        if (zoomWidth * videoHeight > videoWidth * zoomHeight) {
            //限制画面高宽比为视屏宽高比
            para.width = videoWidth;
            para.height = (videoWidth * zoomHeight) / zoomWidth;
        } else if (zoomWidth * videoHeight < videoWidth * zoomHeight) {
            //限制画面高宽比为视屏宽高比
            para.width = (zoomWidth * videoHeight) / zoomHeight;
            para.height = videoHeight;
        } else {
            para.height = videoHeight;
            para.width = videoWidth;
        }
        binding.textureView.setLayoutParams(para);
        binding.textureView.setRotation(rotation);
        binding.textureView.setScaleX(1f);
        binding.textureView.setScaleY(1f);

        // Only one of showWidth or showHeight is non-zero in the unequal cases; in the equal case,
        // showHeight's factor is applied last.
        if (rotation == 90 || rotation == 270) {
            if (showWidth != 0) {
                float wmm = showWidth * 1.0f / videoHeight;
                AppLogger.d("showWidth", "" + wmm);
                binding.textureView.setScaleX(wmm);
                binding.textureView.setScaleY(wmm);
            }
            if (showHeight != 0) {
                float hm = showHeight * 1.0f / videoWidth;
                AppLogger.d("showHeight", "" + hm);
                binding.textureView.setScaleX(hm);
                binding.textureView.setScaleY(hm);
            }
        }
    }

    private IjkMediaPlayer createPlayer() {

        IjkMediaPlayer player = new IjkMediaPlayer();
        // Options are set before any data source or prepare so they take effect for this player.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        //软解还是硬解
        boolean isSwitchOn = SettingsManager.getInstance().getMirrorMode() == 2;
        if (!isSwitchOn) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        }
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        // Limits which protocols the data source may use.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist",
                "http,https,tls,rtp,tcp,udp,crypto,httpproxy");
        // 设置视频宽高改变时，使用mediacodec硬解码
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        player.setOnVideoSizeChangedListener(videoSizeChangedListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnInfoListener(mInfoListener);
        return player;
    }

    /**
     * A null movie does nothing. An empty URL keeps the current player and only updates the title.
     * Otherwise the old player is released and a new one built, prepared now if a surface exists
     * and otherwise from onSurfaceTextureAvailable. On an exception it logs and skips the title.
     */
    private void preparePlayer(Movie movie) {
        if (movie == null) {
            return;
        }
        videoUrl = movie.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                if (player != null) {
                    releasePlayer();
                }
                player = createPlayer();
                if (surface != null) {
                    player.setDataSource(videoUrl);
                    player.setSurface(surface);
                    player.prepareAsync();
                }

            } catch (Exception e) {
                AppLogger.e(e, "GoogleVideoActivity onlineVideoInit:");
                return;
            }
        }
        showTitle(movie);
    }

    /**
     * Colors the matching option blue and the rest white, and sets the speed label. An id that
     * matches no option leaves selectedSpeedView as it was and shows "1.0X".
     */
    private void highlightSpeedView(int viewId) {
        for (TextView textView : speedViews) {
            if (viewId == textView.getId()) {
                textView.setTextColor(getResources().getColor(R.color.text_blue));
                selectedSpeedView = textView;
            } else {
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        }
        String s = "1.0X";
        switch (viewId) {
            case R.id.tv_075:
                s = "0.75X";
                break;
            case R.id.tv_125:
                s = "1.25X";
                break;
            case R.id.tv_15:
                s = "1.5X";
                break;
            case R.id.tv_2:
                s = "2.0X";
                break;
        }
        binding.controls.tvSpeed.setText(s);
    }

    /**
     * Index 4 is the last of the five options. Example: from 1x at index 1, down applies 1.25x at
     * index 2, and up applies 0.75x at index 0.
     */
    private void moveSpeedSelection(boolean up) {
        int currentIndex = speedViews.indexOf(selectedSpeedView);
        if (up) {
            if (currentIndex > 0) {
                applySpeed(speedViews.get(currentIndex - 1).getId());
            }
        } else {
            if (currentIndex < 4) {
                applySpeed(speedViews.get(currentIndex + 1).getId());
            }
        }
    }

    /**
     * The speed is always stored, but only with a player does it pause, set the speed, clear the
     * soundtouch option, resume if it was playing, and move the highlight.
     */
    private void applySpeed(int viewId) {
        switch (viewId) {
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
                playbackSpeed = 2.0f;
                break;
        }
        AppLogger.log("GoogleVideoActivity", "speed:" + playbackSpeed);
        if (player != null) {
            boolean isPlaying = player.isPlaying();
            if (isPlaying) {
                pause();
            }
            player.setSpeed(playbackSpeed);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0L);
            if (isPlaying) {
                player.start();
            }
            highlightSpeedView(viewId);
        }

    }

}
