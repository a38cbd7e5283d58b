/*
 * Holds the four views of the device-name input layout handed in by the implementing subclass: the
 * text field, its square host, the anchor layout and the OK text.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding type of tv_device_name_dialog_portrait (implemented by InputDialogBinding): the name
 * input and its OK button inside a square host anchored to subLeftAnchor.
 */
public abstract class InputLayoutBinding extends ViewDataBinding {
    @NonNull
    public final EditText etInput;

    @NonNull
    public final SquareLayout rootLayout;

    @NonNull
    public final RelativeLayout subLeftAnchor;

    @NonNull
    public final TextView tvOk;

    /**
     * The subclass must pass the views in the order etInput, rootLayout, subLeftAnchor, tvOk. Each
     * is stored once in a final field.
     */
    protected InputLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etInput, SquareLayout rootLayout, RelativeLayout subLeftAnchor, TextView tvOk) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etInput = etInput;
        this.rootLayout = rootLayout;
        this.subLeftAnchor = subLeftAnchor;
        this.tvOk = tvOk;
    }
}
