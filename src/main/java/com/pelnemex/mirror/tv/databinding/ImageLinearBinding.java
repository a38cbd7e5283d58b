/*
 * Abstract binding base that exposes one ImageView and two LinearLayouts as final public fields. A
 * concrete subclass finds the views and passes them in, so the references never change after
 * construction.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageLinearBinding extends ViewDataBinding {
    @NonNull
    public final ImageView qrCodeImage;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;

    protected ImageLinearBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView qrCodeImage
            , LinearLayout leftLayout
            , LinearLayout rightLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.qrCodeImage = qrCodeImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }
}
