/*
 * Abstract data-binding class for a dialog layout made of two images. A caller gets an instance
 * through inflate, which builds the layout detached from any parent. The generated subclass passes
 * the views to the constructor, which forwards the component, root and field count to
 * ViewDataBinding and then stores both images.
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

/**
 * Binding for the dialog_vip_purchase_guide layout: the guide image and the close image.
 */
public abstract class VipPurchaseGuideDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPurchaseClose;

  @NonNull
  public final ImageView ivPurchaseIcon;

  protected VipPurchaseGuideDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPurchaseClose,
      ImageView ivPurchaseIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPurchaseClose = ivPurchaseClose;
    this.ivPurchaseIcon = ivPurchaseIcon;
  }

  @NonNull
  public static VipPurchaseGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default binding component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VipPurchaseGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToParent false returns a root that is not yet in any view tree, so
    // the caller must add it to a window or view.
    return ViewDataBinding.<VipPurchaseGuideDialogBinding>inflateInternal(inflater, R.layout.dialog_vip_purchase_guide, null, false, component);
  }
}
