/*
 * Dialog fragment that inflates the about layout and fills its version text from the package's
 * installed version name. If the lookup fails, or versionName is null, the format string receives
 * an empty string, so the text never shows "null".
 */
package com.pelnemex.mirror.tv.ui.dialog;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.mirror.tv.R;

/**
 * "About the product": the app's name and its installed version. Back closes it.
 */
public class AboutDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is dropped.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing the container with attach false keeps layout params relative to it while leaving
        // the attaching to DialogFragment.
        View root = inflater.inflate(R.layout.tv_about_dialog, container, false);
        String version = "";
        try {
            // Looks up this app's own package with flags 0, so only the basic package info,
            // including versionName, is needed.
            version = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // our own package is always installed
        }
        ((TextView) root.findViewById(R.id.tv_version))
                .setText(getString(R.string.key_about_version, version == null ? "" : version));
        return root;
    }
}
