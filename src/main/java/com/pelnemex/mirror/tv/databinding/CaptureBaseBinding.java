/*
 * Holds the single QR image view that the implementation's constructor passes in, so callers reach
 * it directly through this field.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of fragment_other_video_cast_guide: the QR code image.
 */
public abstract class CaptureBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView qrCodeImage;

  /**
   * Only one view is taken, and no variables are declared.
   */
  protected CaptureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView qrCodeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qrCodeImage = qrCodeImage;
  }
}
