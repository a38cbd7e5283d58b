/*
 * Abstract data-binding class exposing one non-null ImageView; its constructor forwards the
 * binding component, root and local field count to ViewDataBinding, then stores the image view in
 * a final field.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of fragment_ios_cast_guide: the QR code image.
 */
public abstract class ThumbnailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivThumbnail;

  protected ThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivThumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThumbnail = ivThumbnail;
  }
}
