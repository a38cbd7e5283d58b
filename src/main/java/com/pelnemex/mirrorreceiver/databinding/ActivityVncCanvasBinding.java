package com.pelnemex.mirrorreceiver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnemex.mirrorreceiver.R;

/**
 * Views of activity_vnc_canvas that the PC mirror session uses: the root and the mirror layout
 * that holds the PC's picture.
 */
public class ActivityVncCanvasBinding {
    private final View root;
    public final FrameLayout mirrorLayout;

    private ActivityVncCanvasBinding(View root) {
        this.root = root;
        this.mirrorLayout = root.findViewById(R.id.mirror_layout);
    }

    public static ActivityVncCanvasBinding inflate(LayoutInflater inflater) {
        return new ActivityVncCanvasBinding(inflater.inflate(R.layout.activity_vnc_canvas, null, false));
    }

    public View getRoot() {
        return root;
    }
}
