/*
 * Holds the same six login handles as the landscape variant plus two layout hosts:
 * loginOutContainer and the SquareLayout squareContainer that is the layout's root. This class
 * does not extend ActivityScanLoginBinding, so code that serves both orientations can share only
 * the six common fields by name, and the two extra fields exist only here.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.RoundImageView;
import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding type of activity_scan_login_port, the login panels drawn inside a square host.
 */
public abstract class ActivityScanLoginPortBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoginCode;

  @NonNull
  public final RoundImageView ivUser;

  @NonNull
  public final LinearLayout llQrcode;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvUserId;

  /**
   * Filled from the view whose id is sub_left_anchor, not from an id matching this field's name.
   */
  @NonNull
  public final RelativeLayout loginOutContainer;

  /**
   * Holds the same view as getRoot() once the binding is constructed.
   */
  @NonNull
  public final SquareLayout squareContainer;

  protected ActivityScanLoginPortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoginCode,
      RoundImageView ivUser,
      LinearLayout llQrcode,
      LinearLayout llUserInfo,
      TextView tvLoginOut,
      TextView tvUserId,
      RelativeLayout loginOutContainer,
      SquareLayout squareContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoginCode = ivLoginCode;
    this.ivUser = ivUser;
    this.llQrcode = llQrcode;
    this.llUserInfo = llUserInfo;
    this.tvLoginOut = tvLoginOut;
    this.tvUserId = tvUserId;
    this.loginOutContainer = loginOutContainer;
    this.squareContainer = squareContainer;
  }
}
