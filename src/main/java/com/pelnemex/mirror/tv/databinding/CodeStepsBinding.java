/*
 * Exposes two text views handed in by the implementation's constructor, in the order code then
 * tvStep2, for callers to reach directly.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of fragment_windows_cast_guide: the cast code text and the step-two text.
 */
public abstract class CodeStepsBinding extends ViewDataBinding {
  @NonNull
  public final TextView code;

  @NonNull
  public final TextView tvStep2;

  /**
   * A subclass passing views by position must give code first and the step-two text second.
   */
  protected CodeStepsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView code,
      TextView tvStep2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.tvStep2 = tvStep2;
  }
}
