package com.pelnemex.mirror.tv.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.mirror.tv.R;

/**
 * "Contact us" outside the zh_CN locale: the support address as text (R.string.key_contact_email,
 * the address the about page's log feedback is sent for). Back closes it.
 */
public class ContactUsEmailDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_main_contact_us_email_dialog, container, false);
    }
}
