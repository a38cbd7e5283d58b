/*
 * Shows a full-screen dialog where the user picks landscape, portrait or auto display mode, by
 * D-pad focus or by click. onCreateView registers the fragment on the EventBus and inflates one of
 * two layouts, chosen by ScreenUtil.isPortraitAllowed. initViews then wires the three options and
 * highlights and focuses the one that matches the stored mode. A click stores the new mode, passes
 * a portrait flag to both receiver managers, tells the listener whether anything changed, and
 * dismisses the dialog. Any MirrorEvent posted on the bus also dismisses it, and onDestroy
 * unregisters it from the bus.
 */
package com.pelnemex.mirror.tv.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.OrientationBaseBinding;
import com.pelnemex.mirror.tv.databinding.SquareLayoutBinding2;
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager;
import com.pelnemex.mirror.tv.mgr.AmcastManager;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks and focus changes for all three option views itself, so each view needs only
 * `this` as its listener.
 */
public class OrientationDialog extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Set in onCreateView before initViews runs, because initViews looks up every option through
     * it.
     */
    View rootView;

    private void initViews() {
        TextView tvLand = rootView.findViewById(R.id.tv_land);
        TextView tvPort = rootView.findViewById(R.id.tv_port);
        TextView tv_auto = rootView.findViewById(R.id.tv_auto);

        tvLand.setOnClickListener(this);
        tvLand.setOnFocusChangeListener(this);

        tvPort.setOnClickListener(this);
        tvPort.setOnFocusChangeListener(this);

        tv_auto.setOnClickListener(this);
        tv_auto.setOnFocusChangeListener(this);
        // Read again here so the highlight always reflects the stored value, not a value cached in
        // the dialog.
        int mode = SettingsManager.getInstance().getShowMode();

        // 1: portrait, 2: auto, anything else: landscape
        switch (mode) {
            case 1:
                tvPort.setTextColor(getResources().getColor(R.color.dominantColor));
                // Gives the current mode the initial D-pad focus, so pressing select at once keeps
                // the same mode.
                tvPort.requestFocus();
                break;
            case 2:
                tv_auto.setTextColor(getResources().getColor(R.color.dominantColor));
                tv_auto.requestFocus();
                break;
            default:
                tvLand.setTextColor(getResources().getColor(R.color.dominantColor));
                tvLand.requestFocus();
        }

    }

    /**
     * Runs from onActivityCreated, once the dialog and its window exist; it dereferences
     * getDialog() without a null check.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // A transparent background with zero decor padding lets the inflated layout draw edge to
        // edge.
        window.setBackgroundDrawable(new ColorDrawable(0));


        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);

        // MATCH_PARENT in both directions stretches the window over the whole screen, matching the
        // fullscreen theme set in onCreate.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancelable, so the back key closes the dialog without choosing, and the listener is not
        // called.
        setCancelable(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWindow();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fullscreen theme with no title bar, so the dialog has no system title above the
        // layout.
        setStyle(STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onClick(View view) {

        // Landscape is stored as mode 0.
        if (view.getId() == R.id.tv_land) {
            int mode = SettingsManager.getInstance().getShowMode();
            // Writes the setting only on a real change. For example, with stored mode 2, a click
            // here saves 0, sets portrait false on both managers and reports changed=true. With
            // stored mode 0 nothing is written and the listener gets false.
            if (mode != 0) {
                // change setting
                SettingsManager.getInstance().setShowMode(0);
                AirplayReceiverManager.getInstance().setPortrait(false);
                AmcastManager.getInstance().setPortrait(false);

            }
            if (listener != null) {
                listener.onOrientationSelected(mode != 0);
            }
        } else if (view.getId() == R.id.tv_port) {
            int mode = SettingsManager.getInstance().getShowMode();
            if (mode != 1) {
                // change setting
                SettingsManager.getInstance().setShowMode(1);
                // The flag passed on is the inverse of hasPortraitFeature: a device with the
                // feature gets false, and one without gets true.
                AirplayReceiverManager.getInstance().setPortrait(!ScreenUtil.hasPortraitFeature());
                AmcastManager.getInstance().setPortrait(!ScreenUtil.hasPortraitFeature());

            }
            if (listener != null) {
                listener.onOrientationSelected(mode != 1);
            }
        } else if (view.getId() == R.id.tv_auto) {
            int mode = SettingsManager.getInstance().getShowMode();
            if (mode != 2) {
                // change setting
                SettingsManager.getInstance().setShowMode(2);
                // Auto mode (2) sends the same portrait=false as landscape; only the stored mode
                // differs.
                AirplayReceiverManager.getInstance().setPortrait(false);
                AmcastManager.getInstance().setPortrait(false);

            }
            if (listener != null) {
                listener.onOrientationSelected(mode != 2);
            }
        }
        // Runs after every click, including ids outside the three branches, so one press always
        // closes the dialog.
        dismiss();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //注册
        EventBus.getDefault().register(this);

        // The portrait-allowed case uses dialog_orientation. Otherwise the square portrait layout
        // is used, and its square container is anchored to subLeftAnchor.
        if (ScreenUtil.isPortraitAllowed()) {
            OrientationBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_orientation, container, false);
            rootView = binding.getRoot();
        } else {
            SquareLayoutBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.dialog_orientation_port, container, false);
            rootView = binding.getRoot();
            binding.squareLayout.bindAnchor(binding.subLeftAnchor);
        }

        initViews();
        return rootView;
    }

    /**
     * Unregisters here to pair with the registration in onCreateView, so the bus stops delivering
     * events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        //取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d("onFocusChange", "hasFocus:" + hasFocus);
        // Gaining focus paints the option in dominantColor and losing it paints it black, so the
        // highlight set in initViews moves as the D-pad moves.
        if (hasFocus) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.dominantColor));
        } else {
            ((TextView) view).setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * May stay null; onClick checks it before every call.
     */
    OnOrientationSelectedListener listener;

    public void setOnOrientationSelectedListener(OnOrientationSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Delivered on the main thread, so dismiss() runs there; the event's contents are not
     * examined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        dismiss();
    }

    /**
     * `changed` is true only when the clicked mode differed from the stored one.
     */
    public interface OnOrientationSelectedListener {
        void onOrientationSelected(boolean changed);
    }
}
