/*
 * Exposes the root relative layout, two text views and a progress bar of a preparing screen as
 * public final fields, each filled once by a subclass constructor.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PlayerPreparingBaseBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView prepareText;

    /**
     * Fields are assigned by position, so a subclass must pass the views in the order rootLayout,
     * infoText, progressBar, prepareText.
     */
    protected PlayerPreparingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout rootLayout, TextView infoText, ProgressBar progressBar, TextView prepareText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.infoText = infoText;
        this.progressBar = progressBar;
        this.prepareText = prepareText;
    }

}
