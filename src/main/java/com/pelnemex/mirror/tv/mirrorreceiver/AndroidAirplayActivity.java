/*
 * Shows mirrored screens full-screen on a TV and lets the user switch scaling mode and rotate the
 * picture. onCreate sets window flags, loads the layout and registers with ActivityTracker, then
 * setup finds the views, subscribes to EventBus and queues two main-looper messages. After 50 ms
 * msgInit hands this activity and a ViewChangeListener to AirplayManager, whose callbacks add and
 * remove mirror and image views in mainLayout. After 3000 ms msgHideBars slides the bottom bar
 * away, and key presses and clicks restart that countdown. onPause arms a three-minute Timer that
 * finishes the activity unless onResume cancels it first, and an AndroidAirPlayEvent with state 2
 * also finishes it.
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.common.logger.DebugLog;
import com.pelnemex.airplay.event.AndroidAirPlayEvent;
import com.pelnemex.airplayservice.listener.ViewChangeListener;
import com.pelnemex.airplayservice.manager.AirplayConnectionManager;
import com.pelnemex.airplayservice.view.MirrorImageView;
import com.pelnemex.airplayservice.view.MirrorView;
import com.pelnemex.mirrorcore.AirplayManager;
import com.pelnemex.mirrorcore.engine.AirplayEngine;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.lifecycle.ActivityTracker;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AndroidAirplayActivity extends AppCompatActivity implements View.OnClickListener {

    private final String tag = "AndroidAirplayActivity";
    /**
     * The switch in handleMessage uses these as case labels, so they must stay final with constant
     * initializers.
     */
    private final int msgInit = 1;
    private final int msgHideBars = 2;
    LinearLayout mainLayout;
    /**
     * Bound to the main looper, so its messages and posted runnables run on the UI thread even
     * when they are posted from the disconnect Timer thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgInit:
                    DebugLog.log(tag, "INIT_AIRPLAY");
                    // Starts in suit mode, matching the initial value of displayMode.
                    setSuitSelected(true);
                    setFillSelected(false);

                    AirplayManager.getInstance().setActivity(AndroidAirplayActivity.this);
                    AirplayManager.getInstance().setViewChangeListener(new ViewChangeListener() {
                        @Override
                        public void addView(MirrorView mirrorView, String deviceDesc) {
                            DebugLog.log(tag, "addView");
                            // Every view added here gets MATCH_PARENT with weight 1, so two views
                            // present at once split mainLayout evenly, half each.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            // An exception from addView is swallowed without logging, and the view
                            // just does not appear.
                            try {
                                mainLayout.addView(mirrorView, params);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void removeView(MirrorView mirrorView, String deviceDesc) {
                            DebugLog.log(tag, "removeView");
                            try {
                                mainLayout.removeView(mirrorView);
                            } catch (Exception e) {

                            }

                        }


                        @Override
                        public void addImageView(MirrorImageView v, String url) {
                            DebugLog.log(tag, "addImageView");
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            try {
                                mainLayout.addView(v, params);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void removeImageView(MirrorImageView v, String url) {
                            DebugLog.log(tag, "removeImageView");
                            try {
                                mainLayout.removeView(v);
                            } catch (Exception e) {

                            }
                        }

                        // Name changes are ignored, and nothing on screen shows the device
                        // description.
                        @Override
                        public void onNameChanged(String deviceDesc) {

                        }
                    });

                    break;
                case msgHideBars:
                    hideBottomBar();
                    break;
                default:
                    break;
            }

        }
    };
    private TextView suitLabel;
    private TextView fillLabel;
    private View suitIndicator;
    private View fillIndicator;
    private ImageView rotateButton;
    private RelativeLayout bottomLayout;
    /**
     * Starts true and is flipped by each rotate click that finds a mirror view.
     */
    private boolean isLandscape = true;
    /**
     * True only while the hide animation runs, so showBottomBar can tell a bar that is sliding out
     * from one that is fully shown, since both report VISIBLE.
     */
    private boolean isHidingBar = false;
    /**
     * Non-null only between onPause and either onResume or the timer firing.
     */
    private Timer disconnectTimer;
    private final int modeFill = 0;
    private final int modeSuit = 1;
    /**
     * Holds the last scaling mode chosen through the suit or fill label.
     */
    private int displayMode = modeSuit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
        // while a mirror session has no touch input.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        window.addFlags(flag);

        setContentView(R.layout.activity_airplay);
        // AndroidDisplayService.onCheckMirrorEvent asks ActivityTracker for the top activity, and
        // onDestroy undoes this registration.
        ActivityTracker.getInstance().register(this);
        // Must come after setContentView, because initView looks up views from that layout.
        setup();
    }


    /**
     * set suit asr selected
     */
    private void setSuitSelected(boolean isSelected) {
        // Without the indicator nothing is changed, not even the label colour.
        if (suitIndicator == null) {
            return;
        }
        if (suitLabel != null) {
            suitLabel.setTextColor(getResources().getColor(isSelected ? R.color.white_text : R.color.gray_text));
        }
        suitIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * set fill asr selected
     */
    private void setFillSelected(boolean isSelected) {
        if (fillIndicator == null) {
            return;
        }
        if (fillLabel != null) {
            fillLabel.setTextColor(getResources().getColor(isSelected ? R.color.white_text : R.color.gray_text));
        }
        fillIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the bar controls and attaches this activity as their click listener, then focuses
     * the suit label so D-pad navigation has a starting point.
     */
    private void initView() {
        DebugLog.log(tag, "initView");

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(this);
        suitLabel = (TextView) findViewById(R.id.tv_suit);
        fillLabel = (TextView) findViewById(R.id.tv_fill);
        suitIndicator = findViewById(R.id.v_suit_bottom);
        fillIndicator = findViewById(R.id.v_fill_bottom);
        rotateButton = (ImageView) findViewById(R.id.iv_rotate);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        suitLabel.setOnClickListener(this);
        fillLabel.setOnClickListener(this);
        rotateButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Log.d(tag, "onFocusChange");
            }
        });
        rotateButton.setOnClickListener(this);

        suitLabel.requestFocus();
    }

    /**
     * initView runs before the EventBus registration and the queued messages, so the views already
     * exist when events or messages arrive, and both messages are handled no sooner than their
     * delays after onCreate returns.
     */
    private void setup() {
        initView();
        EventBus.getDefault().register(this);
        DebugLog.log(tag, "onCreate");
        handler.sendEmptyMessageDelayed(msgInit, 50);
        handler.sendEmptyMessageDelayed(msgHideBars, 3000);
    }

    /**
     * Up, down and centre reveal the bar, restart the 3000 ms hide delay and move focus to the
     * rotate button. Left and right only restart the delay, so the bar stays up while the user
     * moves between buttons. For example, DOWN at 0 s and then LEFT at 2 s hides the bar at 5 s.
     * Calling super keeps default key handling, including BACK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                showBottomBar();
                handler.removeMessages(msgHideBars);
                handler.sendEmptyMessageDelayed(msgHideBars, 3000);
                rotateButton.requestFocus();
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handler.removeMessages(msgHideBars);
                handler.sendEmptyMessageDelayed(msgHideBars, 3000);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns early only when the bar is fully shown. Otherwise it cancels any running hide and
     * slides the bar up from 300 px below over 300 ms.
     */
    private void showBottomBar() {
        if (bottomLayout == null) {
            return;
        }
        if (bottomLayout.getVisibility() == View.VISIBLE && !isHidingBar) {
            return;
        }

        // Cleared before clearAnimation, so if the hide listener's onAnimationEnd runs, it sees
        // false and leaves the bar VISIBLE.
        isHidingBar = false;
        bottomLayout.clearAnimation();
        bottomLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 300, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        bottomLayout.startAnimation(animation);
    }

    /**
     * Slides the bar 300 px down over 300 ms and sets it GONE only when the animation ends. A bar
     * that is already GONE is left alone, while one that is mid-show is hidden.
     */
    private void hideBottomBar() {
        if (bottomLayout == null) {
            return;
        }
        if (bottomLayout.getVisibility() == View.GONE) {
            return;
        }

        bottomLayout.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 300);
        animation.setDuration(300);
        isHidingBar = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A showBottomBar call during the slide has reset the flag, so this end must not
                // hide the bar again.
                if (!isHidingBar) {
                    return;
                }
                isHidingBar = false;
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomLayout.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        DebugLog.log(tag, "finishActivity");
        finish();

    }

    @Override
    protected void onResume() {
        DebugLog.log(tag, "onResume");
        super.onResume();

        // Resumes the connection manager off the UI thread, then cancels any pending auto-finish
        // so a return within three minutes keeps the session.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AirplayConnectionManager.getInstance().resume();
            }
        }).start();
        stopDisconnectTimer();

    }

    /**
     * Only creates a Timer when none exists, so repeated pauses never stack timers. The delay is 3
     * × 60 × 1000 = 180000 ms, three minutes.
     */
    private void startDisconnectTimer() {
        DebugLog.log(tag, "startDisconnectTimer");
        if (disconnectTimer == null) {
            disconnectTimer = new Timer();
            disconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so finishActivity is posted to the main-looper
                    // handler instead of being called here.
                    stopDisconnectTimer();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    }, 50);
                }
            }, 3 * 60 * 1000);
        }
    }

    /**
     * Nulling the field matters because a cancelled Timer cannot schedule again, so the next
     * startDisconnectTimer has to build a new one.
     */
    private void stopDisconnectTimer() {
        DebugLog.log(tag, "stopDisconnectTimer");
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
    }

    @Override
    protected void onPause() {
        DebugLog.log(tag, "onPause");
        super.onPause();
        // Pauses the connection manager off the UI thread, then starts the countdown that finishes
        // the activity if it is not resumed within three minutes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AirplayConnectionManager.getInstance().pause();
            }
        }).start();
        startDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().unregister(this);
        Log.d(tag, "onDestroy");
        // Cancels a pending expiry so it cannot call finish on a destroyed activity. The engine is
        // then stopped on a separate thread, and the EventBus registration from setup is undone.
        stopDisconnectTimer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AirplayEngine.getInstance().stop();
            }
        }).start();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a threadMode this runs on the posting thread, so finishing is posted to the
     * main-looper handler. State 2 is what AndroidDisplayService sends from onMirrorStop.
     */
    @Subscribe
    public void onAirplayEvent(AndroidAirPlayEvent event) {
        DebugLog.log(tag, "onAndroidAirPlayEvent event:" + event.getAirPlayState());
        switch (event.getAirPlayState()) {
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(tag, "onAndroidAirPlayEvent 1111111");
                        finishActivity();

                    }
                }, 10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.log(tag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);


    }


    /**
     * Looks only at mainLayout's first child and returns null when the layout is empty or that
     * child is not a MirrorView, so suit, fill and rotate act on the first mirror view alone.
     */
    public MirrorView getMirrorView() {
        if (mainLayout == null) {
            return null;
        }
        if (mainLayout.getChildCount() > 0) {
            View v = mainLayout.getChildAt(0);
            if (v instanceof MirrorView) {
                return (MirrorView) v;
            }
        }
        return null;
    }

    /**
     * Whatever is clicked, the 3000 ms hide delay restarts at the end.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_layout:
                showBottomBar();
                rotateButton.requestFocus();
                break;
            case R.id.tv_suit:
                MirrorView mirrorViewSuit = getMirrorView();
                if (mirrorViewSuit != null) {
                    mirrorViewSuit.suitScreen();
                }
                displayMode = modeSuit;
                setSuitSelected(true);
                setFillSelected(false);
                break;
            case R.id.tv_fill:
                MirrorView mirrorViewFill = getMirrorView();
                if (mirrorViewFill != null) {
                    mirrorViewFill.fillScreen();
                }
                displayMode = modeFill;
                setSuitSelected(false);
                setFillSelected(true);
                break;
            case R.id.iv_rotate:
                MirrorView mirrorView = getMirrorView();
                if (mirrorView != null) {
                    // The branch follows the current flag and then flips it. With a measured width
                    // of 1920, a true flag gives 1920×1080 unrotated, since 1920 × 9 / 16 = 1080.
                    // A false flag gives height 1920 and width 1080, rotated 90°. Integer division
                    // truncates, so a width of 1366 yields 768.
                    TextureView textureView = mirrorView.getMirrorSurfaceView();
                    if (isLandscape) {
                        int width = mirrorView.getMeasuredWidth();
                        int height = width * 9 / 16;
                        mirrorView.resizeSurface(width, height);
                        textureView.setRotation(0);
                    } else {
                        int width = mirrorView.getMeasuredWidth();
                        int height = width;
                        width = height * 9 / 16;
                        mirrorView.resizeSurface(width, height);
                        textureView.setRotation(90);
                    }
                    isLandscape = !isLandscape;
                }
                // The icon follows the flag even when no mirror view exists and the flag did not
                // change.
                rotateButton.setImageResource(isLandscape ? R.drawable.airplay_rotate_to_h : R.drawable.airplay_rotate_to_v);
                break;
        }
        handler.removeMessages(msgHideBars);
        handler.sendEmptyMessageDelayed(msgHideBars, 3000);
    }
}
