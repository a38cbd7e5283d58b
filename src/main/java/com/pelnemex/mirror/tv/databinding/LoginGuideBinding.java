/*
 * Holds the back image and the QR-code scan image of the login-guide dialog layout and offers
 * factory methods that inflate that layout. Subclasses pass the views found during inflation to
 * the protected constructor, which stores them in final public fields.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

public abstract class LoginGuideBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView qrcodeScanImage;

  protected LoginGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ImageView qrcodeScanImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.qrcodeScanImage = qrcodeScanImage;
  }

  @NonNull
  public static LoginGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the application-wide default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the login guide dialog layout with the given binding component.
   */
  @Deprecated
  @NonNull
  public static LoginGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToParent false, so the caller must add the returned root
    // to a view hierarchy.
    return ViewDataBinding.<LoginGuideBinding>inflateInternal(inflater, R.layout.dialog_login_guide, (ViewGroup)null, false, bindingComponent);
  }
}
