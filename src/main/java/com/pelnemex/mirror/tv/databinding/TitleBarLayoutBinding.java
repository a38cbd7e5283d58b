/*
 * Holds a nested SingleTextBaseBinding for the title bar next to a RelativeLayout content area.
 * The nested value is a binding object rather than a view, so the title bar's views are reached
 * through its own fields.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final SingleTextBaseBinding titleBar;
    @NonNull
    public final RelativeLayout contentLayout;

    protected TitleBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , SingleTextBaseBinding titleBar
            , RelativeLayout contentLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
    }

}
