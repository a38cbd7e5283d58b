/*
 * Full-screen activity that shows the mirrored screen and a bottom bar with suit, fill and rotate
 * controls, driven by D-pad keys and clicks. onCreate wires the views and EventBus, then a
 * main-looper handler initializes AirplayDisplay 50 ms later, which hands back MirrorViews to add
 * to or remove from mainLayout. The same handler hides the bar 3 s after the last key or click.
 * Leaving the foreground pauses the connection manager and arms a 3 minute timer that finishes the
 * activity. An AIRPLAY_STOP event also finishes it, and onDestroy releases the mirror session and
 * registry state.
 */
package com.pelnemex.mirror.tv.airplay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.common.logger.DebugLog;
import com.pelnemex.common.thread.TaskExecutor;
import com.pelnemex.airplay.AirplayDisplay;
import com.pelnemex.airplay.event.AirPlayEvent;
import com.pelnemex.airplayservice.callback.ViewChangeListener;
import com.pelnemex.airplayservice.manager.AirplayConnectionManager;
import com.pelnemex.airplayservice.manager.ConnectionRegistry;
import com.pelnemex.airplayservice.manager.MirrorSessionController;
import com.pelnemex.airplayservice.view.MirrorImageView;
import com.pelnemex.airplayservice.view.MirrorView;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.manager.ActivityTracker;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AirplayActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "AirplayActivity";

    private LinearLayout mainLayout;
    private ImageView rotateImageView;
    private TextView fillTextView;
    private TextView suitTextView;
    private View fillBottomView;
    private View suitBottomView;
    private RelativeLayout bottomLayout;

    /**
     * Armed in onPause and cancelled in onResume; null whenever no countdown is running.
     */
    private Timer disconnectTimer;

    /**
     * True means the next rotate click turns the picture to 90 degrees; false means it turns it
     * back to 0.
     */
    private boolean rotated = true;

    /**
     * Set while a slide-out runs; the bar still reads VISIBLE then, and the end callback hides it
     * only if this is still true.
     */
    private boolean barHiding = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_airplay);

        ActivityTracker.getInstance().addActivity(this);

        initView2();

        EventBus.getDefault().register(this);

        DebugLog.debug(logTag, "onCreate");

        // Init runs on a later main-loop turn; the second message hides the bar after 3 s unless a
        // key or click restarts that delay.
        handler.sendEmptyMessageDelayed(initMessage, 50);

        handler.sendEmptyMessageDelayed(disconnectMessage, 3000);

    }

    /**
     * Both ids are final fields with constant values, which makes them legal case labels below.
     * disconnectMessage only hides the bottom bar.
     */
    private final int initMessage = 1;
    private final int disconnectMessage = 2;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            switch (i) {
                case initMessage:
                    DebugLog.debug(logTag, "INIT_AIRPLAY");
                    AirplayDisplay.getInstance().init(AirplayActivity.this);
                    AirplayDisplay.getInstance().initView(new ViewChangeListener() {
                        @Override
                        public void addView(MirrorView airplayView, String ip) {
                            DebugLog.debug(logTag, "addView");
                            // Each mirror view is added full size with weight 1, so several
                            // children would share mainLayout equally, but getCurrentMirrorView
                            // uses only the first.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.weight = 1;
                            try {
                                mainLayout.addView(airplayView, layoutParams);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void removeView(MirrorView airplayView, String ip) {
                            DebugLog.debug(logTag, "removeView");
                            try {
                                mainLayout.removeView(airplayView);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void notifyAirplayOpen(String ip) {
                            Log.d(logTag, "notifyAirplayOpen ip:" + ip);
                        }

                        // Image views are ignored by this activity.
                        @Override
                        public void addImageView(MirrorImageView channelImageView, String ip) {

                        }

                        @Override
                        public void removeImageView(MirrorImageView channelImageView, String ip) {

                        }
                    });
                    break;
                case disconnectMessage:
                    hideBottomBar();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key presses count here, and every key is still passed on to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Up, down and center reveal the bar and move focus to the rotate button so the
                // D-pad can reach the controls.
                showBottomBar();
                handler.removeMessages(disconnectMessage);
                handler.sendEmptyMessageDelayed(disconnectMessage, 3 * 1000);

                rotateImageView.requestFocus();

            }
            // Left and right only restart the 3 s auto-hide, leaving the bar as it is.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                //左右键不显示下方栏
                handler.removeMessages(disconnectMessage);
                handler.sendEmptyMessageDelayed(disconnectMessage, 3 * 1000);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Selected means white text and a visible underline; unselected means gray text and a GONE
     * underline. Every shown call pairs it with the opposite updateFillState call, so exactly one
     * option looks selected.
     */
    private void updateSuitState(boolean suit) {
        if (suitBottomView == null) {
            return;
        }
        if (suitTextView != null)
            suitTextView.setTextColor(getResources().getColor(suit ? R.color.white_text : R.color.gray_text));
        suitBottomView.setVisibility(suit ? View.VISIBLE : View.GONE);
    }

    /**
     * Fill-side counterpart of updateSuitState.
     */
    private void updateFillState(boolean fill) {
        if (fillBottomView == null) {
            return;
        }
        if (fillTextView != null)
            fillTextView.setTextColor(getResources().getColor(fill ? R.color.white_text : R.color.gray_text));
        fillBottomView.setVisibility(fill ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the bar views and routes clicks on mainLayout and the three controls to onClick. It
     * starts with suit selected and focused; a click on mainLayout is what reveals the bar on
     * touch.
     */
    private void initView2() {
        DebugLog.debug(logTag, "initView");
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(this);

        suitTextView = (TextView) findViewById(R.id.tv_suit);
        fillTextView = (TextView) findViewById(R.id.tv_fill);
        suitBottomView = (View) findViewById(R.id.v_suit_bottom);
        fillBottomView = (View) findViewById(R.id.v_fill_bottom);
        rotateImageView = (ImageView) findViewById(R.id.iv_rotate);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        suitTextView.setOnClickListener(this);
        fillTextView.setOnClickListener(this);

        rotateImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(logTag, "onFocusChange");
            }
        });
        rotateImageView.setOnClickListener(this);

        suitTextView.requestFocus();
        updateSuitState(true);
        updateFillState(false);

    }

    /**
     * Returns early if already visible and not sliding out, so a running slide-in is not restarted. Slides up from 300
     * px below over 300 ms.
     */
    private void showBottomBar() {
        if (bottomLayout == null) {
            return;
        }
        if (bottomLayout.getVisibility() == View.VISIBLE && !barHiding) {
            return;
        }
        // Cleared before clearAnimation, so if the cancelled slide-out's end callback runs, it
        // sees false and leaves the bar visible.
        barHiding = false;
        bottomLayout.clearAnimation();
        bottomLayout.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 300, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomLayout.startAnimation(translateAnimation);
    }

    /**
     * Visibility turns GONE only when the slide-out ends. For those 300 ms the bar still reads
     * VISIBLE, so showBottomBar checks barHiding to cancel the slide-out.
     */
    private void hideBottomBar() {
        if (bottomLayout == null) {
            return;
        }
        // A bar that is already sliding out still reads VISIBLE, so it is not skipped here; its
        // slide-out starts over from the top.
        if (bottomLayout.getVisibility() == View.GONE) {
            return;
        }

        bottomLayout.clearAnimation();
        barHiding = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 300);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // showBottomBar clears the flag, so a slide-out that a slide-in interrupted ends
                // without hiding the bar.
                if (!barHiding) {
                    return;
                }
                barHiding = false;
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomLayout.startAnimation(translateAnimation);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Finishes first so the screen closes at once, then runs the mirror stop-and-restart on a
     * background executor. Reached from back, from the 3 minute pause timer and from AIRPLAY_STOP.
     */
    private void finishActivity() {
        DebugLog.debug(logTag, "finishActivity");
        finish();
        TaskExecutor.getExecutor("DisconnectAirPlay").execute(new Runnable() {
            @Override
            public void run() {
                AirplayDisplay.getInstance().stopMirrorAndReStart();
            }
        });
    }

    @Override
    protected void onResume() {
        DebugLog.debug(logTag, "onResume");
        super.onResume();
        // Connection resume and pause run on new threads so the lifecycle callbacks do not wait
        // for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AirplayConnectionManager.getInstance().resume();
            }
        }).start();
        // Coming back within 3 minutes cancels the pending finish.
        stopDisconnectTimer();
    }

    private void startDisconnectTimer() {
        DebugLog.debug(logTag, "startDisconnectTimer");
        // Only one countdown runs at a time; a second onPause keeps the first deadline.
        if (disconnectTimer == null) {
            disconnectTimer = new Timer();
            disconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so the finish is handed to the main-looper
                    // handler. Clearing the field first lets a later onPause arm a fresh timer.
                    stopDisconnectTimer();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    }, 50);
                }
            }, 180000L);
        }
    }

    private void stopDisconnectTimer() {
        DebugLog.debug(logTag, "stopDisconnectTimer");
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
    }

    @Override
    protected void onPause() {
        DebugLog.debug(logTag, "onPause");
        super.onPause();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AirplayConnectionManager.getInstance().pause();
            }
        }).start();
        // Example: paused at 0 s and never resumed, the task fires at 180 s and finishActivity
        // runs about 50 ms later.
        startDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        ActivityTracker.getInstance().removeActivity(this);
        AirplayDisplay.initialize();
        stopDisconnectTimer();
        // A failure while unregistering the handler is only logged, so the rest of the cleanup
        // (registry connections, mirror session, EventBus) still runs.
        try {
            ConnectionRegistry.getInstance().unregisterHandler(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConnectionRegistry.getInstance().getConnections().clear();

        MirrorSessionController.getInstance().release();
        // Pairs with the register in onCreate; after this, STOP events no longer reach this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAirplayEvent(AirPlayEvent event) {
        DebugLog.debug(logTag, "onAirplayEvent event:" + event.getAirPlayState());
        switch (event.getAirPlayState()) {
            // Only STOP is acted on. Posting through the main-looper handler moves finishActivity
            // onto the main thread, since EventBus's default mode delivers on the posting thread.
            case AirPlayEvent.AIRPLAY_STOP:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(logTag, "onAirplayEvent 1111111");
                        finishActivity();
                    }
                }, 10);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.debug(logTag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Returns null if the layout is missing or empty, or if its first child is not a MirrorView.
     */
    public MirrorView getCurrentMirrorView() {

        if (mainLayout == null) {
            return null;
        }
        if (mainLayout.getChildCount() > 0) {
            View view = mainLayout.getChildAt(0);
            if (view instanceof MirrorView) {
                return (MirrorView) view;
            }

        }
        return null;
    }

    @Override
    public void onClick(View v) {
        MirrorView mirrorView;
        // Suit and fill change the picture mode only when a mirror view exists, but the highlight
        // always changes.
        switch (v.getId()) {
            case R.id.tv_fill:
                mirrorView = getCurrentMirrorView();
                if (mirrorView != null) {
                    mirrorView.setFillMode();
                }
                updateSuitState(false);
                updateFillState(true);
                break;
            case R.id.tv_suit:
                mirrorView = getCurrentMirrorView();
                if (mirrorView != null) {
                    mirrorView.setSuitMode();
                }
                updateSuitState(true);
                updateFillState(false);
                break;
            // Trace: rotated starts true, so the first click rotates to 90, sets rotated to false
            // and shows airplay_rotate_to_v; the next click returns to 0. Without a mirror view,
            // only the icon is refreshed from the unchanged flag.
            case R.id.iv_rotate:
                mirrorView = getCurrentMirrorView();
                if (mirrorView != null) {
                    TextureView surfaceView = mirrorView.getMirrorSurfaceView();
                    if (rotated) {
                        surfaceView.setRotation(90);
                    } else {
                        surfaceView.setRotation(0);
                    }
                    rotated = !rotated;
                }
                rotateImageView.setImageResource(rotated ? R.drawable.airplay_rotate_to_h : R.drawable.airplay_rotate_to_v);
                break;
            case R.id.main_layout:

                showBottomBar();
                rotateImageView.requestFocus();
                break;
        }
        // Every click on any of the four views restarts the 3 s auto-hide.
        handler.removeMessages(disconnectMessage);
        handler.sendEmptyMessageDelayed(disconnectMessage, 3 * 1000);
    }

}
