/*
 * Exposes both login states on one object: the QR code ImageView inside llQrcode, and llUserInfo
 * with the RoundImageView avatar, the user id text and the sign-out text. The fields are final and
 * set once by the subclass constructor, so callers work on the same view instances for the whole
 * life of the binding.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.RoundImageView;

/**
 * Binding type of activity_scan_login: the login QR code panel and the signed-in user panel.
 */
public abstract class ActivityScanLoginBinding extends ViewDataBinding {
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

  protected ActivityScanLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoginCode,
      RoundImageView ivUser,
      LinearLayout llQrcode,
      LinearLayout llUserInfo,
      TextView tvLoginOut,
      TextView tvUserId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoginCode = ivLoginCode;
    this.ivUser = ivUser;
    this.llQrcode = llQrcode;
    this.llUserInfo = llUserInfo;
    this.tvLoginOut = tvLoginOut;
    this.tvUserId = tvUserId;
  }
}
