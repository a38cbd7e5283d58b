/*
 * Declares the typed binding for the fragment_home_new_portrait layout. It exposes fourteen final
 * view fields, bindable presenter and model variables, and static inflate and bind factories tied
 * to that layout id. The factories pass the layout id to ViewDataBinding, which returns a concrete
 * subclass. That subclass fills the view fields through the protected constructor and must
 * implement setPresenter and setModel.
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

public abstract class FragmentHomeNewPortraitBinding extends ViewDataBinding {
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
   * Presenter for the layout's clickable views. Null until setPresenter runs, and getPresenter
   * returns it as stored.
   */
  @Bindable
  protected HomeFragment.Presenter mPresenter;

  /**
   * Model for the layout's data-driven views. Null until setModel runs, and getModel returns it as
   * stored.
   */
  @Bindable
  protected HomeFragmentModel mModel;

  /**
   * Only subclasses call this. Each view argument must already come from the inflated portrait
   * layout, because the fields are final and set only here.
   */
  protected FragmentHomeNewPortraitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Roll3DView bannerView, ImageView ivIcon, ImageView ivNetIcon,
      ImageView ivQrcode, ImageView ivSet, LinearLayout llCastPc, LinearLayout llCastScreen,
      LinearLayout llCastVideo, RelativeLayout llCheckNet, LinearLayout llOther,
      RelativeLayout llSet, RelativeLayout rlQrcode, TextView tvBannerText, TextView tvTitle) {
    // The binding component, root view and local field count go unchanged to ViewDataBinding.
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
   * Subclasses decide how a new presenter reaches the views and when a rebind happens.
   */
  public abstract void setPresenter(@Nullable HomeFragment.Presenter presenter);

  @Nullable
  public HomeFragment.Presenter getPresenter() {
    return mPresenter;
  }

  /**
   * Subclasses decide how a new model reaches the views and when a rebind happens.
   */
  public abstract void setModel(@Nullable HomeFragmentModel model);

  @Nullable
  public HomeFragmentModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentHomeNewPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached, so its root takes no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeNewPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The component argument chooses which binding component the new binding receives.
    return ViewDataBinding.<FragmentHomeNewPortraitBinding>inflateInternal(inflater, R.layout.fragment_home_new_portrait, null, false, component);
  }

  @NonNull
  public static FragmentHomeNewPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Give the container as root so the root view gets its layout params. attachToRoot decides
    // whether the view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeNewPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The same call as above, but with the caller's parent and attach choice instead of null and
    // false.
    return ViewDataBinding.<FragmentHomeNewPortraitBinding>inflateInternal(inflater, R.layout.fragment_home_new_portrait, root, attachToRoot, component);
  }

  public static FragmentHomeNewPortraitBinding bind(@NonNull View view) {
    // Uses the default binding component for a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeNewPortraitBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_home_new_portrait.
    return (FragmentHomeNewPortraitBinding)bind(component, view, R.layout.fragment_home_new_portrait);
  }
}
