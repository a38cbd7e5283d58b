/*
 * Abstract binding base that exposes one LinearLayout, passed in by a concrete subclass and fixed
 * for the binding's life; the root view and local field count go straight to ViewDataBinding.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    protected LinearLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
