/*
 * Shows a QR code that encodes a share URL carrying this device's description. onCreateView
 * inflates one of two layouts, keeps its QR ImageView, and starts loadQrCode. The code is built on
 * a ThreadManager worker, and the finished bitmap is posted to the main looper. The image
 * therefore appears some time after the view is returned.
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
import com.pelnemex.mirror.tv.databinding.CaptureBaseBinding;
import com.pelnemex.mirror.tv.databinding.QrDownloadBinding;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider;
import com.pelnemex.mirror.tv.util.QrCodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherVideoCastGuideFragment extends Fragment {
    private ImageView guideImage; // 二维码展示图片


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (ScreenUtil.isPortraitAllowed()) {
            // Both layouts expose the image as qrCodeImage; the portrait-allowed case uses the
            // layout without the portrait suffix.
            CaptureBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_other_video_cast_guide, container, false);
            view = binding.getRoot();
            guideImage = binding.qrCodeImage;
        } else {
            QrDownloadBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_other_video_cast_guide_portrait, container, false);
            view = binding.getRoot();
            guideImage = binding.qrCodeImage;
        }
        loadQrCode();
        return view;
    }

    /**
     * JSON building, logo decoding and bitmap creation run off the main thread. Only
     * setImageBitmap runs on it, because views may be touched only there.
     */
    private void loadQrCode() {
        // --- 异步二维码生成 ---
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The device model from QrCodeUtils is turned into JSON, and two fixed entries are
                // added. JSON keys are case-sensitive, so "Key" and "KEY" are separate fields.
                JSONObject deviceObj = QrCodeUtils.createDeviceModel(GlobalApplication.getAppContext()).toJson();
                // A JSONException is only printed, and the object is then encoded without the
                // missing entries.
                try {
                    deviceObj.put("Key", "OpenService");
                    deviceObj.put("KEY", "StartMirror");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // URL-encoding makes the JSON usable as a query value; braces, quotes and colons
                // become percent escapes. If encoding fails, the value is left empty and the URL
                // is still built.
                String scene = "";
                try {
                    scene = URLEncoder.encode(deviceObj.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String downloadUrl = ShareUrlProvider.getShareUrl() + "?scene=" + scene;
                // Width and height are both 140 dp converted to pixels through AutoSizeUtils, so
                // the code stays square and follows the screen adaptation. The app's logo bitmap
                // is passed in as well.
                final Bitmap qrBitmap = QrCodeUtils.createQrCodeWithLogo(
                        downloadUrl,
                        AutoSizeUtils.dp2px(GlobalApplication.getAppContext(), 140),
                        AutoSizeUtils.dp2px(GlobalApplication.getAppContext(), 140),
                        BitmapFactory.decodeResource(GlobalApplication.getAppContext().getResources(), R.mipmap.logo_mirror));

                // 回到主线程更新UI
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread and sets the bitmap on the view captured in
                        // onCreateView.
                        guideImage.setImageBitmap(qrBitmap);
                    }
                });
            }
        });


    }
}
