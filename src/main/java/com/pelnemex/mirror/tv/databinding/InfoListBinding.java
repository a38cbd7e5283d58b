/*
 * Stores two container layouts and six text views passed in by a subclass and exposes them as
 * public final fields. It has no binding logic of its own.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoListBinding extends ViewDataBinding
{

    @NonNull
    public final TextView fifthText;
    @NonNull
    public final LinearLayout firstContainer;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final LinearLayout secondContainer;
    @NonNull
    public final TextView sixthText;
    @NonNull
    public final TextView thirdText;

    /**
     * Arguments map by position: the two LinearLayouts go to firstContainer and secondContainer,
     * then the six TextViews go to firstText through sixthText. Reordering these parameters
     * changes which view every subclass field holds.
     */
    protected InfoListBinding(Object obj, View view, int i, LinearLayout linearlayout, LinearLayout linearlayout1, TextView textview, TextView textview1, TextView textview2, 
            TextView textview3, TextView textview4, TextView textview5)
    {
        super(obj, view, i);
        firstContainer = linearlayout;
        secondContainer = linearlayout1;
        firstText = textview;
        secondText = textview1;
        thirdText = textview2;
        fourthText = textview3;
        fifthText = textview4;
        sixthText = textview5;
    }
}
