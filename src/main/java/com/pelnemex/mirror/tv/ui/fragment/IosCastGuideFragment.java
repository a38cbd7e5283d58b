/*
 * Shows a QR code for starting the mirror service. onCreateView picks one of two layouts and keeps
 * its ImageView, then loadQrCode builds the image on a worker thread and posts it back to the main
 * thread. The payload is the device model JSON with the OpenService and StartMirror keys,
 * URL-encoded into the share URL's scene parameter.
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

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.QrCaptureBinding;
import com.pelnemex.mirror.tv.databinding.ThumbnailBinding;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider;
import com.pelnemex.mirror.tv.util.QrCodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IosCastGuideFragment extends Fragment {

    /**
     * Set in onCreateView before loadQrCode starts, so the posted runnable always has a view to
     * update.
     */
    private ImageView qrImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (ScreenUtil.isPortraitAllowed()) {
            ThumbnailBinding thumbnailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ios_cast_guide, container, false);
            root = thumbnailBinding.getRoot();
            qrImage = thumbnailBinding.ivThumbnail;
        }else{
            QrCaptureBinding qrCaptureBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ios_cast_guide_portrait, container, false);
            root = qrCaptureBinding.getRoot();
            qrImage = qrCaptureBinding.qrCodeImage;
        }
        loadQrCode();
        return root;
    }

    /**
     * Uses the application context throughout, so building the code does not depend on the
     * fragment still being attached. Unlike the home screen, it adds no cloud auth code.
     */
    private void loadQrCode() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject selfInfo = QrCodeUtils.createDeviceModel(GlobalApplication.getAppContext()).toJson();
                try {
                    selfInfo.put("Key", "OpenService");
                    selfInfo.put("KEY", "StartMirror");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String encodeStr = "";
                try {
                    encodeStr = URLEncoder.encode(selfInfo.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Drawn as a 140 dp square, converted to pixels for this device, with the mirror
                // logo bitmap passed in.
                Bitmap codeBitmap = QrCodeUtils.createQrCodeWithLogo(ShareUrlProvider.getUrl() + "?scene=" + encodeStr, AutoSizeUtils.dp2px(GlobalApplication.getAppContext(), 140), AutoSizeUtils.dp2px(GlobalApplication.getAppContext(), 140), BitmapFactory.decodeResource(GlobalApplication.getAppContext().getResources(), R.mipmap.logo_mirror));
                // The ImageView may only be changed on the main thread, so the finished bitmap is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        qrImage.setImageBitmap(codeBitmap);
                    }
                });
            }
        });
    }
}
