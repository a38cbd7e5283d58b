/*
 * Declares an abstract data-binding base holding an image view and two linear layouts, stored once
 * in final fields by the constructor for subclasses that map them from an inflated layout.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseQrCodeBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView qrCodeImage;
    @NonNull
    public final android.widget.LinearLayout containerLayout;
    @NonNull
    public final android.widget.LinearLayout infoLayout;

    protected BaseQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView qrCodeImage
        , android.widget.LinearLayout containerLayout
        , android.widget.LinearLayout infoLayout
    ) {
        // Java requires this call first, so the view fields are assigned only after
        // ViewDataBinding has been set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.qrCodeImage = qrCodeImage;
        this.containerLayout = containerLayout;
        this.infoLayout = infoLayout;
    }

}
