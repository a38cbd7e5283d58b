/*
 * Holds a frame layout and two text views for a binding subclass to supply through the
 * constructor, which also passes the local field count to ViewDataBinding; each field is final and
 * set once.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameTextBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    protected FrameTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameLayout, TextView firstText, TextView secondText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
