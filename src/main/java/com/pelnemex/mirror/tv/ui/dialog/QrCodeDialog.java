/*
 * Shows a full-screen, cancelable dialog with a QR code bitmap that is handed in through
 * setQrBitmap. onCreateView registers the fragment on the EventBus, inflates one of two layouts by
 * ScreenUtil.isPortraitAllowed, takes that layout's image view and displays the bitmap. Any
 * MirrorEvent dismisses the dialog, and onDestroy unregisters it from the bus.
 */
package com.pelnemex.mirror.tv.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.QrTitleBaseBinding;
import com.pelnemex.mirror.tv.databinding.SquareQrBinding;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrCodeDialog extends DialogFragment {
    private ImageView qrImageView;
    /**
     * Must be set before onCreateView runs, because the image is applied only there.
     */
    private Bitmap qrBitmap;

    // 显示二维码图片
    private void showQrCode() {
        // A null bitmap leaves the image view as the layout defines it.
        if (qrBitmap != null) {
            qrImageView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Runs from onActivityCreated and dereferences getDialog() without a null check. It makes the
     * window transparent, removes padding and fills the screen.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));


        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancelable, so back closes the QR code.
        setCancelable(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWindow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView;
        //注册
        EventBus.getDefault().register(this);

        // The landscape layout takes the image directly. The portrait layout also anchors its
        // square container to subLeftAnchor.
        if (ScreenUtil.isPortraitAllowed()) {
            QrTitleBaseBinding binding = DataBindingUtil.
                    inflate(inflater, R.layout.dialog_qrcode, container, false);
            rootView = binding.getRoot();
            qrImageView = binding.qrCodeImage;
        } else {
            SquareQrBinding binding = DataBindingUtil.
                    inflate(inflater, R.layout.dialog_qrcode_portrait, container, false);
            rootView = binding.getRoot();
            binding.squareContainer.bindAnchor(binding.subLeftAnchor);
            qrImageView = binding.qrCodeImage;
        }
        showQrCode();
        return rootView;
    }

    /**
     * Pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        //取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Does not refresh a view that already exists; a new bitmap shows only after the view is
     * created again.
     */
    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }


    /**
     * Any mirror event closes the dialog on the main thread; the event's contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        dismiss();
    }
}
