package com.pelnemex.mirror.tv.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.util.QrCodeUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * "Contact us" for the zh_CN locale: a QR code a phone scans to write to the support address
 * (mailto:R.string.key_contact_email), with the address below it. Back closes it.
 */
public class ContactUsDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tv_main_contact_us_dialog, container, false);
        int size = AutoSizeUtils.dp2px(requireContext(), 140);
        Bitmap qr = QrCodeUtils.createQrCode("mailto:" + getString(R.string.key_contact_email), size, size);
        ((ImageView) root.findViewById(R.id.iv_qr_code)).setImageBitmap(qr);
        return root;
    }
}
