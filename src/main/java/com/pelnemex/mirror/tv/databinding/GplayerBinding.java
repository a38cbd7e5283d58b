/*
 * Holds the views of the video player screen, found by id under the given root when the binding is
 * built. Besides the container and the TextureView, it builds three plain helpers for the title,
 * hint and controls, and each one searches the same root for its own ids.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout gplayer, the DLNA video player's screen.
 */
public abstract class GplayerBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout videoContainer;
    @NonNull
    public final TextureView textureView;
    @NonNull
    public final PlayerTitleBinding titleBinding;
    @NonNull
    public final PlayerHintBinding hintBinding;
    @NonNull
    public final PlayerControlBinding controls;

    protected GplayerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        videoContainer = root.findViewById(com.pelnemex.mirror.tv.R.id.video_container);
        textureView = root.findViewById(com.pelnemex.mirror.tv.R.id.texture_view);
        // Each helper gets the whole root rather than a sub-view, so its ids are looked up across
        // the full player layout.
        titleBinding = new PlayerTitleBinding(root);
        hintBinding = new PlayerHintBinding(root);
        controls = new PlayerControlBinding(root);
    }
}
