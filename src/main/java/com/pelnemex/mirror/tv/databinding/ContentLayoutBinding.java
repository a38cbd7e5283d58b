/*
 * Declares the view references and the bindable status value for a layout with top, middle and
 * bottom sections, a content area, a square container, an action area and two text lines. A
 * subclass fills the fields from the inflated views and does the actual binding.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;
import com.pelnemex.mirror.tv.viewmodel.livedata.DisplayInfo;

public abstract class ContentLayoutBinding extends ViewDataBinding {

    /**
     * Marked bindable, but this class has no setter, so only subclasses write it.
     */
    @Bindable
    protected DisplayInfo mStatus;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout middleLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final SquareLayout squareLayout;
    @NonNull
    public final RelativeLayout actionLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    protected ContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout topLayout
        , LinearLayout middleLayout
        , LinearLayout bottomLayout
        , RelativeLayout contentLayout
        , SquareLayout squareLayout
        , RelativeLayout actionLayout
        , TextView titleText
        , TextView subtitleText
    ) {
        // _localFieldCount sizes the superclass's tracking of observable fields. The views are
        // stored only after that constructor returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.squareLayout = squareLayout;
        this.actionLayout = actionLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
