/*
 * Finds the player's title bar and its title text under the given root once, in the constructor,
 * and keeps them in final fields.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.TextView;

import com.pelnemex.mirror.tv.R;

/**
 * The title bar of the video player (gplayer).
 */
public class PlayerTitleBinding {
    public final View titleBar;
    public final TextView titleText;

    public PlayerTitleBinding(View root) {
        titleBar = root.findViewById(R.id.title_bar);
        titleText = root.findViewById(R.id.title_text);
    }
}
