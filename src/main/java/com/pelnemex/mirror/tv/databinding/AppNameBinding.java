package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of the app logo layouts: the app name text.
 */
public abstract class AppNameBinding extends ViewDataBinding {
  @NonNull
  public final TextView appNameText;

  protected AppNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appNameText = appNameText;
  }
}
