/*
 * Full-screen activity that shows an AirPlay mirror session: onCreate sets window flags, wires the
 * top menu controls and registers with the AirPlayManager singleton, which later hands a mirror
 * layout to the view callback for insertion into the main layout. The top menu hides itself after
 * a countdown run by a Timer, whose ticks reach the UI through mHandler on the main looper. A
 * mirror stop or removal of the mirror view finishes the activity. onDestroy then tears down the
 * devices, the receiver controller, the manager state and the decoder keyed by the IP address
 * saved when the view was added.
 */
package com.pelnemex.airplay.advanced;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.airplay.advanced.api.callback.AirplayCallBack;
import com.pelnemex.airplay.advanced.receiver.AirPlayManager;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorLayout;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorManager;
import com.pelnemex.airplay.advanced.receiver.callback.AirplayViewCallback;
import com.pelnemex.airplayreceiver.core.AirplayReceiverController;
import com.pelnemex.decoder.core.DecoderStateManager;

import java.util.Timer;
import java.util.TimerTask;

public class PlayAirplayVideoActivity extends AppCompatActivity implements AirplayCallBack {

    /**
     * Static flag that is true from onCreate until onDestroy, so other code can tell whether this
     * screen is open without a reference to it.
     */
    public static boolean bOpen = false;
    private ImageView ivExit;
    private ImageView ivRotate;
    private LinearLayout llMainLayout;
    private RelativeLayout rlTopMenu;

    private String ipAddress;
    /**
     * Null when no countdown is running; startHideTimer creates it and stopHideTimer cancels and
     * clears it.
     */
    Timer mHideMenuTimer;

    /**
     * Bound to the main looper, so the HIDE_TOP_MENU message sent from the Timer thread changes
     * the view on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HIDE_TOP_MENU) {
                rlTopMenu.setVisibility(View.GONE);
            }
        };
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bOpen = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN//全屏
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_play_airplay_video);
        initView();
        initPlayer();
    }

    private void initView() {
        // Starts the first countdown that hides the top menu.
        startHideTimer();
        ivExit = (ImageView) findViewById(R.id.exit_img);
        ivRotate = (ImageView) findViewById(R.id.rotate_img);
        llMainLayout = (LinearLayout) findViewById(R.id.main_layout);
        rlTopMenu = (RelativeLayout) findViewById(R.id.rl_top_menu);

        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any requested orientation other than portrait, such as the unspecified default,
                // selects portrait.
                if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()){//判断当前是不是竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//把这个屏幕强制设置为横屏
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//把这个屏幕强制设置为竖屏
                }

                // Tells the manager about the new orientation 200 ms after the request, through a
                // Handler on the clicking thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AirPlayManager.getInstance().onConfigurationChanged();
                    }
                }, 200);
            }
        });

        llMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video toggles the menu; showing it restarts the countdown, and
                // hiding it cancels the countdown so no later message hides it again.
                rlTopMenu.setVisibility(rlTopMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (rlTopMenu.getVisibility() == View.VISIBLE)
                    startHideTimer();
                else
                    stopHideTimer();
            }
        });
    }

    private void initPlayer() {
        // Registers this activity for session events such as onMirrorStop, then passes the view
        // callback that receives the mirror layout.
        AirPlayManager.getInstance().init(this);;
        AirPlayManager.getInstance().addAirplayCallBack(this);
        AirPlayManager.getInstance().initView(airplayCallBack);
    }

    /**
     * 添加/移除 AirplayMirrorLayout 视图的回调
     */
    AirplayViewCallback airplayCallBack = new AirplayViewCallback() {
        @Override
        public void addView(AirplayMirrorLayout airPlayerView, String ipAddress) {
            // Kept for onDestroy, which releases the decoder and the decoder state for this
            // address.
            PlayAirplayVideoActivity.this.ipAddress=ipAddress;

            try{
                // An exception here is logged, and the mirror view is then simply not shown.
                llMainLayout.addView(airPlayerView);
            }
            catch (Exception e)
            {
                Log.e("addView", "failed to add mirror view for " + ipAddress, e);
            }
        }

        @Override
        public void removeView(AirplayMirrorLayout airPlayerView, String ipAddress) {
            Log.e("removeView",ipAddress);
            try {
                // Removing the mirror view ends the activity; any exception from the removal or
                // from finish is ignored.
                llMainLayout.removeView(airPlayerView);
                finish();
            }
            catch (Exception e)
            {}
        }

        @Override
        public void notifyAirplayOpen(String airPlayItem) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bOpen = false;
        stopHideTimer();

        // Teardown runs in order: drop devices, unregister this callback, stop the receiver, reset
        // the manager, then release the decoder for the address saved in addView, which is still
        // null if no view was ever added.
        AirplayMirrorManager.getInstance().removeAllDevices(mHandler);
        AirPlayManager.getInstance().removeAirplayCallBack(this);

        AirplayReceiverController.getInstance().stop();
        AirPlayManager.getInstance().initialize();
        //close decoder
        AirplayMirrorManager.getInstance().releaseDecoder(ipAddress);
        DecoderStateManager.getInstance().remove(ipAddress);
    }

    /**
     * No action on start, open result or wait timeout; only the stop event ends the activity.
     */
    @Override
    public void onMirrorStart(String ip) {

    }

    @Override
    public void onMirrorStop(String ip) {
        // Finishes through mHandler, so finish runs on the main looper about 10 ms after the stop
        // event.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10);
    }

    @Override
    public void onOpenFail() {

    }

    @Override
    public void onOpenSuccess() {

    }

    @Override
    public void onWaitTimeOut()
    {
    }



    /**
     * Ticks counted by the current countdown; MAX_TIME ticks hide the menu, and HIDE_TOP_MENU is
     * the message code mHandler checks.
     */
    int now_time = 0;
    final int MAX_TIME = 5;
    private final int HIDE_TOP_MENU = 2;

    /**
     * 每秒计时一次，MAX_TIME 秒后隐藏顶部菜单
     */
    private void startHideTimer() {
        // Resetting the count lets a running timer restart its countdown without creating a second
        // Timer.
        now_time = 0;
        if (mHideMenuTimer == null) {
            mHideMenuTimer = new Timer();
            // The first tick runs at once and then each second, so now_time reaches 5 on the tick
            // at 4 s, which cancels the timer and posts the hide message: the menu disappears
            // about four seconds after the start.
            mHideMenuTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    now_time++;
                    if (now_time >= MAX_TIME) {
                        stopHideTimer();
                        mHandler.sendEmptyMessage(HIDE_TOP_MENU);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 取消隐藏顶部菜单的计时
     */
    private void stopHideTimer() {
        if (mHideMenuTimer != null) {
            mHideMenuTimer.cancel();
            mHideMenuTimer = null;
        }
    }
}
