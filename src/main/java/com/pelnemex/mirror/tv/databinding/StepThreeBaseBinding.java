/*
 * Exposes one image view of a step layout as a public final field; a subclass finds the view and
 * passes it in along with the arguments ViewDataBinding needs.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class StepThreeBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView stepImage;

    protected StepThreeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView stepImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stepImage = stepImage;
    }
}
