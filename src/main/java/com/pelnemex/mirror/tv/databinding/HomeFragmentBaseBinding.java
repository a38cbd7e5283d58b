/*
 * Holds the views of a home screen layout: three anchor views, a horizontal scroll view, six image
 * views, seven item layouts and two texts. It also holds two bindable variables, an AppItem and a
 * ClickHandler, that a subclass turns into view state. HomeFragmentBinding2 is such a subclass:
 * its setters write viewData and clickHandler, and its executeBindings reads them. Each view field
 * is final and assigned once in the constructor.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.fragment.ClickHandler;
import com.pelnemex.mirror.tv.viewmodel.livedata.AppItem;

public abstract class HomeFragmentBaseBinding extends ViewDataBinding {
    @NonNull
    public final View anchorLeft;
    @NonNull
    public final View anchorRight;
    @NonNull
    public final View anchorRightHuawei;
    @NonNull
    public final HorizontalScrollView scrollView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView iconSecondView;
    @NonNull
    public final ImageView iconThirdView;
    @NonNull
    public final ImageView setButton;
    @NonNull
    public final ImageView setHuaweiButton;
    @NonNull
    public final ImageView icon1View;
    @NonNull
    public final RelativeLayout itemLayoutOne;
    @NonNull
    public final RelativeLayout itemLayoutTwo;
    @NonNull
    public final RelativeLayout itemLayoutThree;
    @NonNull
    public final RelativeLayout itemLayoutFour;
    @NonNull
    public final RelativeLayout itemLayoutFive;
    @NonNull
    public final RelativeLayout itemLayoutSix;
    @NonNull
    public final RelativeLayout itemLayoutSeven;
    @NonNull
    public final TextView codeTitle;
    @NonNull
    public final TextView titleText;
    /**
     * Protected so the subclass setters and executeBindings can reach it; a null value leads
     * HomeFragmentBinding2 to pass a null bitmap and title to its views.
     */
    @Bindable
    protected AppItem viewData;
    /**
     * When null, HomeFragmentBinding2 attaches no click listener to its item layouts.
     */
    @Bindable
    protected ClickHandler clickHandler;

    /**
     * Parameter order is the contract with subclasses. HomeFragmentBinding2 passes its mapped
     * views in exactly this order, so swapping two views of the same type would still compile but
     * bind the wrong view.
     */
    protected HomeFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View anchorLeft, View anchorRight, View anchorRightHuawei, HorizontalScrollView scrollView
        , ImageView iconView, ImageView iconSecondView, ImageView iconThirdView, ImageView setButton
        , ImageView setHuaweiButton, ImageView icon1View, RelativeLayout itemLayoutOne
        , RelativeLayout itemLayoutTwo, RelativeLayout itemLayoutThree, RelativeLayout itemLayoutFour
        , RelativeLayout itemLayoutFive, RelativeLayout itemLayoutSix, RelativeLayout itemLayoutSeven
        , TextView codeTitle, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anchorLeft = anchorLeft;
        this.anchorRight = anchorRight;
        this.anchorRightHuawei = anchorRightHuawei;
        this.scrollView = scrollView;
        this.iconView = iconView;
        this.iconSecondView = iconSecondView;
        this.iconThirdView = iconThirdView;
        this.setButton = setButton;
        this.setHuaweiButton = setHuaweiButton;
        this.icon1View = icon1View;
        this.itemLayoutOne = itemLayoutOne;
        this.itemLayoutTwo = itemLayoutTwo;
        this.itemLayoutThree = itemLayoutThree;
        this.itemLayoutFour = itemLayoutFour;
        this.itemLayoutFive = itemLayoutFive;
        this.itemLayoutSix = itemLayoutSix;
        this.itemLayoutSeven = itemLayoutSeven;
        this.codeTitle = codeTitle;
        this.titleText = titleText;
    }
}
