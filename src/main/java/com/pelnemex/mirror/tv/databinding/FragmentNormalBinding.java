/*
 * Declares the binding type for the fragment_normal layout. It holds that layout's views as public
 * final fields, plus the presenter and model variables, and leaves setPresenter and setModel to a
 * concrete subclass. The static inflate and bind methods all go through ViewDataBinding for
 * R.layout.fragment_normal. The overloads without a component pass DataBindingUtil's default
 * component to the deprecated ones that take it explicitly.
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
import com.pelnemex.mirror.tv.ui.fragment.NormalFragment;
import com.pelnemex.mirror.tv.viewmodel.livedata.NormalFragmentModel;

/**
 * The getters return whatever the subclass's setters last stored, and null until a setter runs.
 */
public abstract class FragmentNormalBinding extends ViewDataBinding {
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

  @NonNull
  public final LinearLayout llNormalFragment;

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

  @Bindable
  protected NormalFragment.Presenter mPresenter;

  @Bindable
  protected NormalFragmentModel mModel;

  /**
   * Only stores the views it is given; _localFieldCount tells ViewDataBinding how many observable
   * fields the subclass watches.
   */
  protected FragmentNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, ImageView ivArrow1, ImageView ivArrow3, ImageView ivArrow4,
      ImageView ivArrow5, ImageView ivArrow6, LinearLayout llNormalFragment,
      LinearLayout llResetSuccess, RelativeLayout rlApDpi, RelativeLayout rlDeviceName,
      RelativeLayout rlMirrorMode, RelativeLayout rlOrientation, RelativeLayout rlReset,
      RelativeLayout rlStart, TextView tvDeviceName) {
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

  public abstract void setPresenter(@Nullable NormalFragment.Presenter presenter);

  @Nullable
  public NormalFragment.Presenter getPresenter() {
    return mPresenter;
  }

  public abstract void setModel(@Nullable NormalFragmentModel model);

  @Nullable
  public NormalFragmentModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNormalBinding>inflateInternal(inflater, R.layout.fragment_normal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the result is not added to any
    // container.
    return ViewDataBinding.<FragmentNormalBinding>inflateInternal(inflater, R.layout.fragment_normal, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_normal and uses the default component to bind it.
   */
  public static FragmentNormalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNormalBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to FragmentNormalBinding, so a binding of another type for this view
    // would throw ClassCastException.
    return (FragmentNormalBinding)bind(component, view, R.layout.fragment_normal);
  }
}
