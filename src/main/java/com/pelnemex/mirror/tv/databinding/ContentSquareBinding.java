/*
 * Holds the views of a square content layout: a frame, a square container, a relative container
 * and two text views. Subclasses find these views and pass them in; this class adds no binding
 * logic.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public abstract class ContentSquareBinding extends ViewDataBinding
{

    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final RelativeLayout relativeContainer;
    @NonNull
    public final SquareLayout squareContainer;
    @NonNull
    public final TextView topTextView;
    @NonNull
    public final TextView bottomTextView;

    /**
     * Parameter order is frame, square, relative, top text, bottom text. Each value is assigned by
     * name, so callers must follow this order. The int goes straight to ViewDataBinding.
     */
    protected ContentSquareBinding(Object obj, View view, int i, FrameLayout framelayout, SquareLayout squarelayout, RelativeLayout relativelayout, TextView textview, TextView textview1)
    {
        super(obj, view, i);
        frameContainer = framelayout;
        squareContainer = squarelayout;
        relativeContainer = relativelayout;
        topTextView = textview;
        bottomTextView = textview1;
    }
}
