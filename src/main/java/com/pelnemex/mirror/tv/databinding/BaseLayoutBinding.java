/*
 * Declares an abstract data-binding base that holds six final, non-null view references (frame,
 * linear, relative and square containers and two text views), which a subclass supplies once in
 * its constructor so each view stays fixed for the binding's life.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseLayoutBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final android.widget.LinearLayout infoLayout;
    @NonNull
    public final com.pelnemex.mirror.tv.ui.widget.SquareLayout squareLayout;
    @NonNull
    public final android.widget.RelativeLayout relativeLayout;
    @NonNull
    public final android.widget.TextView firstTextView;
    @NonNull
    public final android.widget.TextView secondTextView;

    protected BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout frameContainer
        , android.widget.LinearLayout infoLayout
        , com.pelnemex.mirror.tv.ui.widget.SquareLayout squareLayout
        , android.widget.RelativeLayout relativeLayout
        , android.widget.TextView firstTextView
        , android.widget.TextView secondTextView
    ) {
        // The library base class gets the component, root and local field count first. Each view
        // argument is then stored in the field of the same name, with no check or copy.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.infoLayout = infoLayout;
        this.squareLayout = squareLayout;
        this.relativeLayout = relativeLayout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

}
