/*
 * Exposes the views of a video selection layout as public final fields: a content frame, a square
 * root, a left anchor and two option text views. Subclasses locate the views and pass them in once
 * through the constructor.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public abstract class VideoSelectBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final SquareLayout rootLayout;
    @NonNull
    public final RelativeLayout leftAnchor;
    @NonNull
    public final TextView normalVideoText;
    @NonNull
    public final TextView otherVideoText;

    /**
     * Parameter order differs from field order: the frame comes first, then the root, the anchor,
     * and the normal and other video texts.
     */
    protected VideoSelectBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout flContent, SquareLayout rootLayout, RelativeLayout leftAnchorLayout
            , TextView normalVideoText, TextView otherVideoText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = flContent;
        this.rootLayout = rootLayout;
        this.leftAnchor = leftAnchorLayout;
        this.normalVideoText = normalVideoText;
        this.otherVideoText = otherVideoText;
    }
}
