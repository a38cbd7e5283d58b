/*
 * Abstract binding base that exposes three LinearLayouts and a title TextView as final public
 * fields, set once by a concrete subclass.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeLayoutTextBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @Nullable
    public final LinearLayout thirdLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Only localFieldCount and the root go to ViewDataBinding; the four views are simply stored.
     */
    protected ThreeLayoutTextBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout firstLayout
            , LinearLayout secondLayout
            , LinearLayout thirdLayout
            , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.titleText = titleText;
    }
}
