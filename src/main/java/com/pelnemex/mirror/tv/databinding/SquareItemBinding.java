/*
 * Holds two side linear layouts, a SquareLayout, a content RelativeLayout and its text view for a
 * subclass binding to supply. Each field is final and set once, so a subclass must pass the views
 * in constructor order, and the local field count goes straight to ViewDataBinding.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public abstract class SquareItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final SquareLayout squareLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView contentText;

    protected SquareItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout leftLayout, LinearLayout rightLayout, SquareLayout squareLayout
        , RelativeLayout contentLayout, TextView contentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.squareLayout = squareLayout;
        this.contentLayout = contentLayout;
        this.contentText = contentText;
    }

}
