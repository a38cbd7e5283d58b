/*
 * Declares the typed binding for the fragment_home_new layout. It holds fourteen public view
 * references, two bindable variables (a HomeFragment.Presenter and a HomeFragmentModel) and static
 * factories that inflate or bind that layout. The factories hand the layout id to ViewDataBinding,
 * which returns a concrete subclass such as FragmentHomeNewBindingImpl. That subclass fills the
 * view fields through the protected constructor and implements the two abstract setters. Callers
 * keep the returned binding, set the presenter and model on it, and reach the views through its
 * final fields.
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
import com.pelnemex.mirror.tv.ui.fragment.HomeFragment;
import com.pelnemex.mirror.tv.ui.widget.Roll3DView;
import com.pelnemex.mirror.tv.viewmodel.livedata.HomeFragmentModel;

public abstract class FragmentHomeNewBinding extends ViewDataBinding {
  @NonNull
  public final Roll3DView bannerView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivNetIcon;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ImageView ivSet;

  @NonNull
  public final LinearLayout llCastPc;

  @NonNull
  public final LinearLayout llCastScreen;

  @NonNull
  public final LinearLayout llCastVideo;

  @NonNull
  public final RelativeLayout llCheckNet;

  @NonNull
  public final LinearLayout llOther;

  @NonNull
  public final RelativeLayout llSet;

  @NonNull
  public final RelativeLayout rlQrcode;

  @NonNull
  public final TextView tvBannerText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives clicks from the clickable rows once a subclass wires it in. Null until setPresenter
   * runs, and getPresenter returns it unchanged.
   */
  @Bindable
  protected HomeFragment.Presenter mPresenter;

  /**
   * Supplies the QR code bitmap and cast code text. Null until setModel runs, and a null model
   * makes the subclass pass null to both views.
   */
  @Bindable
  protected HomeFragmentModel mModel;

  /**
   * Called only by subclasses, which pass views already located in the inflated layout.
   * _localFieldCount goes straight to ViewDataBinding, and both subclasses shown pass 0.
   */
  protected FragmentHomeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Roll3DView bannerView, ImageView ivIcon, ImageView ivNetIcon, ImageView ivQrcode,
      ImageView ivSet, LinearLayout llCastPc, LinearLayout llCastScreen, LinearLayout llCastVideo,
      RelativeLayout llCheckNet, LinearLayout llOther, RelativeLayout llSet,
      RelativeLayout rlQrcode, TextView tvBannerText, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
    this.ivIcon = ivIcon;
    this.ivNetIcon = ivNetIcon;
    this.ivQrcode = ivQrcode;
    this.ivSet = ivSet;
    this.llCastPc = llCastPc;
    this.llCastScreen = llCastScreen;
    this.llCastVideo = llCastVideo;
    this.llCheckNet = llCheckNet;
    this.llOther = llOther;
    this.llSet = llSet;
    this.rlQrcode = rlQrcode;
    this.tvBannerText = tvBannerText;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the presenter, marks it dirty and requests a rebind, so the click
   * listeners are reassigned on the next pass.
   */
  public abstract void setPresenter(@Nullable HomeFragment.Presenter presenter);

  @Nullable
  public HomeFragment.Presenter getPresenter() {
    return mPresenter;
  }

  /**
   * The subclass stores the model and marks it dirty, so the QR image and cast code text reload on
   * the next pass.
   */
  public abstract void setModel(@Nullable HomeFragmentModel model);

  @Nullable
  public HomeFragmentModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the layout is inflated detached (null root, attachToRoot false). The
    // root view therefore takes no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The component argument goes to ViewDataBinding and decides which binding component the
    // binding uses.
    return ViewDataBinding.<FragmentHomeNewBinding>inflateInternal(inflater, R.layout.fragment_home_new, null, false, component);
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass the container as root so the root view gets layout params from it. attachToRoot decides
    // whether the view is also added to that container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeNewBinding>inflateInternal(inflater, R.layout.fragment_home_new, root, attachToRoot, component);
  }

  public static FragmentHomeNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view as this binding. The cast assumes the view came from
    // fragment_home_new.
    return (FragmentHomeNewBinding)bind(component, view, R.layout.fragment_home_new);
  }
}
