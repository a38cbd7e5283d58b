/*
 * Declares the typed view fields and the two bindable variables for the fragment_normal_portrait
 * layout, and provides static factories to create a binding from it. Its inflate and bind
 * overloads either use the default binding component or take one as a parameter, and hand the
 * layout id to ViewDataBinding, which builds the concrete binding that is then cast to this type.
 * Subclasses supply setModel and setPresenter, which store mModel and mPresenter, while the
 * getters here only read them.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

/**
 * Subclasses must pass every view to the constructor and implement both setters.
 */
public abstract class FragmentNormalPortraitBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivArrow1;
    @NonNull
    public final ImageView ivArrow3;
    @NonNull
    public final ImageView ivArrow4;
    @NonNull
    public final ImageView ivArrow5;
    @NonNull
    public final ImageView ivArrow6;
    /**
     * Parent container of the fragment's rows.
     */
    @NonNull
    public final LinearLayout llNormalFragment;
    /**
     * Shown for a successful reset.
     */
    @NonNull
    public final LinearLayout llResetSuccess;
    @NonNull
    public final RelativeLayout rlApDpi;
    @NonNull
    public final RelativeLayout rlDeviceName;
    @NonNull
    public final RelativeLayout rlMirrorMode;
    @NonNull
    public final RelativeLayout rlOrientation;
    @NonNull
    public final RelativeLayout rlReset;
    @NonNull
    public final RelativeLayout rlStart;
    @NonNull
    public final TextView tvDeviceName;
    // variables
    @Bindable
    protected com.pelnemex.mirror.tv.viewmodel.livedata.NormalFragmentModel mModel;
    @Bindable
    protected com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter mPresenter;

    /**
     * _localFieldCount is the number of observable fields that the superclass must track for this
     * binding.
     */
    protected FragmentNormalPortraitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivArrow, ImageView ivArrow1, ImageView ivArrow3, ImageView ivArrow4
        , ImageView ivArrow5, ImageView ivArrow6, LinearLayout llNormalFragment
        , LinearLayout llResetSuccess, RelativeLayout rlApDpi, RelativeLayout rlDeviceName
        , RelativeLayout rlMirrorMode, RelativeLayout rlOrientation, RelativeLayout rlReset
        , RelativeLayout rlStart, TextView tvDeviceName) {
        // The superclass is set up before the view references are stored, so they are assigned
        // only after it exists.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivArrow = ivArrow;
        this.ivArrow1 = ivArrow1;
        this.ivArrow3 = ivArrow3;
        this.ivArrow4 = ivArrow4;
        this.ivArrow5 = ivArrow5;
        this.ivArrow6 = ivArrow6;
        this.llNormalFragment = llNormalFragment;
        this.llResetSuccess = llResetSuccess;
        this.rlApDpi = rlApDpi;
        this.rlDeviceName = rlDeviceName;
        this.rlMirrorMode = rlMirrorMode;
        this.rlOrientation = rlOrientation;
        this.rlReset = rlReset;
        this.rlStart = rlStart;
        this.tvDeviceName = tvDeviceName;
    }
    /**
     * Subclasses are expected to store the value and schedule a rebind.
     */
    public abstract void setModel(@Nullable com.pelnemex.mirror.tv.viewmodel.livedata.NormalFragmentModel Model);
    public abstract void setPresenter(@Nullable com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter Presenter);
    /**
     * Returns the last model given to setModel, or null if none has been set.
     */
    @Nullable
    public com.pelnemex.mirror.tv.viewmodel.livedata.NormalFragmentModel getModel() {
        return mModel;
    }
    @Nullable
    public com.pelnemex.mirror.tv.ui.fragment.NormalFragment.Presenter getPresenter() {
        return mPresenter;
    }
    @NonNull
    public static FragmentNormalPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentNormalPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout under root, attaching it only when attachToRoot is true, and builds
        // its binding.
        return (FragmentNormalPortraitBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_normal_portrait, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentNormalPortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentNormalPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentNormalPortraitBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_normal_portrait,
                null, false, component);
    }
    /**
     * Binds a view that has already been inflated from this layout, using the default component.
     */
    public static FragmentNormalPortraitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNormalPortraitBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding class to create for this view.
        return (FragmentNormalPortraitBinding)bind(component, view, R.layout.fragment_normal_portrait);
    }
}
