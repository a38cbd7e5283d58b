/*
 * Holds typed references to the home screen's views, which the subclass passes to the constructor.
 * These include three nested bindings for the included no-network, searching and no-device panels.
 * Callers get an instance through inflate, which inflates activity_home without a parent. The
 * fields are final, so each view reference is fixed for the binding's life.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.FloatTipsView;
import com.pelnemex.mirror.tv.ui.widget.LoadingView;

/**
 * Binding type of activity_home, the launcher screen: device list, cast QR code and PIN, the
 * help, settings and account entries, and the three included panels.
 */
public abstract class HomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final FloatTipsView floatTips;

  /**
   * Despite the footer name, this is the binding of type LayoutNoNetworkBinding, whose only view
   * is noNetTips.
   */
  @NonNull
  public final LayoutNoNetworkBinding footerBinding;

  /**
   * Header panel binding of type LayoutSearchingDevicesBinding, whose single view is
   * castHintLayout.
   */
  @NonNull
  public final LayoutSearchingDevicesBinding headerBinding;

  @NonNull
  public final ImageView iconFifth;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconSeventh;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout layoutFourth;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Menu panel binding of type LayoutNoDeviceBinding, which reaches the cloud code text, the hint
   * views and the net button.
   */
  @NonNull
  public final LayoutNoDeviceBinding menuBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeFirst;

  @NonNull
  public final RelativeLayout relativeFourth;

  @NonNull
  public final RelativeLayout relativeSecond;

  @NonNull
  public final RelativeLayout relativeThird;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final TextView textThird;

  /**
   * Takes the views in alphabetical order of field name, from floatTips to textThird. A subclass
   * must pass them in exactly this order: many parameters share a type, so a swap still compiles
   * but stores the wrong view.
   */
  protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatTipsView floatTips,
      LayoutNoNetworkBinding footerBinding,
      LayoutSearchingDevicesBinding headerBinding,
      ImageView iconFifth,
      ImageView iconFirst,
      ImageView iconFourth,
      ImageView iconSecond,
      ImageView iconSeventh,
      ImageView iconThird,
      ImageView ivUserAvatar,
      LinearLayout layoutFourth,
      LoadingView loadingView,
      LayoutNoDeviceBinding menuBinding,
      RecyclerView recyclerView,
      RelativeLayout relativeFirst,
      RelativeLayout relativeFourth,
      RelativeLayout relativeSecond,
      RelativeLayout relativeThird,
      FrameLayout rootFrame,
      TextView textFifth,
      TextView textFirst,
      TextView textFourth,
      TextView textSecond,
      TextView textSixth,
      TextView textThird) {
    // _localFieldCount is handed to the base class unchanged, before any field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.floatTips = floatTips;
    this.footerBinding = footerBinding;
    this.headerBinding = headerBinding;
    this.iconFifth = iconFifth;
    this.iconFirst = iconFirst;
    this.iconFourth = iconFourth;
    this.iconSecond = iconSecond;
    this.iconSeventh = iconSeventh;
    this.iconThird = iconThird;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutFourth = layoutFourth;
    this.loadingView = loadingView;
    this.menuBinding = menuBinding;
    this.recyclerView = recyclerView;
    this.relativeFirst = relativeFirst;
    this.relativeFourth = relativeFourth;
    this.relativeSecond = relativeSecond;
    this.relativeThird = relativeThird;
    this.rootFrame = rootFrame;
    this.textFifth = textFifth;
    this.textFirst = textFirst;
    this.textFourth = textFourth;
    this.textSecond = textSecond;
    this.textSixth = textSixth;
    this.textThird = textThird;
  }

  /**
   * Convenience overload that uses the app-wide default DataBindingComponent, which is null when
   * none has been set.
   */
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates activity_home with no parent and attachToParent false, so the root is not added to
    // any view and its own layout attributes are not turned into params. The result comes back
    // cast to this type.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }
}
