/*
 * Runs the full-screen receiver for screen mirroring on a TV. A manager callback adds each
 * incoming mirror layout to a container and removes it again, and the screen closes once none are
 * left. A slide-in toolbar with three display-mode tabs appears on a click or a remote key and
 * hides three seconds after the last one. For users without an active VIP, a 30-second trial
 * countdown runs and, when it ends, opens a login or purchase dialog. The screen listens to VIP
 * and login changes and to a mirror event that closes it, and on destroy it releases everything it
 * registered.
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelnemex.amcast.advanced.api.callback.MirrorLayoutCallback;
import com.pelnemex.amcast.advanced.receiver.AndroidMirrorLayout;
import com.pelnemex.amcast.advanced.receiver.MirrorReceiver;
import com.pelnemex.amcastreceiver.client.AmcastClient;
import com.pelnemex.amcastreceiver.manager.ReceiverClientManager;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.base.BaseActivity;
import com.pelnemex.mirror.tv.databinding.ActivityMirrorPlayBinding;
import com.pelnemex.mirror.tv.mgr.LoginManager;
import com.pelnemex.mirror.tv.mgr.VipManager;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.mirror.tv.ui.dialog.LoginGuideDialog;
import com.pelnemex.mirror.tv.ui.dialog.VipPurchaseGuideDialog;
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher;
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer so that VipManager and LoginManager can push state changes into update();
 * both registrations are removed again in onDestroy.
 */
public class TvAMCastPlayActivity extends BaseActivity<ActivityMirrorPlayBinding> implements Observer {

    /**
     * Set true in initData and false in onDestroy; being static, it can be read without a
     * reference to the screen.
     */
    public static boolean isRunning;
    /**
     * Holds the layouts that onAddView managed to attach, and the screen finishes when it becomes
     * empty. It is created in initData, so onPause and onResume need initData to have run before
     * they iterate it.
     */
    private List<AndroidMirrorLayout> mirrorLayouts;
    /**
     * Static, so it outlives each screen instance; it stays empty until the first onAddView, and
     * until then onPause and onResume skip the disconnect and reconnect.
     */
    private static String currentClientIp = "";
    /**
     * Holds the chosen display mode (0, 1 or 2, one per tab); it is kept even with no layout
     * attached and is applied again 500 ms after a surface becomes available.
     */
    private int showModeIndex;
    private static final String TAG = "TvAMCastPlayActivity";

    
    /**
     * Created by each startCountDown call from the current remainingMillis; onDestroy and a VIP
     * change cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * The only message code the handler acts on; removing it and sending it again restarts the
     * three-second auto-hide.
     */
    private final int hideControlsMsg = 0x02;
    /**
     * Trial time left; each tick stores it, so a new timer resumes where the old one stopped, and
     * it is 0 once the trial has ended, which the dialog callbacks check.
     */
    private long remainingMillis = 30 * 1000;
    
