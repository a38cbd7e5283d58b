/*
 * Holds direct references to a frame container and two text views, so code holding the binding
 * reaches them without view lookups.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameTextBinding2 extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContent;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;

    /**
     * Passes the binding component, root and observed-field count to ViewDataBinding unchanged,
     * then stores the three views a concrete subclass found in the layout.
     */
    protected FrameTextBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout frameContent
            , TextView leftText
            , TextView rightText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContent = frameContent;
        this.leftText = leftText;
        this.rightText = rightText;
    }

}
