/*
 * Declares the view handles and two bindable variables that an implementation of this layout fills
 * in. The implementation's constructor passes every view in, and callers then give it a DeviceInfo
 * and a MainClickHandler through the two abstract setters. The views are fixed once constructed,
 * while the variables can be replaced later.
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
 * Binding type of fragment_normal, the device settings page: six rows that share one click
 * handler, the device name text and the reset tip.
 */
public abstract class BaseDeviceBinding extends ViewDataBinding {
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
  public final RelativeLayout itemFour;

  @NonNull
  public final RelativeLayout itemTwo;

  @NonNull
  public final RelativeLayout itemThree;

  @NonNull
  public final RelativeLayout itemFive;

  @NonNull
  public final RelativeLayout itemSix;

  @NonNull
  public final RelativeLayout itemOne;

  @NonNull
  public final TextView deviceNameText;

  @Bindable
  protected DeviceInfo deviceInfo;

  /**
   * One handler shared by the six rows. It starts null until setClickHandler supplies one.
   */
  @Bindable
  protected HomeFragment2.MainClickHandler clickHandler;

  /**
   * The row parameters arrive as itemFour, itemTwo, itemThree, itemFive, itemSix, itemOne. A
   * subclass that passes views by position must follow this sequence, not the numbering in the
   * names.
   */
  protected BaseDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow,
      ImageView ivArrow1,
      ImageView ivArrow3,
      ImageView ivArrow4,
      ImageView ivArrow5,
      ImageView ivArrow6,
      LinearLayout llNormalFragment,
      LinearLayout tipLayout,
      RelativeLayout itemFour,
      RelativeLayout itemTwo,
      RelativeLayout itemThree,
      RelativeLayout itemFive,
      RelativeLayout itemSix,
      RelativeLayout itemOne,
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
    this.itemFour = itemFour;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.itemOne = itemOne;
    this.deviceNameText = deviceNameText;
  }

  /**
   * Accepts null; the implementation class supplies the body.
   */
  public abstract void setDeviceInfo(@Nullable DeviceInfo deviceInfo);

  public abstract void setClickHandler(@Nullable HomeFragment2.MainClickHandler clickHandler);
}
