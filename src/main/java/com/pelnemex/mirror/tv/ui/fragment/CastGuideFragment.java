/*
 * Shows a QR code that carries this device's model as JSON. onCreateView inflates one of two
 * layouts and keeps its image view. loadQrCode then builds the bitmap on a ThreadManager worker
 * and posts it to the main thread for display.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.BaseQrCodeBinding;
import com.pelnemex.mirror.tv.databinding.ImageLinearBinding;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider;
import com.pelnemex.mirror.tv.util.QrCodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android 投屏引导
 *
 */
public class CastGuideFragment extends Fragment {

    /**
     * Set in onCreateView before loadQrCode starts, so the posted runnable has a target.
     */
    private ImageView qrImage;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        View view;
        // As on the About screen, true selects fragment_android_cast_guide and false selects the
        // portrait layout; both expose qrCodeImage.
        if (ScreenUtil.isPortraitAllowed()) {
            BaseQrCodeBinding contentBaseQrCodeBinding =
                    DataBindingUtil.inflate(
                            inflater, R.layout.fragment_android_cast_guide, container, false);
            view = contentBaseQrCodeBinding.getRoot();
            qrImage = contentBaseQrCodeBinding.qrCodeImage;
        } else {
            ImageLinearBinding portraitBinding =
                    DataBindingUtil.inflate(inflater, R.layout.fragment_android_cast_guide_portrait, container, false);
            view = portraitBinding.getRoot();
            qrImage = portraitBinding.qrCodeImage;
        }
        loadQrCode();
        return view;
    }

    private void loadQrCode() {
        com.pelnemex.common.Thread.ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject resultJson = QrCodeUtils.createDeviceModel(GlobalApplication.getAppContext()).toJson();
                try {
                    // JSON keys are case-sensitive, so "Key" and "KEY" are two separate entries
                    // added to the device model.
                    resultJson.put("Key", "OpenService");
                    resultJson.put("KEY", "StartMirror");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String param = "";
                try {
                    // The whole JSON is URL-encoded so it can travel as the scene query parameter.
                    // Java always supports UTF-8, so param is not left empty in practice.
                    param = URLEncoder.encode(resultJson.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The QR bitmap is 140 dp square, converted to pixels for the current screen, with
                // the logo_mirror bitmap passed in as its logo.
                final Bitmap qrBitmap = QrCodeUtils.createQrCodeWithLogo(
                        ShareUrlProvider.getQrCodeUrl() + "?scene=" + param,
                        AutoSizeUtils.dp2px(GlobalApplication.getAppContext(), 140),
                        AutoSizeUtils.dp2px(GlobalApplication.getAppContext(), 140),
                        BitmapFactory.decodeResource(GlobalApplication.getAppContext().getResources(), R.mipmap.logo_mirror));
                // Image views may only be changed on the main thread, so the finished bitmap is
                // handed back through a main-looper Handler.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        qrImage.setImageBitmap(qrBitmap);
                    }
                });
            }
        });
    }
}
