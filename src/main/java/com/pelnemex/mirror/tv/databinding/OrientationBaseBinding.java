/*
 * Holds the three text views of an orientation layout as public final fields; a subclass finds the
 * views and hands them over once through the constructor.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OrientationBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView autoText;
    @NonNull
    public final TextView landText;
    @NonNull
    public final TextView portText;

    /**
     * The three views are stored exactly as passed, and the other arguments go straight to
     * ViewDataBinding.
     */
    protected OrientationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     TextView autoText, TextView landText, TextView portText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoText = autoText;
        this.landText = landText;
        this.portText = portText;
    }
}
