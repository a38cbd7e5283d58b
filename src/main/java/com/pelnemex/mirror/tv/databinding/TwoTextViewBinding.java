/*
 * Abstract data-binding class with two non-null TextViews. The constructor passes the binding
 * component, root view and local field count to ViewDataBinding and then stores both text views in
 * final fields.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of activity_welcom: the welcome text and the record number.
 */
public abstract class TwoTextViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView recordNumberText;

  @NonNull
  public final TextView welcomeText;

  protected TwoTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView recordNumberText,
      TextView welcomeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordNumberText = recordNumberText;
    this.welcomeText = welcomeText;
  }
}
