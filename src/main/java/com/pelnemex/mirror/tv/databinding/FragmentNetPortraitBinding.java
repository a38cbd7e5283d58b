/*
 * Declares the views and variables of a binding for the portrait network-check layout, plus the
 * static ways to get one. The inflate overloads build fragment_net_portrait from a LayoutInflater,
 * and the bind overloads attach to a view that was already inflated from that layout. Nine views
 * arrive through the constructor and stay fixed for the binding's life. The model and presenter
 * sit in @Bindable fields whose setters are left to a subclass and whose getters read the fields
 * directly.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.fragment.NetFragment;
import com.pelnemex.mirror.tv.viewmodel.livedata.NetFragmentModel;

public abstract class FragmentNetPortraitBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final RelativeLayout llNetFragment;

    @NonNull
    public final ProgressBar pbCheck;

    @NonNull
    public final TextView tvAllState;

    @NonNull
    public final TextView tvContactUs;

    @NonNull
    public final TextView tvDeviceInfoTitle;

    @NonNull
    public final TextView tvMacTitle;

    @NonNull
    public final TextView tvNetPing;

    @NonNull
    public final TextView tvPortTitle;

    @NonNull
    public final TextView tvResolutionTitle;

    /**
     * getModel returns this field as is; nothing in this class assigns it, so it stays null until
     * a subclass does.
     */
    @Bindable
    protected NetFragmentModel mModel;

    @Bindable
    protected NetFragment.Presenter mPresenter;

    /**
     * The views are stored as given, with no checks; _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected FragmentNetPortraitBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout llNetFragment, ProgressBar pbCheck, TextView tvAllState, TextView tvContactUs, TextView tvDeviceInfoTitle, TextView tvMacTitle, TextView tvNetPing, TextView tvPortTitle, TextView tvResolutionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llNetFragment = llNetFragment;
        this.pbCheck = pbCheck;
        this.tvAllState = tvAllState;
        this.tvContactUs = tvContactUs;
        this.tvDeviceInfoTitle = tvDeviceInfoTitle;
        this.tvMacTitle = tvMacTitle;
        this.tvNetPing = tvNetPing;
        this.tvPortTitle = tvPortTitle;
        this.tvResolutionTitle = tvResolutionTitle;
    }

    public abstract void setModel(@Nullable NetFragmentModel model);

    @Nullable
    public NetFragmentModel getModel() {
        return mModel;
    }

    public abstract void setPresenter(@Nullable NetFragment.Presenter presenter);

    @Nullable
    public NetFragment.Presenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static FragmentNetPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil; attachToRoot true adds the
        // inflated view to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentNetPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentNetPortraitBinding>inflateInternal(inflater, R.layout.fragment_net_portrait, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentNetPortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentNetPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<FragmentNetPortraitBinding>inflateInternal(inflater, R.layout.fragment_net_portrait, null, false, component);
    }

    public static FragmentNetPortraitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNetPortraitBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding the library returns for this view and layout id, so a binding of
        // another type makes the cast fail.
        return (FragmentNetPortraitBinding)bind(component, view, R.layout.fragment_net_portrait);
    }
}
