/*
 * Abstract data-binding class for a dialog layout holding one avatar image, three texts and two
 * further images. A caller obtains an instance through inflate, which builds the layout detached
 * from any parent. The generated subclass then reaches the constructor, which hands the component,
 * root and field count to ViewDataBinding before filling the six final view fields.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

/**
 * Binding for the dialog_user_info layout: the user's avatar, UID and VIP lines, the logout text
 * and the close and VIP badge images.
 */
public abstract class UserInfoDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  protected UserInfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUserAvatar,
      TextView titleText,
      TextView subText,
      TextView actionText,
      ImageView leftImage,
      ImageView rightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserAvatar = ivUserAvatar;
    this.titleText = titleText;
    this.subText = subText;
    this.actionText = actionText;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @NonNull
  public static UserInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component that DataBindingUtil holds, so callers need not supply
    // one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attachToParent is false, so the returned root has no parent; the
    // caller has to place it in a dialog or view itself.
    return ViewDataBinding.<UserInfoDialogBinding>inflateInternal(inflater, R.layout.dialog_user_info, null, false, component);
  }
}
