/*
 * Shows a PC screen mirror on a TV by extending the VNC canvas activity with a bottom bar of three
 * scale modes, a paid-access countdown and login or VIP prompts. onCreate picks the stream quality
 * before the parent runs, binds the views, then registers for EventBus and for VipManager and
 * LoginManager notifications, all undone in onDestroy. The bottom bar slides in and hides itself 3
 * s later through hideHandler, and taps and D-pad keys restart that delay. For a non-VIP user a
 * countdown spends remainingMillis. At zero it opens the login or purchase dialog, and closing
 * that dialog with a false result while still not VIP stops mirroring and finishes.
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.mgr.LoginManager;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.mgr.VipManager;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.mirror.tv.ui.dialog.LoginGuideDialog;
import com.pelnemex.mirror.tv.ui.dialog.VipPurchaseGuideDialog;
import com.pelnemex.mirrorreceiver.vnc.activity.VncCanvasActivity;
import com.pelnemex.mirrorreceiver.vnc.service.RfbProtoService;

import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Observer receives the VipManager and LoginManager notifications handled in update, and
 * CustomAdapt supplies the screen-size basis returned by the last two methods.
 */
public class PcMirrorActivity extends VncCanvasActivity implements Observer, CustomAdapt {

    static {
        // Runs once when the class loads, before any instance exists, so every instance inflates
        // views with AppCompat vector drawables from resources enabled.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private LoginGuideDialog loginGuideDialog;
    private VipPurchaseGuideDialog vipPurchaseGuideDialog;

    private TextView fillModeLabel;
    private TextView suitModeLabel;
    private TextView equalFillModeLabel;
    private View fillBottomBar;
    private View suitBottomBar;
    private View equalFillBottomBar;
    /**
     * Holds 0 for suit, 1 for fill and 2 for equal fill, the same numbers passed to setScaleMode.
     * Its default 0 matches the suit highlight that setupViews applies first.
     */
    private int selectedMode;
    private View bottomPlayBar;
    private TextView timeLabel;
    private TextView remainingTimeLabel;

    private TextView upgradeVipLabel;
    /**
     * Starts at 30 s. Each tick writes the time left back here, and onFinish sets it to exactly 0,
     * the value both dialog callbacks test before ending the session.
     */
    private long remainingMillis = 30 * 1000L;
    private CountDownTimer countDownTimer;
    private LinearLayout remainingTimeLayout;
    /**
     * Only messages whose what equals hideMessageWhat hide the bar. Callers remove pending ones
     * before posting a new delayed one, so the bar hides 3 s after the latest action rather than
     * the first.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == hideMessageWhat) {
                hideBottomBar();
            }
        }
    };
    private final int hideMessageWhat = 2;
    private View rotateIcon;

    /**
     * Highlight state is the label colour plus the visibility of the underline view below it.
     * selectMode keeps exactly one of the three on.
     */
    private void highlightEqualFill(boolean highlight) {
        equalFillModeLabel.setTextColor(getResources().getColor(highlight ? R.color.white_text : R.color.gray_text));
        equalFillBottomBar.setVisibility(highlight ? View.VISIBLE : View.GONE);
    }

    private void highlightFill(boolean highlight) {
        fillModeLabel.setTextColor(getResources().getColor(highlight ? R.color.white_text : R.color.gray_text));
        fillBottomBar.setVisibility(highlight ? View.VISIBLE : View.GONE);
    }

    /**
     * For a non-VIP user this shows the remaining time and upgrade label and focuses that label,
     * so a centre press opens the VIP guide, then starts a new countdown from remainingMillis. For
     * a VIP it moves focus to the suit label and hides all trial controls.
     */
    private void updateVipControls() {
        if (!VipManager.INSTANCE.isVipActive()) {
            remainingTimeLayout.setVisibility(View.VISIBLE);
            upgradeVipLabel.setVisibility(View.VISIBLE);
            upgradeVipLabel.requestFocus();
            startCountDown();
        } else {
            suitModeLabel.requestFocus();
            remainingTimeLayout.setVisibility(View.GONE);
            upgradeVipLabel.setVisibility(View.GONE);
            timeLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A cast quality of 0 maps to stream quality 2, and any other setting maps to 0. Either
        // value is set before super.onCreate runs. The tip flag is cleared before the toast, so
        // the tip appears on one launch only.
        if (SettingsManager.getInstance().getCastQuality() == 0) {
            //画质提示只弹一次
            if (SettingsManager.getInstance().isShowQualityTips()) {
                SettingsManager.getInstance().setShowQualityTips(false);
                Toast.makeText(this, R.string.key_cast_quality_tips, Toast.LENGTH_LONG).show();
            }
            RfbProtoService.setQuality(2);
        } else {
            RfbProtoService.setQuality(0);
        }
        super.onCreate(bundle);

        EventBus.getDefault().register(this);
        fillModeLabel = findViewById(R.id.tv_fill);
        suitModeLabel = findViewById(R.id.tv_suit);
        equalFillModeLabel = findViewById(R.id.tv_equal_fill);
        fillBottomBar = findViewById(R.id.v_fill_bottom);
        suitBottomBar = findViewById(R.id.v_suit_bottom);
        equalFillBottomBar = findViewById(R.id.v_equal_fill_bottom);
        bottomPlayBar = findViewById(R.id.bottom_play);
        // Starting GONE lets the first showBottomBar call in setupViews pass its early return and
        // play the slide-in.
        bottomPlayBar.setVisibility(View.GONE);
        timeLabel = findViewById(R.id.tv_time);
        upgradeVipLabel = findViewById(R.id.tv_upgrade_vip);
        remainingTimeLabel = findViewById(R.id.tv_remaining_time);
        remainingTimeLayout = findViewById(R.id.ll_remaining_time);
        rotateIcon = findViewById(R.id.iv_rotate);
        rotateIcon.setVisibility(View.GONE);
        // Must follow every findViewById above, because setupViews and updateVipControls use these
        // views straight away.
        setupViews();
        // Observers are added only after the views exist, since update changes their visibility.
        VipManager.INSTANCE.addObserver(this);
        LoginManager.getInstance().addObserver(this);
    }

    /**
     * Moves focus to the chosen label and highlights only that one. A mode outside 0 to 2 changes
     * nothing.
     */
    private void selectMode(int mode) {
        if (mode == 0) {
            suitModeLabel.requestFocus();
            highlightSuit(true);
            highlightFill(false);
            highlightEqualFill(false);
        } else if (mode == 1) {
            fillModeLabel.requestFocus();
            highlightSuit(false);
            highlightFill(true);
            highlightEqualFill(false);
        } else if (mode == 2) {
            equalFillModeLabel.requestFocus();
            highlightSuit(false);
            highlightFill(false);
            highlightEqualFill(true);
        }
    }

    private void setupViews() {
        if (!VipManager.INSTANCE.isVipActive()) {
            timeLabel.setVisibility(View.VISIBLE);
        } else {
            timeLabel.setVisibility(View.GONE);
        }
        fillModeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode click applies the scale to the canvas through the inherited
                // setScaleMode first, then records and highlights the same number.
                setScaleMode(1);
                selectedMode = 1;
                selectMode(selectedMode);
            }
        });

        suitModeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScaleMode(0);
                selectedMode = 0;
                selectMode(selectedMode);
            }
        });

        equalFillModeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScaleMode(2);
                selectedMode = 2;
                selectMode(selectedMode);
            }
        });
        // The bar is shown on entry and scheduled to hide 3000 ms later.
        showBottomBar();
        hideHandler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
        highlightSuit(true);
        highlightFill(false);
        highlightEqualFill(false);
        // A tap anywhere on the mirror shows the bar again and restarts the 3 s hide delay.
        getBinding().mirrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHandler.removeMessages(hideMessageWhat);
                showBottomBar();
                hideHandler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
            }
        });
        timeLabel.setVisibility(View.GONE);
        updateVipControls();
        upgradeVipLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVipGuide();
            }
        });
    }

    private void startCountDown() {
        // Ticks every 1000 ms from whatever remains. For 75000 ms left, totalSeconds is 75, giving
        // minutes 1 and seconds 15, shown as "01:15". For 29000 ms it shows "00:29". Both time
        // labels get the same text.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                String timeText = String.format("%02d:%02d", minutes, seconds);
                remainingTimeLabel.setText(timeText);
                timeLabel.setText(timeText);
            }

            // At the end the time is pinned to 0 and the guide is shown, which gives the dismiss
            // callbacks their stop condition.
            public void onFinish() {
                remainingMillis = 0;
                remainingTimeLabel.setText("00:00");
                timeLabel.setText("00:00");
                showVipGuide();  // 弹VIP窗口
            }
        }.start();
    }

    /**
     * Packs the address, device type and password with fixed ports (video 18199, VNC 5900, audio
     * 18200) and centring. The listener is stored statically on the parent class before the
     * launch. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    public static void startMirrorActivity(Context context, String ip, int deviceType, String pwd, VncCanvasActivity.MirrorListener listener) {
        AppLogger.log("PcMirrorActivity", "startVNCActivity:ip:" + ip + ", deviceType:" + deviceType);
        Intent intent = new Intent(context, PcMirrorActivity.class);
        intent.putExtra("ip_key", ip);
        intent.putExtra("device_type_key", deviceType);
        intent.putExtra("password_key", pwd);
        intent.putExtra("h264Port", 18199);
        intent.putExtra("vncPort", 5900);
        intent.putExtra("audioPort", 18200);
        intent.putExtra("center", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VncCanvasActivity.setMirrorListener(listener);
        context.startActivity(intent);
    }

    private void highlightSuit(boolean highlight) {
        suitModeLabel.setTextColor(getResources().getColor(highlight ? R.color.white_text : R.color.gray_text));
        suitBottomBar.setVisibility(highlight ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses by state: a logged-out user gets the login dialog, a logged-in VIP just loses the
     * trial controls, and a logged-in non-VIP gets the purchase dialog. Each call builds a new
     * dialog and replaces the stored one, and the dismiss callback is attached after show.
     */
    private void showVipGuide() {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (VipManager.INSTANCE.isVipActive()) {
                remainingTimeLayout.setVisibility(View.GONE);
                upgradeVipLabel.setVisibility(View.GONE);
            } else {
                vipPurchaseGuideDialog = new VipPurchaseGuideDialog();
                vipPurchaseGuideDialog.show(getSupportFragmentManager(), "VipPurchaseGuideDialog");
                vipPurchaseGuideDialog.setDismissCallback(this::onVipGuideDismissed);
            }
        } else {
            loginGuideDialog = new LoginGuideDialog();
            loginGuideDialog.show(getSupportFragmentManager(), "LoginGuideDialog");
            loginGuideDialog.setDismissCallback(this::onLoginGuideDismissed);
        }
    }

    /**
     * Ends mirroring only when the dialog reports false, the countdown has reached 0 and VIP is
     * still inactive. Any other case leaves the session running. Null is returned as the Unit
     * result the callback type needs.
     */
    private Unit onVipGuideDismissed(Boolean isLogin) {
        if (!isLogin) {
            if (remainingMillis == 0) {
                if (!VipManager.INSTANCE.isVipActive()) {
                    stopMirror();
                    finish();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same three-part test as the purchase dialog callback, so closing the login dialog
     * after time ran out ends the session too.
     */
    private Unit onLoginGuideDismissed(Boolean isLogin) {
        if (!isLogin) {
            if (remainingMillis == 0) {
                if (!VipManager.INSTANCE.isVipActive()) {
                    stopMirror();
                    finish();
                }
            }
        }
        return null;
    }

    /**
     * Delivered on the main thread. It stops mirroring but, unlike the exit paths, does not finish
     * the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        stopMirror();
    }

    private void showBottomBar() {
        // If the bar is already visible and not sliding, nothing happens. A press while it slides
        // out shows it again.
        if (bottomPlayBar.getVisibility() == View.VISIBLE && bottomPlayBar.getAnimation() == null) {
            return;
        }
        // The floating time label is hidden while the bar shows. hideBottomBar brings it back for
        // non-VIP users.
        timeLabel.setVisibility(View.GONE);
        // Cancels a slide-out still running. That slide's end listener then finds a different
        // animation on the bar and leaves it visible.
        bottomPlayBar.clearAnimation();
        bottomPlayBar.setVisibility(View.VISIBLE);

        // Absolute units are pixels, so the bar rises from 300 px below its place to its place
        // over 300 ms.
        TranslateAnimation animin = new TranslateAnimation(
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                300.0F,
                Animation.ABSOLUTE,
                0.0F
        );
        animin.setDuration(300L);
        bottomPlayBar.startAnimation(animin);
    }

    private void hideBottomBar() {
        // A bar that is sliding out is still VISIBLE, so a second hide restarts the slide-out
        // rather than returning here.
        if (bottomPlayBar.getVisibility() == View.GONE) {
            return;
        }
        if (!VipManager.INSTANCE.isVipActive()) {
            timeLabel.setVisibility(View.VISIBLE);
        } else {
            timeLabel.setVisibility(View.GONE);
        }
        bottomPlayBar.clearAnimation();
        // The mirror of the slide-in: the bar moves from its place to 300 px below over 300 ms.
        TranslateAnimation animin = new TranslateAnimation(
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                0.0F,
                Animation.ABSOLUTE,
                300.0F
        );
        animin.setDuration(300L);
        animin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A show that cut this slide short has put its own animation on the bar.
                Animation current = bottomPlayBar.getAnimation();
                if (current != null && current != animation) return;
                // The bar turns GONE only after the slide finishes, so checks on visibility treat
                // a bar that is sliding out as still shown.
                bottomPlayBar.clearAnimation();
                bottomPlayBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomPlayBar.startAnimation(animin);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending hide and cancelling the timer keeps either one from touching views
        // or opening a dialog after destroy.
        hideHandler.removeMessages(hideMessageWhat);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        VipManager.INSTANCE.deleteObserver(this);
        LoginManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit hint.
     */
    long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first hides a visible bar. With the bar gone, a second back within 2000 ms
            // stops mirroring and finishes. For example, presses at t and t+1500 exit, but at
            // t+2500 the hint shows again and t+2500 becomes the new reference.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (bottomPlayBar.getVisibility() == View.VISIBLE) {
                    hideHandler.removeMessages(hideMessageWhat);
                    hideBottomBar();
                    return true;
                }
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(this, getString(R.string.dlna_exit_tips), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                } else {
                    stopMirror();
                    finish();
                }
                return true;
            }
            // Up, down and centre bring the bar up and restart its hide delay.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                showBottomBar();
                hideHandler.removeMessages(hideMessageWhat);
                hideHandler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
            }
            // Left and right only restart the delay without showing the bar, keeping a shown bar
            // up while focus moves between mode labels.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                hideHandler.removeMessages(hideMessageWhat);
                hideHandler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                hideHandler.removeMessages(hideMessageWhat);
                hideHandler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
            }
        }
        // Every key except back, including the D-pad keys handled above, still reaches the parent
        // activity.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A VIP change only matters when VIP is now active: the trial controls go and the
        // countdown is cancelled. A change to inactive does nothing here. The arg value is
        // ignored.
        if (o instanceof VipManager) {
            if (VipManager.INSTANCE.isVipActive()) {
                remainingTimeLayout.setVisibility(View.GONE);
                upgradeVipLabel.setVisibility(View.GONE);
                timeLabel.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        } else if (o instanceof LoginManager) {
            // After a login the guide is rerun, which either hides the trial controls for a VIP or
            // opens the purchase dialog.
            if (LoginManager.getInstance().isLoggedIn()) {
                showVipGuide();
            }
        }
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, the screen is scaled so its height counts as 540 dp.
        return 540;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

}
