/*
 * Full-screen player for one audio URL received over DLNA: it shows the track's title, album,
 * singer and cover, and reports each play, pause, seek, stop and completion back through
 * DlnaController. onCreate and onNewIntent read a MusicInfo extra, and loadMusic prepares the
 * player in the background. onPrepared then starts playback and starts a handler loop that
 * refreshes the progress bar every 500 ms while audio plays. Remote commands arrive through a
 * DlnaCallback, and local ones come from keys and the play button; all of them end in the same
 * MediaPlayer calls. releaseAndExit tears everything down, and end of track, the second back press
 * and onDestroy all lead to it.
 */
package com.pelnemex.mirror.tv.dlna;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnareceiver.api.callback.DlnaCallback;
import com.pelnemex.dlnareceiver.api.controller.DlnaController;
import com.pelnemex.dlnareceiver.receiver.PlayBroadcastReceiver;
import com.pelnemex.dlnasdk.model.MusicInfo;
import com.pelnemex.dlnasdk.util.TimeFormatUtil;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaController.MediaPlayerControl, View.OnClickListener {
    /**
     * Message codes for uiHandler: MSG_INFO hides the buffering overlay, MSG_UPDATE_PROGRESS
     * drives the self-repeating progress refresh, and MSG_HIDE_VOLUME hides the volume panel.
     */
    private static final int MSG_INFO = 4005;
    private static final int MSG_UPDATE_PROGRESS = 4006;
    private static final int MSG_HIDE_VOLUME = 4009;
    /**
     * Set to null by releaseAndExit, which is why the methods that may run after teardown check it
     * first.
     */
    MediaPlayer mediaPlayer;
    Display display;
    String currentUrl;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares the next press
     * against it.
     */
    long lastBackPressTime;
    boolean isPaused;
    /**
     * True from onCreate until onDestroy, so other code can tell whether this screen is open.
     */
    public static boolean isRunning = false;
    private PlayBroadcastReceiver playReceiver;
    private DlnaController dlnaController;
    private boolean seekEnabled = true;
    private final String logTag = "VideoPlayerActivity";
    MediaController mediaController;
    private TextView currentTimeView;
    private TextView totalTimeView;
    // 音量控制
    private AudioManager audioManager;
    private RelativeLayout volumePanel;

    private ImageButton playButton;
    private SeekBar progressSeekBar;

    private ProgressBar prepairingBar; //缓冲停顿时出现的圈圈
    private RelativeLayout bufferInfoLayout;
    private TextView prepareProgressView; //缓冲停顿时出现的缓冲百分
    private TextView speedView; //当前速度
    private TextView infoView; //缓冲停顿时出现的提示语

    private ImageView coverView; //封面图片
    private TextView titleView; //标题
    private TextView albumView;
    private TextView singerView;
    private VerticalRangeSeekBar volumeSeekBar;
    private ImageView volumeIcon;
    // set when the volume change came from the remote side, so the seek bar listener does not re-apply it
    private boolean volumeFromRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the flag is already true while the rest of setup runs.
        isRunning = true;
        // Must come before setContentView, because Android only accepts requestWindowFeature
        // before content is added.
        setupWindow();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_dlna_music);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The listeners must be attached before loadMusic starts preparing, or onPrepared would
        // never start playback.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // Looks up the views and fetches the DlnaController, so it has to run before bindMusicInfo
        // fills the text views.
        initViews();

        Intent intent = getIntent();
        // The starting intent must carry a "musicInfo" extra; getUrl is called on it directly.
        MusicInfo musicInfo = (MusicInfo) intent.getSerializableExtra("musicInfo");

        currentUrl = musicInfo.getUrl();
        // With an empty URL nothing is prepared, and only the metadata is shown.
        if (!TextUtils.isEmpty(currentUrl)) {
            loadMusic(currentUrl);
        }

        bindMusicInfo(musicInfo);


        display = getWindowManager().getDefaultDisplay();
        // Runs last, so remote commands can only arrive once the player and views exist.
        registerDlnaCallbacks();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the event bus and the broadcast receiver before releasing, so neither can
        // call into a finished screen; releaseAndExit does nothing more with the player if it was
        // already released.
        EventBus.getDefault().unregister(this);
        unregisterPlayReceiver();
        releaseAndExit();
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v("GPlayer", "onCompletion Called");
        if (dlnaController != null) {
            dlnaController.notifyCompleted();
        }
        releaseAndExit();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("GPlayer", "onError Called" + what + "  " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("GPlayer", "Media Error, Server Died " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("GPlayer", "Media Error, Error Unknown " + extra);
                break;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.v("GPlayer", "Media Info, Media Info Bad Interleaving " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.v("GPlayer", "Media Info, Media Info Not Seekable " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.v("GPlayer", "Media Info, Media Info Unknown " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.v("GPlayer", "MediaInfo, Media Info Video Track Lagging " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.v("GPlayer", "MediaInfo, Media Info Metadata Update " + extra);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.v("GPlayer", "onPrepared Called");
        mp.start();
        if (dlnaController != null) {
            dlnaController.notifyPlaying();
        }
        uiHandler.sendEmptyMessage(MSG_INFO);
        uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 10 * 1000);

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.v("GPlayer", "onSeekComplete Called");
        if (dlnaController != null) {
            dlnaController.notifyPosition(mp.getCurrentPosition());
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v("GPlayer", "onVideoSizeChanged Called");
    }

    @Override
    protected void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onStop();
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (dlnaController != null) {
                dlnaController.notifyPaused();
            }
        }
    }


    @Override
    public void seekTo(int millis) {
        mediaPlayer.seekTo(millis);
        if (dlnaController != null) {
            dlnaController.notifyPosition(millis);
        }
    }


    @Override
    public void start() {
        try {
            mediaPlayer.start();
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
            if (dlnaController != null) {
                dlnaController.notifyPlaying();
            }
        } catch (Exception ex) {
            Log.e("GPlayer", "start()", ex);
        }
    }

    /**
     * Listens for two DLNA broadcast actions through the DlnaReceiver singleton's context, and
     * installs this screen as its callback. releaseAndExit clears the callback and onDestroy
     * unregisters the receiver.
     */
    public void registerDlnaCallbacks() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zxt.droiddlna.action.dmr");
        filter.addAction("com.zxt.droiddlna.action.video.play");
        playReceiver = new PlayBroadcastReceiver();
        DlnaReceiver.getInstance().getContext().registerReceiver(playReceiver, filter);

        DlnaReceiver.getInstance().setCallback(new DlnaCallback() {
            @Override
            public void onMediaSetVolume(int i, double volumePercent) {
                Log.e("onMediaSetVolume", "" + i);
                volumeFromRemote = true;
                // Set before setProgress so that the seek bar listener skips writing the volume a
                // second time.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                volumeSeekBar.setProgress(i);
                volumePanel.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(MSG_HIDE_VOLUME);
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5 * 1000);
            }

            @Override
            public void onMediaPlay() {
                start();
                updatePlayButton();
            }

            @Override
            public void onMediaSeek(long seek) {
                boolean isPause = !mediaPlayer.isPlaying();
                mediaPlayer.seekTo((int) seek);
                if (isPause) {
                    pause();
                } else {
                    start();
                }
            }

            @Override
            public void onMediaPause() {
                pause();
                updatePlayButton();
            }

            @Override
            public void onMediaStop() {
                stopPlayback();
            }
        });

    }

    public void loadMusic(String url) {
        try {
            // reset puts the player back in its idle state from any state, so a new source can be
            // set even while a track is playing.
            mediaPlayer.reset();
            currentUrl = url;
            mediaPlayer.setDataSource(currentUrl);
            // prepareAsync() returns at once; onPrepared starts playback when the source is ready.
            // Failures thrown here are logged, then the player is released and the screen closes.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException ex) {
            Log.v("GPlayer", ex.getMessage());
            releaseAndExit();
        } catch (IllegalStateException ex) {
            Log.v("GPlayer", ex.getMessage());
            releaseAndExit();
        } catch (IOException ex) {
            Log.v("GPlayer", ex.getMessage());
            releaseAndExit();
        }
    }

    /**
     * After stop() MediaPlayer must be prepared again before it can play; a stop in a state
     * MediaPlayer does not allow throws, and is caught and logged.
     */
    public void stopPlayback() {

        try {
            mediaPlayer.stop();
            if (dlnaController != null) {
                dlnaController.notifyStopped();
            }
        } catch (Exception ex) {
            Log.e("GPlayer", "stop()", ex);
        }
    }

    /**
     * Clears the field, so a second call does nothing.
     */
    public void unregisterPlayReceiver() {
        if (playReceiver != null) {
            DlnaReceiver.getInstance().getContext().unregisterReceiver(playReceiver);
            playReceiver = null;
        }
    }


    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 1;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        return false;
    }

    /**
     * Handles the play button and the centre key. It flips between playing and paused, sends the
     * matching notification and re-arms the progress loop when resuming. It does nothing after
     * release.
     */
    private void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (dlnaController != null) {
                dlnaController.notifyPaused();
            }
        } else {
            mediaPlayer.start();
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
            if (dlnaController != null) {
                dlnaController.notifyPlaying();
            }
        }
        updatePlayButton();
    }

    /**
     * Releases the player, reports stopped, detaches the global DLNA callback and finishes. The
     * null checks let it run again, from onDestroy after onCompletion or the back key, without
     * touching the player or the controller a second time.
     */
    private void releaseAndExit() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dlnaController != null) {
            dlnaController.notifyStopped();
            dlnaController = null;
        }
        // The callback lives on a singleton, so clearing it stops remote commands from reaching a
        // released player.
        DlnaReceiver.getInstance().setCallback(null);
        finish();
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initViews() {
        mediaController = new MediaController(this);
        // Singleton shared with the DLNA layer; every notify call in this class goes through it.
        dlnaController = DlnaController.getInstance();
        bufferInfoLayout = (RelativeLayout) findViewById(R.id.buffer_info);
        prepairingBar = (ProgressBar) findViewById(R.id.player_prepairing);
        prepareProgressView = (TextView) findViewById(R.id.prepare_progress);
        infoView = (TextView) findViewById(R.id.info);
        titleView = (TextView) findViewById(R.id.video_title);
        coverView = (ImageView) findViewById(R.id.iv_music_img);
        albumView = (TextView) findViewById(R.id.tv_album);
        singerView = (TextView) findViewById(R.id.tv_singer);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.totle_time);

        playButton = (ImageButton) findViewById(R.id.play);
        playButton.setOnClickListener(this);
        prepareProgressView = (TextView) findViewById(R.id.prepare_progress);
        infoView = (TextView) findViewById(R.id.info);
        volumePanel = (RelativeLayout) findViewById(R.id.rl_seek_volume);
        volumeSeekBar = (VerticalRangeSeekBar) findViewById(R.id.seek_volume);
        volumeIcon = (ImageView) findViewById(R.id.iv_volume);
        speedView = (TextView) findViewById(R.id.tv_speed);
        speedView.setVisibility(View.INVISIBLE);

        progressSeekBar = (SeekBar) findViewById(R.id.seekBar_progress);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The progress bar's max is the track duration in milliseconds (set by the progress
            // loop), so the bar value passes straight to seekTo.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(logTag, "onStopTrackingTouch");
                if (seekBar.getId() == R.id.seekBar_progress && seekEnabled) {
                    int progress = seekBar.getProgress();

                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                    }
                }

            }
        });

        volumeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (volumePanel.getVisibility() == View.GONE) {
                    volumePanel.setVisibility(View.VISIBLE);
                }
            }
        });

        // The bar spans 0 to the device's maximum music volume, so its values are stream volume
        // steps, and it starts at the current volume.
        volumeSeekBar.setRange(0.0F, ((AudioManager) getSystemService(AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (!volumeFromRemote) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) min, 0);
                }
                volumeFromRemote = false;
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
     * Replaces a title, album or singer that is empty or contains "#" with the un_know string.
     * Album and singer are placed into their format strings. The cover is loaded only when a URL
     * exists, with the default music image shown while loading and on failure.
     */
    private void bindMusicInfo(MusicInfo musicInfo) {
        String title = musicInfo.getTitle();
        String album = musicInfo.getAlbum();
        String coverUrl = musicInfo.getCoverUrl();
        String singer = musicInfo.getSinger();
        String unknownStr = getString(R.string.un_know);
        if (TextUtils.isEmpty(title) || title.contains("#")) {
            title = unknownStr;
        }
        titleView.setText(title);
        boolean isEmptyAlbum = TextUtils.isEmpty(album) || album.contains("#");
        if (isEmptyAlbum) {
            album = unknownStr;
        }
        albumView.setText(String.format(getString(R.string.music_album), album));

        boolean isEmptySinger = TextUtils.isEmpty(singer) || singer.contains("#");
        if (isEmptySinger) {
            singer = unknownStr;
        }
        singerView.setText(String.format(getString(R.string.music_singer), singer));

        if (!TextUtils.isEmpty(coverUrl)) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.dlna_music);
            requestOptions.error(R.drawable.dlna_music);
            Glide.with(this)
                    .applyDefaultRequestOptions(requestOptions)
                    .asBitmap()
                    .load(coverUrl)
                    .into(coverView);
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; after release it does
     * nothing.
     */
    private void updatePlayButton() {
        if (mediaPlayer == null || playButton == null) {
            return;
        }
        int drawableResId;
        if (mediaPlayer.isPlaying()) {
            drawableResId = R.drawable.dlan_player_pause;
        } else {
            drawableResId = R.drawable.dlna_player_play;
        }
        playButton.setBackgroundResource(drawableResId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play) {
            togglePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The no-argument Handler attaches to the looper of the thread creating the activity, the main
     * thread, so every case may touch views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("GPlayer", "msg=" + msg.what);
            switch (msg.what) {
                case MSG_INFO:
                    bufferInfoLayout.setVisibility(View.GONE);
                    break;
                // Runs only while playing. Each run reports the position, updates both time labels
                // and the bar, and posts itself again after 500 ms. Once playback stops the chain
                // ends, until start, togglePlayback or onPrepared posts a new message.
                case MusicPlayerActivity.MSG_UPDATE_PROGRESS:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        if (dlnaController != null) {
                            dlnaController.notifyPosition(currentPosition);
                        }
                        //进度条
                        totalTimeView.setText(TimeFormatUtil.formatSeconds(duration / 1000));
                        progressSeekBar.setMax(duration);
                        currentTimeView.setText(TimeFormatUtil.formatSeconds(currentPosition / 1000));
                        progressSeekBar.setProgress(currentPosition);
                        this.sendEmptyMessageDelayed(MusicPlayerActivity.MSG_UPDATE_PROGRESS, 500);
                    }
                    break;
                case MSG_HIDE_VOLUME:
                    volumePanel.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving takes two presses within 2 seconds. A press at t shows the toast; a press at
            // t+1500 exits, but one at t+2500 only shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(MusicPlayerActivity.this, R.string.dlna_exit_tips, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                releaseAndExit();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Steps back 5 seconds and stops at 0: from 3000 ms the target is -2000, which becomes
            // 0.
            if (seekEnabled && mediaPlayer != null) {
                int pos = mediaPlayer.getCurrentPosition();
                int step = 5000;
                pos -= step;
                if (pos < 0) {
                    pos = 0;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(pos);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (seekEnabled && mediaPlayer != null) {
                int pos = mediaPlayer.getCurrentPosition();
                int step = 5000;
                pos += step;
                // Steps forward 5 seconds; a target past the end becomes one second before it.
                // With a duration of 180000 and a position of 176000, the target 181000 becomes
                // 179000, while a position of 170000 goes to 175000.
                if (pos > mediaPlayer.getDuration()) {
                    pos = mediaPlayer.getDuration() - 1000;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(pos);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            togglePlayback();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // The D-pad and hardware volume keys each move the music volume one step, kept between
            // 0 and the seek bar's max. Returning true stops the system from also handling the
            // key. Each press shows the panel and restarts its 5-second hide timer.
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("volume", "" + curVolume);
            if (curVolume > 0) {
                curVolume--;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume,
                        0);
                Log.e("setProgress", "" + curVolume);
                volumeSeekBar.setProgress(curVolume);
            }

            volumePanel.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(MSG_HIDE_VOLUME);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5 * 1000);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("volume", "" + curVolume+" "+volumeSeekBar.getMaxProgress());
            if (curVolume < volumeSeekBar.getMaxProgress()) {
                curVolume++;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume,
                        0);
                Log.e("setProgress", "" + curVolume);
                volumeSeekBar.setProgress(curVolume);
            }

            volumePanel.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(MSG_HIDE_VOLUME);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5 * 1000);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("volume", "" + curVolume+" "+volumeSeekBar.getMaxProgress());
            if (curVolume < volumeSeekBar.getMaxProgress()) {
                curVolume++;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume,
                        0);
                Log.e("setProgress", "" + curVolume);
                volumeSeekBar.setProgress(curVolume);
            }

            volumePanel.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(MSG_HIDE_VOLUME);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5 * 1000);

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("volume", "" + curVolume);
            if (curVolume > 0) {
                curVolume--;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume,
                        0);
                Log.e("setProgress", "" + curVolume);
                volumeSeekBar.setProgress(curVolume);
            }

            volumePanel.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(MSG_HIDE_VOLUME);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5 * 1000);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Log.d("VideoPlayerActivity", "onKeyLongPress left");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Log.d("VideoPlayerActivity", "onKeyLongPress right");
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override

    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        Intent i = getIntent();
        MusicInfo musicInfo = (MusicInfo) i.getSerializableExtra("musicInfo");

        currentUrl = musicInfo.getUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            loadMusic(currentUrl);
        }
        bindMusicInfo(musicInfo);
        super.onNewIntent(intent);
    }

    static {
        // Lets AppCompat build vector drawables from resources, which the icons set with
        // setBackgroundResource may rely on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
