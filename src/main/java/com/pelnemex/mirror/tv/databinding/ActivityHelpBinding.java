/*
 * Declares typed handles for the three guide cards. A subclass resolves the views from the
 * inflated tree and passes them to the constructor, and callers then read these fields instead of
 * looking views up by id.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of activity_help: the phone, video and PC cast guide cards.
 */
public abstract class ActivityHelpBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCastPc;

  @NonNull
  public final ConstraintLayout clCastPhone;

  @NonNull
  public final ConstraintLayout clCastVideo;

  /**
   * ActivityHelpBindingImpl passes 0 for _localFieldCount because it observes nothing.
   */
  protected ActivityHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCastPc,
      ConstraintLayout clCastPhone,
      ConstraintLayout clCastVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCastPc = clCastPc;
    this.clCastPhone = clCastPhone;
    this.clCastVideo = clCastVideo;
  }
}
