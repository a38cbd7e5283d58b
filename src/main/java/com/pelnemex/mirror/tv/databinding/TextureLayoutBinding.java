/*
 * Abstract binding base that holds a TextureView, three child bindings and a RelativeLayout as
 * final public fields. Code that holds this binding reaches the views of the nested layouts
 * through controlLayout, preparingLayout and imageDisplay.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextureLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextureView textureView;
    @NonNull
    public final PlayerPreparingBaseBinding preparingLayout;
    @NonNull
    public final PlayerControlBinding controlLayout;
    @NonNull
    public final ImageDisplayBinding imageDisplay;
    @NonNull
    public final RelativeLayout rootLayout;

    protected TextureLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , TextureView textureView
            , PlayerPreparingBaseBinding preparingLayout
            , PlayerControlBinding controlLayout
            , ImageDisplayBinding imageDisplay
            , RelativeLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textureView = textureView;
        this.preparingLayout = preparingLayout;
        this.controlLayout = controlLayout;
        this.imageDisplay = imageDisplay;
        this.rootLayout = rootLayout;
    }
}
