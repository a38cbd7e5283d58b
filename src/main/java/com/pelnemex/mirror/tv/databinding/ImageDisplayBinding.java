/*
 * Holds the text, image and relative-layout views of an image display layout as public final
 * fields for a binding subclass. The subclass finds the views and passes them to the constructor,
 * along with the component, root and observed-field count that go to ViewDataBinding.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageDisplayBinding extends ViewDataBinding {
    @NonNull
    public final TextView appNameText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RelativeLayout relativeLayout;

    protected ImageDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, RelativeLayout relativeLayout, TextView appName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.appNameText = appName;
    }
}
