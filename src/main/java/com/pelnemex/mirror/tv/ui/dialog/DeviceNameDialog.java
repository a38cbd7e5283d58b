/*
 * Dialog fragment that edits the device name. onCreateView picks one of two layouts and fills the
 * field from SettingsManager with the cursor at the end. It then wires OK to send the trimmed text
 * to the listener and dismiss. onStart makes the window full screen and transparent, so the
 * inflated layout alone decides where the content sits. setListener must be called before OK is
 * pressed for the name to go anywhere.
 */
package com.pelnemex.mirror.tv.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.InputLayoutBinding;
import com.pelnemex.mirror.tv.mgr.SettingsManager;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;

/**
 * Asks for a new device name. The field starts with the stored name; OK hands the trimmed text to
 * the listener (which decides whether it is a change) and closes the dialog.
 */
public class DeviceNameDialog extends DialogFragment {
    /**
     * May stay null; OK then only closes the dialog.
     */
    private DeviceNameListener listener;
    /**
     * Kept in a field so the OK click handler reads the text as it is at the moment of the click.
     */
    private EditText input;

    public void setListener(DeviceNameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root;
        View okButton;
        // When ScreenUtil.isPortraitAllowed() is true, the plain layout is inflated and its views
        // are found by id; otherwise the portrait layout is inflated through data binding.
        if (ScreenUtil.isPortraitAllowed()) {
            root = inflater.inflate(R.layout.tv_device_name_dialog, container, false);
            input = root.findViewById(R.id.et_input);
            okButton = root.findViewById(R.id.tv_ok);
        } else {
            InputLayoutBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.tv_device_name_dialog_portrait, container, false);
            root = binding.getRoot();
            input = binding.etInput;
            okButton = binding.tvOk;
            // Squares subLeftAnchor to the shorter side of rootLayout and centres it when it is a
            // direct child.
            binding.rootLayout.bindAnchor(binding.subLeftAnchor);
        }
        String name = SettingsManager.getInstance().getDeviceName();
        input.setText(name);
        // Places the cursor after the last character, so typing extends the stored name instead of
        // inserting at its start.
        input.setSelection(input.getText().length());
        okButton.setOnClickListener(v -> {
            if (listener != null) {
                // Trimming turns "  Hall TV " into "Hall TV"; a blank field yields an empty
                // string, which still reaches the listener.
                listener.onNameConfirmed(input.getText().toString().trim());
            }
            // Dismisses whether or not a listener was set.
            dismiss();
        });
        input.requestFocus();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window is
        // left alone.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // A match-parent window lets the layout, not the dialog frame, decide where its
            // content sits.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface DeviceNameListener {
        void onNameConfirmed(String deviceName);
    }
}
