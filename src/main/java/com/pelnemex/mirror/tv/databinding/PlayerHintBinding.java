package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import com.pelnemex.mirror.tv.R;

/**
 * The loading hint of the video player (gplayer), shown until the first frame.
 */
public class PlayerHintBinding {
    public final View hintView;

    public PlayerHintBinding(View root) {
        hintView = root.findViewById(R.id.hint_view);
    }
}
