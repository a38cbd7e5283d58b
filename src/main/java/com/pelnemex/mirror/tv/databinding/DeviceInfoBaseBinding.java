/*
 * Declares the same set of view handles as BaseDeviceBinding but as a separate type, with rows
 * named rlFirstItem to rlSixthItem and the variables kept in mDeviceViewModel and mClickHandler.
 * An implementation passes every view to the constructor, and callers feed data through the two
 * abstract setters. The setters share their names with the landscape type, yet code holding one
 * type cannot call the other without its own cast.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.fragment.HomeFragment2;
import com.pelnemex.mirror.tv.viewmodel.livedata.DeviceInfo;

/**
 * Binding type of fragment_normal_portrait, the device settings page drawn portrait: six rows
 * that share one click handler, the device name text and the reset tip.
 */
public abstract class DeviceInfoBaseBinding extends ViewDataBinding {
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
  public final LinearLayout tipLayout;

  @NonNull
  public final RelativeLayout rlFourthItem;

  @NonNull
  public final RelativeLayout rlSecondItem;

  @NonNull
  public final RelativeLayout rlThirdItem;

  @NonNull
  public final RelativeLayout rlFifthItem;

  @NonNull
  public final RelativeLayout rlSixthItem;

  @NonNull
  public final RelativeLayout rlFirstItem;

  @NonNull
  public final TextView deviceNameText;

  @Bindable
  protected DeviceInfo mDeviceViewModel;

  /**
   * The handler field behind setClickHandler, also null until one is given.
   */
  @Bindable
  protected HomeFragment2.MainClickHandler mClickHandler;

  /**
   * The row parameters come as rlFourthItem, rlSecondItem, rlThirdItem, rlFifthItem, rlSixthItem,
   * rlFirstItem. A subclass passing views by position must keep that order.
   */
  protected DeviceInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow,
      ImageView ivArrow1,
      ImageView ivArrow3,
      ImageView ivArrow4,
      ImageView ivArrow5,
      ImageView ivArrow6,
      LinearLayout llNormalFragment,
      LinearLayout tipLayout,
      RelativeLayout rlFourthItem,
      RelativeLayout rlSecondItem,
      RelativeLayout rlThirdItem,
      RelativeLayout rlFifthItem,
      RelativeLayout rlSixthItem,
      RelativeLayout rlFirstItem,
      TextView deviceNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.ivArrow1 = ivArrow1;
    this.ivArrow3 = ivArrow3;
    this.ivArrow4 = ivArrow4;
    this.ivArrow5 = ivArrow5;
    this.ivArrow6 = ivArrow6;
    this.llNormalFragment = llNormalFragment;
    this.tipLayout = tipLayout;
    this.rlFourthItem = rlFourthItem;
    this.rlSecondItem = rlSecondItem;
    this.rlThirdItem = rlThirdItem;
    this.rlFifthItem = rlFifthItem;
    this.rlSixthItem = rlSixthItem;
    this.rlFirstItem = rlFirstItem;
    this.deviceNameText = deviceNameText;
  }

  /**
   * Null is accepted; the body lives in the implementation class.
   */
  public abstract void setDeviceInfo(@Nullable DeviceInfo deviceInfo);

  public abstract void setClickHandler(@Nullable HomeFragment2.MainClickHandler clickHandler);
}
