/*
 * Full-screen TV display for an AirPlay screen mirror. AirplayReceiverManager callbacks add each
 * mirror layout to the container, and removing it closes the screen. A control bar with three
 * show-mode tabs and a rotate button slides in on a tap or a D-pad key. The bar slides out again
 * when the delayed hideControlsMessage reaches uiHandler, and every interaction cancels and
 * re-posts that message. For users without an active VIP, a trial countdown runs; when it ends, a
 * login or VIP purchase dialog opens. VipManager and LoginManager observers update this state. A
 * MirrorEvent from the DLNA side closes the activity.
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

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

import com.pelnemex.airplay.advanced.api.callback.AirplayViewCallback;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorLayout;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.base.BaseActivity;
import com.pelnemex.mirror.tv.databinding.ActivityMirrorPlayBinding;
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager;
import com.pelnemex.mirror.tv.mgr.LoginManager;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.mgr.VipManager;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.mirror.tv.ui.dialog.LoginGuideDialog;
import com.pelnemex.mirror.tv.ui.dialog.VipPurchaseGuideDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvAirPlayActivity extends BaseActivity<ActivityMirrorPlayBinding> implements Observer {



    /**
     * The Message.what code for the delayed auto-hide. Each path that shows the controls removes
     * any pending copy first, so only one 3000 ms hide is ever queued.
     */
    private final int hideControlsMessage = 2;
    /**
     * Created only when initOverlay finds no active VIP. It is cancelled when VIP becomes active
     * or the activity is destroyed.
     */
    private CountDownTimer hideTimer;
    /**
     * Trial time left, in milliseconds. Each countdown tick updates it, and onFinish sets it to 0.
     * The dialog dismiss callbacks close the screen only when it is 0, so dismissing a dialog
     * opened early from vipButton keeps the mirror running.
     */
    private long remainingMillis = 30_000;



    private VipPurchaseGuideDialog vipGuideDialog;
    private LoginGuideDialog loginGuideDialog;
    /**
     * Set by the addView callback. It is used to mute and unmute audio on pause and resume, and to
     * close the connection in onDestroy.
     */
    public String mirrorId;
    /**
     * Tracks layouts added by the AirPlay callbacks so that onPause and onResume can pause or
     * resume every one. It is created in initListeners, so those lifecycle methods rely on it
     * already existing.
     */
    private List<AirplayMirrorLayout> mirrorLayouts;


    /**
     * True from initData until onDestroy.
     */
    public static boolean isActive = false;

    /**
     * Show mode chosen with the tabs: 0 for firstTab, 1 for secondTab, 2 for thirdTab. The default
     * 0 matches firstTab being highlighted at startup. It is applied again after every surface
     * resize.
     */
    private int selectedShowMode;


    /**
     * Styles firstTab and its indicator. selectTab(0) and initListeners use it to highlight that
     * tab.
     */
    private void setTabZeroHighlight(boolean highlighted) {
        binding.controlBar.firstTab.setTextColor(getResources().getColor(
                highlighted ? R.color.white_text : R.color.gray_text));
        binding.controlBar.firstTabIndicator.setVisibility(highlighted ? View.VISIBLE : View.GONE);
    }

    /**
     * Styles secondTab and its indicator. selectTab(1) highlights that tab through this method.
     */
    private void setTabTwoHighlight(boolean highlighted) {
        binding.controlBar.secondTab.setTextColor(getResources().getColor(
                highlighted ? R.color.white_text : R.color.gray_text));
        binding.controlBar.secondTabIndicator.setVisibility(highlighted ? View.VISIBLE : View.GONE);
    }

    /**
     * Styles thirdTab and its indicator. selectTab(2) highlights that tab through this method.
     */
    private void setTabOneHighlight(boolean highlighted) {
        binding.controlBar.thirdTab.setTextColor(getResources().getColor(
                highlighted ? R.color.white_text : R.color.gray_text));
        binding.controlBar.thirdTabIndicator.setVisibility(highlighted ? View.VISIBLE : View.GONE);
    }

    /**
     * Without an active VIP, it shows the trial row and the VIP button, puts focus on the VIP
     * button and starts the countdown. With VIP, it focuses firstTab and hides all trial UI,
     * including the floating countdown.
     */
    private void initOverlay() {
        if (!VipManager.INSTANCE.isVipActive()) {
            binding.controlBar.trialLayout.setVisibility(View.VISIBLE);
            binding.controlBar.vipButton.setVisibility(View.VISIBLE);
            binding.controlBar.vipButton.requestFocus();
            startHideTimer();
        } else {
            binding.controlBar.firstTab.requestFocus();
            binding.controlBar.trialLayout.setVisibility(View.GONE);
            binding.controlBar.vipButton.setVisibility(View.GONE);
            binding.floatingCountdownText.setVisibility(View.GONE);
        }
    }


    /**
     * Returns at once if the panel is already GONE. The floating countdown appears only for users
     * without VIP, so the trial time stays visible while the panel is hidden. The panel slides 300
     * px down over 300 ms and becomes GONE only when the slide ends.
     */
    private void hideControls() {
        if (binding.controlBar.controlPanel.getVisibility() == View.GONE) return;

        if (!VipManager.INSTANCE.isVipActive()) {
            binding.floatingCountdownText.setVisibility(View.VISIBLE);
        } else {
            binding.floatingCountdownText.setVisibility(View.GONE);
        }
        // Cancels a show slide that is still running, so the hide starts from the panel's current
        // animation state.
        binding.controlBar.controlPanel.clearAnimation();
        TranslateAnimation hide = new TranslateAnimation(0, 0, 0, 300);
        hide.setDuration(300);
        hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A show that cut this slide short has put its own animation on the panel.
                Animation current = binding.controlBar.controlPanel.getAnimation();
                if (current != null && current != animation) return;
                binding.controlBar.controlPanel.clearAnimation();
                binding.controlBar.controlPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.controlBar.controlPanel.startAnimation(hide);
    }

    /**
     * addView records the mirror id and adds the layout to both the container and mirrorLayouts. A
     * click on the layout shows the controls and restarts the 3 s hide, just as a click on the
     * container does. removeView takes the layout out and finishes the activity. An exception in
     * either step is printed and ignored.
     */
    private void setupAirplayCallbacks() {
        AirplayReceiverManager.getInstance().initPlayer(this, new AirplayViewCallback() {
            @Override
            public void addView(AirplayMirrorLayout airplayMirrorLayout, String mirror) {
                mirrorId = mirror;
                try {
                    prepareLayout(airplayMirrorLayout);
                    binding.mirrorContainer.addView(airplayMirrorLayout);
                    mirrorLayouts.add(airplayMirrorLayout);
                    airplayMirrorLayout.setOnGestureListener(new AirplayMirrorLayout.OnGestureListener() {
                        @Override
                        public void onClick(View v) {
                            uiHandler.removeMessages(hideControlsMessage);
                            showControls();
                            uiHandler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void removeView(AirplayMirrorLayout airplayMirrorLayout, String mirror) {
                try {
                    binding.mirrorContainer.removeView(airplayMirrorLayout);
                    mirrorLayouts.remove(airplayMirrorLayout);
                    // Ending the mirror session closes this screen.
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        AirplayReceiverManager.getInstance().setSurfaceTextureCallback(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Re-apply the selected show mode once the surface has resized
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.info("TvAirPlayActivity","selectIndex:"+ selectedShowMode);
                        AirplayMirrorLayout layout = getCurrentMirrorLayout();
                        if (layout!=null){
                            switch (selectedShowMode) {
                                case 0:
                                    layout.setShowMode(0);
                                    break;
                                case 1:
                                    layout.setShowMode(1);
                                    break;
                                case 2:
                                    layout.setShowMode(2);
                                    break;
                            }
                        }

                    }
                }, 500);

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    /**
     * Dismiss callback for the VIP dialog, returning Unit. It finishes the activity only when the
     * flag is false, the trial has reached 0 and VIP is still inactive.
     */
    private Unit onVipDialogDismissed(Boolean b) {
        if (!b && remainingMillis == 0 && !VipManager.INSTANCE.isVipActive())
            finish();
        return null;
    }

    /**
     * Same rule as onVipDialogDismissed, applied to the login dialog.
     */
    private Unit onLoginDialogDismissed(Boolean b) {
        if (!b && remainingMillis == 0 && !VipManager.INSTANCE.isVipActive())
            finish();
        return null;
    }

    /**
     * Returns early only when the panel is visible and not animating. A panel in the middle of a
     * hide slide still passes the test, so the slide is reversed. The floating countdown is hidden
     * while the panel shows, and the panel slides 300 px up over 300 ms.
     */
    private void showControls() {
        if (binding.controlBar.controlPanel.getVisibility() == View.VISIBLE
                && binding.controlBar.controlPanel.getAnimation() == null) return;
        binding.floatingCountdownText.setVisibility(View.GONE);
        // 2. 停止之前的动画（如果有）
        binding.controlBar.controlPanel.clearAnimation();

        binding.controlBar.controlPanel.setVisibility(View.VISIBLE);
        TranslateAnimation show = new TranslateAnimation(0, 0, 300, 0);
        show.setDuration(300);
        binding.controlBar.controlPanel.startAnimation(show);
    }

    // Trial countdown; when it runs out the login or VIP guide is shown
    private void startHideTimer() {
        // Starts from remainingMillis with 1 s ticks. Example: a tick at 29,400 ms gives 29 s,
        // which is 0 minutes and 29 seconds, shown as "00:29".
        hideTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                seconds %= 60;


                String time = String.format("%02d:%02d", minutes, seconds);
                binding.controlBar.countdownText.setText(time);
                binding.floatingCountdownText.setText(time);
            }

            public void onFinish() {
                // onFinish may come without a tick at 0, so the value and labels are set to 0
                // here, where the dismiss callbacks can test for it.
                remainingMillis = 0;
                binding.controlBar.countdownText.setText("00:00");
                binding.floatingCountdownText.setText("00:00");
                showGuideDialog();
            }
        }.start();
    }

    /**
     * Focuses and highlights the tab for the index and clears the other two. Any index other than
     * 0, 1 or 2 changes nothing.
     */
    private void selectTab(int index) {

        if (index == 0) {
            binding.controlBar.firstTab.requestFocus();
            setTabZeroHighlight(true);
            setTabTwoHighlight(false);
            setTabOneHighlight(false);
        } else if (index == 1) {
            binding.controlBar.secondTab.requestFocus();
            setTabZeroHighlight(false);
            setTabTwoHighlight(true);
            setTabOneHighlight(false);
        } else if (index == 2) {
            binding.controlBar.thirdTab.requestFocus();
            setTabZeroHighlight(false);
            setTabTwoHighlight(false);
            setTabOneHighlight(true);
        }

    }

    /**
     * Logged in with VIP: only hides the trial UI. Logged in without VIP: opens the VIP purchase
     * dialog. Not logged in: opens the login dialog. Each dialog gets its dismiss callback right
     * after show.
     */
    private void showGuideDialog() {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (VipManager.INSTANCE.isVipActive()) {
                binding.controlBar.trialLayout.setVisibility(View.GONE);
                binding.controlBar.vipButton.setVisibility(View.GONE);
            } else {
                vipGuideDialog = new VipPurchaseGuideDialog();
                vipGuideDialog.show(getSupportFragmentManager(), "VipPurchaseGuideDialog");
                vipGuideDialog.setDismissCallback(this::onVipDialogDismissed);
            }
        } else {
            loginGuideDialog = new LoginGuideDialog();
            loginGuideDialog.show(getSupportFragmentManager(), "LoginGuideDialog");
            loginGuideDialog.setDismissCallback(this::onLoginDialogDismissed);
        }
    }

    @NonNull
    @Override
    public ActivityMirrorPlayBinding createBinding() {
        return ActivityMirrorPlayBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListeners() {
        super.initListeners();

        binding.controlBar.secondTab.setOnClickListener(v->{
            AirplayMirrorLayout layout = getCurrentMirrorLayout();
            if (layout!=null){
                layout.setShowMode(1);
            }
            selectedShowMode = 1;
            selectTab(selectedShowMode);
        });
        binding.controlBar.firstTab.setOnClickListener(v->{
            AirplayMirrorLayout layout = getCurrentMirrorLayout();
            if (layout!=null){
                layout.setShowMode(0);
            }
            selectedShowMode = 0;
            selectTab(selectedShowMode);
        });
        binding.controlBar.thirdTab.setOnClickListener(v->{
            AirplayMirrorLayout layout = getCurrentMirrorLayout();
            if (layout!=null){
                layout.setShowMode(2);
            }
            selectedShowMode = 2;
            selectTab(selectedShowMode);
        });

        uiHandler.sendEmptyMessageDelayed(hideControlsMessage,3000);
        setTabZeroHighlight(true);
        setTabTwoHighlight(false);
        setTabOneHighlight(false);

        binding.mirrorContainer.setOnClickListener(v->{
            uiHandler.removeMessages(hideControlsMessage);
            showControls();
            uiHandler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
        });
        binding.controlBar.rotateButton.setOnClickListener(v->{
            AirplayMirrorLayout layout = getCurrentMirrorLayout();
            if (layout!=null){
                layout.getMirrorSurfaceView().rotate();
            }
        });

        mirrorLayouts = new ArrayList<>();
        binding.floatingCountdownText.setVisibility(View.GONE);
        initOverlay();

        binding.controlBar.vipButton.setOnClickListener(v -> {
            showGuideDialog();
        });

    }

    /**
     * Only the first child of the container is checked. It returns null when the container is
     * empty or that child is not an AirplayMirrorLayout.
     */
    public AirplayMirrorLayout getCurrentMirrorLayout(){
        if (binding.mirrorContainer.getChildCount()>0){
           View child = binding.mirrorContainer.getChildAt(0);
           if (child instanceof AirplayMirrorLayout){
               return (AirplayMirrorLayout) child;
           }
        }
        return null;
    }

    /**
     * DLNAReceiverManager posts a MirrorEvent before it opens a DLNA player that is not already
     * showing. Delivered on the main thread, the event closes this mirror screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent mirrorEvent) {
        finish();
    }

    /**
     * Time of the last Back press that showed the exit toast, used to detect a second press within
     * 2000 ms.
     */
    long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up, Down and Center show the controls and restart the 3 s hide. Left and Right only
        // restart the hide, so the panel stays up while moving between tabs. Back is always
        // consumed. When the panel is visible, Back hides it. Otherwise, presses at 0 ms and 1500
        // ms finish the activity, while presses at 0 ms and 2500 ms just show the toast again.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                showControls();
                uiHandler.removeMessages(hideControlsMessage);
                uiHandler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                showControls();
                uiHandler.removeMessages(hideControlsMessage);
                uiHandler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                showControls();
                uiHandler.removeMessages(hideControlsMessage);
                uiHandler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (binding.controlBar.controlPanel.getVisibility() == View.VISIBLE) {
                    uiHandler.removeMessages(hideControlsMessage);
                    hideControls();
                } else {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastBackPressTime > 2000) {
                        Toast.makeText(this, R.string.dlna_exit_tips, Toast.LENGTH_SHORT).show();
                        lastBackPressTime = currentTime;
                    } else {
                        finish();
                    }
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                uiHandler.removeMessages(hideControlsMessage);
                uiHandler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                uiHandler.removeMessages(hideControlsMessage);
                uiHandler.sendEmptyMessageDelayed(hideControlsMessage, 3000);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (!TextUtils.isEmpty(mirrorId)) {
            AirplayReceiverManager.getInstance().muteAudio(mirrorId);
        }
        for (AirplayMirrorLayout airplayMirrorLayout : mirrorLayouts) {
            airplayMirrorLayout.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!TextUtils.isEmpty(mirrorId)) {
            AirplayReceiverManager.getInstance().unmuteAudio(mirrorId);
        }
        for (AirplayMirrorLayout airplayMirrorLayout : mirrorLayouts) {
            airplayMirrorLayout.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        uiHandler.removeMessages(hideControlsMessage);

        EventBus.getDefault().unregister(this);
        if (hideTimer != null) hideTimer.cancel();

        AirplayReceiverManager.getInstance().closeConnection(mirrorId);
        AirplayReceiverManager.getInstance().releasePlayer();

        VipManager.INSTANCE.deleteObserver(this);
        LoginManager.getInstance().deleteObserver(this);
    }

    @Override
    public void initData() {

        isActive = true;

        EventBus.getDefault().register(this);

        setupAirplayCallbacks();
        if (SettingsManager.getInstance().getResolution()==0 && SettingsManager.getInstance().isShowAirplayCastTips()){
            SettingsManager.getInstance().setShowAirplayCastTips(false);
            Toast.makeText(this,R.string.key_cast_quality_tips,Toast.LENGTH_LONG).show();
        }

        VipManager.INSTANCE.addObserver(this);
        LoginManager.getInstance().addObserver(this);
    }

    private void prepareLayout(AirplayMirrorLayout layout) {

    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof VipManager) {
            if (VipManager.INSTANCE.isVipActive()) {
                binding.controlBar.trialLayout.setVisibility(View.GONE);
                binding.controlBar.vipButton.setVisibility(View.GONE);
                binding.floatingCountdownText.setVisibility(View.GONE);
                if (hideTimer != null)
                    hideTimer.cancel();
            }
        } else if (observable instanceof LoginManager) {
            // 观察登录状态
            if (LoginManager.getInstance().isLoggedIn()) {
                showGuideDialog();
            }
        }
    }

    /**
     * Runs on the main looper and handles only the delayed auto-hide message.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == hideControlsMessage) {
                hideControls();
            }
        }
    };
}