    private LoginGuideDialog loginGuideDialog;
    private VipPurchaseGuideDialog vipGuideDialog;
    /**
     * Kept in a field so onDestroy clears the receiver's listener only while it is still this one.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener;

    /**
     * Bound to the main looper so hideToolbar touches views on the UI thread; it also carries the
     * delayed show-mode task, and onDestroy drops both.
     */
    Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == hideControlsMsg) {
                hideToolbar();
            }
        }
    };

    /**
     * Any MirrorEvent closes the screen on the main thread; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        finish();
    }

    @Override
    @NonNull
    public ActivityMirrorPlayBinding createBinding() {
        return ActivityMirrorPlayBinding.inflate(getLayoutInflater());
    }

    /**
     * Wires the three mode tabs, the click-to-show toolbar, refresh and the VIP button, starts the
     * first auto-hide, and sets up the trial controls.
     */
    @Override
    public void initViews() {
        super.initViews();

        ((ActivityMirrorPlayBinding) this.binding).controlBar.secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidMirrorLayout currentLayout = getCurrentMirrorLayout();
                if (currentLayout != null) {
                    currentLayout.setShowMode(1);
                }

                // Recorded even when no layout is attached yet, so the surface listener can apply
                // the mode when a surface appears.
                showModeIndex = 1;
                updateTabSelection(showModeIndex);
            }
        });

        ((ActivityMirrorPlayBinding) this.binding).controlBar.firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidMirrorLayout currentLayout = getCurrentMirrorLayout();
                if (currentLayout != null) {
                    currentLayout.setShowMode(0);

                }

                showModeIndex = 0;
                updateTabSelection(showModeIndex);
            }
        });

        ((ActivityMirrorPlayBinding) this.binding).controlBar.thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AndroidMirrorLayout currentLayout = getCurrentMirrorLayout();
                if (currentLayout != null) {
                    currentLayout.setShowMode(2);

                }

                showModeIndex = 2;
                updateTabSelection(showModeIndex);
            }
        });
         // 设置自动隐藏
         hideHandler.sendEmptyMessageDelayed(hideControlsMsg, 3000);

         // Tab 0 is shown selected by default, which matches showModeIndex starting at 0.
         setFirstTabSelected(true);
         setSecondTabSelected(false);
         setThirdTabSelected(false);

        // 点击显示工具栏
        ((ActivityMirrorPlayBinding) this.binding).mirrorContainer.setOnClickListener(v -> {
            // Removing first keeps a single pending hide, so the toolbar hides three seconds after
            // the last click rather than the first.
            hideHandler.removeMessages(hideControlsMsg);
            showToolbar();
            hideHandler.sendEmptyMessageDelayed(hideControlsMsg, 3000);
        });

         // 刷新按钮功能
         ((ActivityMirrorPlayBinding) this.binding).controlBar.refreshButton.setOnClickListener(v -> {
            AndroidMirrorLayout androidMirrorLayout = getCurrentMirrorLayout();
            if (androidMirrorLayout != null) {
                // Only the first child of the container is refreshed.
                androidMirrorLayout.getMirrorSurfaceView().refresh();
            }
         });

         // 默认隐藏悬浮倒计时
         ((ActivityMirrorPlayBinding) this.binding).floatingCountdownText.setVisibility(View.GONE);
         
         // 显示投屏试看时间控制
         showFreeTrialControls();
         
         // VIP标签点击弹出引导弹窗
         ((ActivityMirrorPlayBinding) this.binding).controlBar.vipButton.setOnClickListener(v -> showGuideDialog());
    }

    /**
     * For a user without an active VIP, shows the trial row and the VIP button, gives focus to the
     * VIP button so the remote's center key reaches it, and starts or resumes the countdown;
     * otherwise it hides all trial UI and focuses the first tab.
     */
    private void showFreeTrialControls() {
        if (!VipManager.INSTANCE.isVipActive()) {
            ((ActivityMirrorPlayBinding) this.binding).controlBar.trialLayout.setVisibility(View.VISIBLE);
            ((ActivityMirrorPlayBinding) this.binding).controlBar.vipButton.setVisibility(View.VISIBLE);
            ((ActivityMirrorPlayBinding) this.binding).controlBar.vipButton.requestFocus();
            // Start/Resume countdown
            startCountDown();
        } else {
            ((ActivityMirrorPlayBinding) this.binding).controlBar.firstTab.requestFocus();
            ((ActivityMirrorPlayBinding) this.binding).controlBar.trialLayout.setVisibility(View.GONE);
            ((ActivityMirrorPlayBinding) this.binding).controlBar.vipButton.setVisibility(View.GONE);
            ((ActivityMirrorPlayBinding) this.binding).floatingCountdownText.setVisibility(View.GONE);
        }
    }

    private void startCountDown() {
        // Ticks once a second from remainingMillis. For example, 29 400 ms left gives 29 s, which
        // is minute 0 and second 29, so "00:29" appears in both the toolbar and the floating
        // label.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                long minute = seconds / 60;
                long second = seconds % 60;
                // 格式化时间字符串 "mm:ss"
                String timeFormatted = String.format("%02d:%02d", minute, second);
                ((ActivityMirrorPlayBinding) binding).controlBar.countdownText.setText(timeFormatted);
                ((ActivityMirrorPlayBinding) binding).floatingCountdownText.setText(timeFormatted);
            }

            @Override
            public void onFinish() {
                // Zero marks the trial as used up, and the dismiss callbacks close the screen on
                // that condition.
                remainingMillis = 0;
                ((ActivityMirrorPlayBinding) binding).controlBar.countdownText.setText("00:00");
                ((ActivityMirrorPlayBinding) binding).floatingCountdownText.setText("00:00");
                showGuideDialog();
            }
        }.start();
    }

    /**
     * Called when the timer finishes, when the VIP button is pressed and after a login
     * notification. Logged in with VIP, it only hides the trial UI; logged in without VIP, it
     * opens the purchase dialog; not logged in, it opens the login dialog. Each call creates a new
     * dialog and replaces the field.
     */
    private void showGuideDialog() {
        if (LoginManager.getInstance().isLoggedIn()) {
            // Logged in, show VIP recharge dialog
            if (VipManager.INSTANCE.isVipActive()) {
                ((ActivityMirrorPlayBinding) binding).controlBar.trialLayout.setVisibility(View.GONE);
                ((ActivityMirrorPlayBinding) binding).controlBar.vipButton.setVisibility(View.GONE);
            } else {
                vipGuideDialog = new VipPurchaseGuideDialog();
                vipGuideDialog.show(getSupportFragmentManager(), "VipPurchaseGuideDialog");
                vipGuideDialog.setDismissCallback(this::onVipGuideDismissed);
            }
        } else {
            // Not logged in, show Login dialog
            loginGuideDialog = new LoginGuideDialog();
            loginGuideDialog.show(getSupportFragmentManager(), "LoginGuideDialog");
            loginGuideDialog.setDismissCallback(this::onLoginGuideDismissed);
        }
    }

    /**
     * Returns Unit to satisfy a Kotlin function type and returns null. A false argument closes the
     * screen only when the trial has reached 0 and VIP is still inactive; a true argument never
     * closes it.
     */
    private Unit onLoginGuideDismissed(Boolean dismiss) {
        if (!dismiss) {
            if (remainingMillis == 0 && !VipManager.INSTANCE.isVipActive()) {
                finish();
            }
        }
        return null;
    }

    /**
     * Same rule as the login callback: a false argument closes the screen only with the trial at 0
     * and no active VIP.
     */
    private Unit onVipGuideDismissed(Boolean dismiss) {
        if (!dismiss) {
            if (remainingMillis == 0 && !VipManager.INSTANCE.isVipActive()) {
                finish();
            }
        }
        return null;
    }

    /**
     * A selected tab gets white text and a visible indicator; an unselected one gets gray text and
     * an indicator set to GONE.
     */
    private void setFirstTabSelected(boolean selected) {
        ((ActivityMirrorPlayBinding) this.binding).controlBar.firstTab
                .setTextColor(getResources().getColor(selected ? R.color.white_text : R.color.gray_text));
        ((ActivityMirrorPlayBinding) this.binding).controlBar.firstTabIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    private void setSecondTabSelected(boolean selected) {
        ((ActivityMirrorPlayBinding) this.binding).controlBar.secondTab
                .setTextColor(getResources().getColor(selected ? R.color.white_text : R.color.gray_text));
        ((ActivityMirrorPlayBinding) this.binding).controlBar.secondTabIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    private void setThirdTabSelected(boolean selected) {
        ((ActivityMirrorPlayBinding) this.binding).controlBar.thirdTab
                .setTextColor(getResources().getColor(selected ? R.color.white_text : R.color.gray_text));
        ((ActivityMirrorPlayBinding) this.binding).controlBar.thirdTabIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves focus to the chosen tab and marks exactly one tab selected; an index outside 0 to 2
     * changes nothing.
     */
    private void updateTabSelection(int index) {
        if (index == 0) {
            ((ActivityMirrorPlayBinding) this.binding).controlBar.firstTab.requestFocus();
            setFirstTabSelected(true);
            setSecondTabSelected(false);
            setThirdTabSelected(false);
        }else if (index == 1) {
            ((ActivityMirrorPlayBinding) this.binding).controlBar.secondTab.requestFocus();
            setFirstTabSelected(false);
            setSecondTabSelected(true);
            setThirdTabSelected(false);
        } else if (index == 2) {
            ((ActivityMirrorPlayBinding) this.binding).controlBar.thirdTab.requestFocus();
            setFirstTabSelected(false);
            setSecondTabSelected(false);
            setThirdTabSelected(true);
        }
        
    }

    /**
     * Looks only at the container's first child, so the tabs and refresh act on that layout even
     * when mirrorLayouts holds several. It returns null when the container is empty or its first
     * child is another kind of view.
     */
    public AndroidMirrorLayout getCurrentMirrorLayout() {

        if (((ActivityMirrorPlayBinding) this.binding).mirrorContainer.getChildCount() > 0) {
            View childAt = ((ActivityMirrorPlayBinding) this.binding).mirrorContainer.getChildAt(0);
            if (childAt instanceof AndroidMirrorLayout) {
                return (AndroidMirrorLayout) childAt;
            }
        }

        return null;
    }

    /**
     * Each registration made here is undone in onDestroy: the EventBus subscription, the mirror
     * callbacks and the two observers.
     */
    @Override
    public void initData() {

        this.mirrorLayouts = new ArrayList<>();
        isRunning = true;
        EventBus.getDefault().register(this);
        registerMirrorCallbacks();
        VipManager.INSTANCE.addObserver(this);
        LoginManager.getInstance().addObserver(this);
    }

    /**
     * A VIP notification with VIP now active hides every trial element and stops the timer, while
     * inactive VIP changes nothing. A login notification while logged in runs showGuideDialog
     * again, which opens the purchase dialog or hides the trial UI.
     */
    @Override
    public void update(Observable o, Object arg) {
       if (o instanceof VipManager) {
           if (VipManager.INSTANCE.isVipActive()) {
               // VIP状态变化，隐藏倒计时UI
               ((ActivityMirrorPlayBinding) binding).controlBar.trialLayout.setVisibility(View.GONE);
               ((ActivityMirrorPlayBinding) binding).controlBar.vipButton.setVisibility(View.GONE);
               ((ActivityMirrorPlayBinding) binding).floatingCountdownText.setVisibility(View.GONE);
               if (countDownTimer != null) {
                   countDownTimer.cancel();
               }
           } 
       } else if (o instanceof LoginManager) {
           if (LoginManager.getInstance().isLoggedIn()) {
               // Logged in, show the guide dialog again
               showGuideDialog();
           }
       }
    }


    /**
     * Registers add and remove callbacks with the manager, and a surface listener on the shared
     * receiver that reapplies the chosen display mode.
     */
    private void registerMirrorCallbacks() {
        com.pelnemex.mirror.tv.mgr.AmcastManager.getInstance().initPlayer(this, new MirrorLayoutCallback() {
            @Override
            public void onAddView(AndroidMirrorLayout androidMirrorLayout, String clientIp) {
                AppLogger.info(TAG, "addView:" + clientIp);
                // Each new client overwrites this static value, so with several clients only the
                // most recent one is later disconnected, reconnected and closed.
                currentClientIp = clientIp;
                try {
                    ((ActivityMirrorPlayBinding) binding).mirrorContainer.addView(androidMirrorLayout);
                    androidMirrorLayout.setOnGestureListener(new AndroidMirrorLayout.GestureListener() {
                        @Override
                        public void onClick(View view) {
                            hideHandler.removeMessages(hideControlsMsg);
                            showToolbar();
                            hideHandler.sendEmptyMessageDelayed(hideControlsMsg, 3000);
                        }
                    });
                    onLayoutAttached(androidMirrorLayout);
                    // Added only after the container accepted the view, so the list holds attached
                    // layouts.
                    mirrorLayouts.add(androidMirrorLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error(TAG, e.getMessage());
                }
            }

            @Override
            public void onRemoveView(AndroidMirrorLayout androidMirrorLayout, String clientIp, int errorCode, String s) {
                AppLogger.info(TAG, "removeView:" + clientIp);

                try {
                    ((ActivityMirrorPlayBinding) binding).mirrorContainer.removeView(androidMirrorLayout);
                    mirrorLayouts.remove(androidMirrorLayout);

                    // Closes the screen when the last mirror layout is removed.
                    if (mirrorLayouts.size() == 0) {
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error(TAG, e.getMessage());
                }
            }
        });


        surfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                // Waits 500 ms after the surface appears and then applies showModeIndex to the
                // first layout; it does nothing if no layout is attached by then.
                hideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.info(TAG, "selectIndex:" + showModeIndex);

                        AndroidMirrorLayout currentLayout = getCurrentMirrorLayout();
                        if (currentLayout == null) {
                            return;
                        }

                        // An index outside 0 to 2 leaves the layout's mode unchanged.
                        switch (showModeIndex) {
                            case 0:
                                currentLayout.setShowMode(0);
                                break;
                            case 1:
                                currentLayout.setShowMode(1);
                                break;
                            case 2:
                                currentLayout.setShowMode(2);
                                break;
                        }
                    }
                }, 500);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };
        // The receiver is a singleton, so this replaces any listener set before; onDestroy clears
        // it only if it is still this one, which leaves a newer screen's listener in place.
        MirrorReceiver.getInstance().setSurfaceTextureListener(surfaceTextureListener);
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Back while the toolbar is visible hides it; with the toolbar hidden, a second press within
     * 2000 ms closes the screen. For example, a press at 10 000 shows the toast, and one at 11 500
     * (1500 ms later) finishes, while one at 12 100 shows the toast again and resets the time.
     * Back returns true, so super never handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (((ActivityMirrorPlayBinding) binding).controlBar.controlPanel.getVisibility() == View.VISIBLE) {
                    hideHandler.removeMessages(hideControlsMsg);
                    hideToolbar();
                } else {
                    // 双击返回退出
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, R.string.dlna_exit_tips, Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Up, down and center bring the toolbar up and restart the three-second hide; the
                // key then still goes to super, so focus navigation keeps working.
                showToolbar();
                hideHandler.removeMessages(hideControlsMsg);
                hideHandler.sendEmptyMessageDelayed(hideControlsMsg, 3000);
            }

            // Left and right only restart the hide delay and do not show the toolbar; they are not
            // consumed either.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                hideHandler.removeMessages(hideControlsMsg);
                hideHandler.sendEmptyMessageDelayed(hideControlsMsg, 3000);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                hideHandler.removeMessages(hideControlsMsg);
                hideHandler.sendEmptyMessageDelayed(hideControlsMsg, 3000);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetTextI18n")
    private void onLayoutAttached(AndroidMirrorLayout layout) {
    }

    /**
     * Disconnects the current client and pauses every layout before the system pause.
     */
    @Override
    protected void onPause() {

        if (!TextUtils.isEmpty(currentClientIp)) {
            com.pelnemex.mirror.tv.mgr.AmcastManager.getInstance().disconnectDevice(currentClientIp);
        }

        for (AndroidMirrorLayout layout : mirrorLayouts) {
            layout.pause();
        }

        super.onPause();

    }

    /**
     * Reconnects the client remembered in currentClientIp and resumes every layout before the
     * system resume.
     */
    @Override
    protected void onResume() {

        if (!TextUtils.isEmpty(currentClientIp)) {
            com.pelnemex.mirror.tv.mgr.AmcastManager.getInstance().connectDevice(currentClientIp);
        }

        for (AndroidMirrorLayout layout : mirrorLayouts) {
            layout.resume();

        }

        super.onResume();
    }

    /**
     * 控制工具栏显示
     */
    private void showToolbar() {
        // While the hide slide is still running the panel stays VISIBLE until its end listener
        // sets GONE, so a press during those 300 ms goes on and shows the panel again.
        if (((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.getVisibility() == View.VISIBLE
                && ((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.getAnimation() == null) {
            return; // 已经显示
        }

        ((ActivityMirrorPlayBinding) this.binding).floatingCountdownText.setVisibility(View.GONE);

        ((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.clearAnimation();
        ((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.setVisibility(View.VISIBLE);

        // 设置上升动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, 300, 0);
        // Slides up from 300 px below its resting position over 300 ms.
        animation.setDuration(300);
        ((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.startAnimation(animation);
    }

    /**
     * 隐藏工具栏
     */
    private void hideToolbar() {
        // A panel that is still running its hide slide counts as visible here, so a second hide
        // restarts the slide.
        if (((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.getVisibility() == View.GONE) {
            return; // 已经隐藏
        }

        // The floating countdown takes over from the toolbar's countdown only for users without
        // VIP, and showToolbar hides it again, so at most one of the two is shown.
        if (!VipManager.INSTANCE.isVipActive()) {
            ((ActivityMirrorPlayBinding) this.binding).floatingCountdownText.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMirrorPlayBinding) this.binding).floatingCountdownText.setVisibility(View.GONE);
        }

        ((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.clearAnimation();

        // 设置下沉动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 300);
        // Sinks 300 px over 300 ms, and the panel becomes GONE only once the slide finishes.
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A show that cut this slide short has put its own animation on the panel.
                Animation current = ((ActivityMirrorPlayBinding) binding).controlBar.controlPanel.getAnimation();
                if (current != null && current != animation) return;
                ((ActivityMirrorPlayBinding) binding).controlBar.controlPanel.clearAnimation();
                ((ActivityMirrorPlayBinding) binding).controlBar.controlPanel.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ((ActivityMirrorPlayBinding) this.binding).controlBar.controlPanel.startAnimation(animation);
    }

    /**
     * Cancels the timer, stops the service and the casting, closes the last client, removes the
     * observers, clears this screen's surface listener and drops every pending handler message,
     * including the delayed show-mode task.
     */
    @Override
    protected void onDestroy() {
        isRunning = false;
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        com.pelnemex.mirror.tv.mgr.AmcastManager.getInstance().stopServiceInBackground();
        com.pelnemex.mirror.tv.mgr.AmcastManager.getInstance().stopCasting();
        closeCurrentClient();
        VipManager.INSTANCE.deleteObserver(this);
        LoginManager.getInstance().deleteObserver(this);
        if (MirrorReceiver.getInstance().getSurfaceTextureListener() == surfaceTextureListener) {
            MirrorReceiver.getInstance().setSurfaceTextureListener(null);
        }
        hideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void closeCurrentClient() {
        // Runs through TaskDispatcher rather than inline because it sleeps for 500 ms. It reads
        // currentClientIp when the task runs, not when it is queued.
        TaskDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Acts only when a channel socket exists for the IP and its device type is 2. It
                // sends a close request, waits, then closes that connection.
                if (ChannelSocketServlet.getClients().get(currentClientIp) != null
                        && ((ChannelSocketServlet.ChannelSocket) ChannelSocketServlet.getClients().get(currentClientIp)).getDeviceType() == 2) {
                    AppLogger.info(TAG, "closeClientByIP：" + currentClientIp);
                    ChannelSocketServlet.sendMessage(currentClientIp, ChannelSocketServlet.getCustomMsgJson("cmd_Close_req"));

                    try {
                        // This pause sits between sending the close request and closing the
                        // socket; without it, the socket closes right after the send.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    ChannelSocketServlet.closeClientByIP(currentClientIp);
                    AppLogger.info(TAG, "closeClientByIP：" + currentClientIp + " end");
                }

                // Independent of the socket branch: if the receiver client manager holds a client
                // for the same IP, it is sent the same close request.
                AmcastClient amcastClient = (AmcastClient) ReceiverClientManager.getInstance().getClients().get(currentClientIp);
                if (amcastClient != null) {
                    amcastClient.sendMessage(ChannelSocketServlet.getCustomMsgJson("cmd_Close_req"));
                }


            }
        });
    }
}
