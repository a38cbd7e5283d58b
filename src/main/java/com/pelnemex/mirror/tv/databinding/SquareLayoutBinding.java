/*
 * Exposes a screen's icon, two side panels, a SquareLayout container, an outer RelativeLayout and
 * a label as public final fields, so code holding the binding reaches them directly. A concrete
 * subclass finds the views and passes them to the protected constructor. That constructor hands
 * the component, root and observed-field count to ViewDataBinding and then only stores the views.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

public abstract class SquareLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final SquareLayout squareContainer;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView label;

    protected SquareLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView iconView
            , LinearLayout leftPanel
            , LinearLayout rightPanel
            , SquareLayout squareContainer
            , RelativeLayout container
            , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.squareContainer = squareContainer;
        this.container = container;
        this.label = label;
    }

}
