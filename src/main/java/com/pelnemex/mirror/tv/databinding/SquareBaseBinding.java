/*
 * Holds a square container, a relative container and two text views handed in by a subclass. It is
 * like ContentSquareBinding without the frame, and it has no binding logic.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public abstract class SquareBaseBinding extends ViewDataBinding
{

    @NonNull
    public final RelativeLayout relativeContainer;
    @NonNull
    public final SquareLayout squareContainer;
    @NonNull
    public final TextView topTextView;
    @NonNull
    public final TextView bottomTextView;

    /**
     * Parameter order is square, relative, top text, bottom text. A subclass must pass its views
     * in that order.
     */
    protected SquareBaseBinding(Object obj, View view, int i, SquareLayout squarelayout, RelativeLayout relativelayout, TextView textview, TextView textview1)
    {
        super(obj, view, i);
        squareContainer = squarelayout;
        relativeContainer = relativelayout;
        topTextView = textview;
        bottomTextView = textview1;
    }
}
