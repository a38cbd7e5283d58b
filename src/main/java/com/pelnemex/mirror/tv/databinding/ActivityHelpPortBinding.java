/*
 * Holds the typed handles of the portrait help layout: the three cards, as in the landscape
 * variant, plus an anchor RelativeLayout and the SquareLayout that is the layout's root.
 * ActivityHelpPortBindingImpl fills them once in its constructor, and since every field is final
 * they never change afterwards.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding type of activity_help_port, the help cards drawn portrait inside a square host.
 */
public abstract class ActivityHelpPortBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomAnchor;

  @NonNull
  public final ConstraintLayout clCastPc;

  @NonNull
  public final ConstraintLayout clCastPhone;

  @NonNull
  public final ConstraintLayout clCastVideo;

  @NonNull
  public final SquareLayout squareCard;

  /**
   * squareCard comes last in this list even though it is slot 0 of the mapped array.
   */
  protected ActivityHelpPortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomAnchor,
      ConstraintLayout clCastPc,
      ConstraintLayout clCastPhone,
      ConstraintLayout clCastVideo,
      SquareLayout squareCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAnchor = bottomAnchor;
    this.clCastPc = clCastPc;
    this.clCastPhone = clCastPhone;
    this.clCastVideo = clCastVideo;
    this.squareCard = squareCard;
  }
}
