/*
 * Abstract data-binding class for a layout made of a SquareLayout host, a RelativeLayout and three
 * TextViews. A concrete subclass passes all five views to the constructor, which first gives the
 * binding component, root and local field count to ViewDataBinding and then stores each view in
 * its final field.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding type of dialog_orientation_port, the orientation choices drawn inside a square host.
 */
public abstract class SquareLayoutBinding2 extends ViewDataBinding {
  /**
   * SquareLayout resizes only a view that has been bound to it, so the square takes effect only
   * after a caller binds a view such as subLeftAnchor.
   */
  @NonNull
  public final SquareLayout squareLayout;

  @NonNull
  public final RelativeLayout subLeftAnchor;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvLand;

  @NonNull
  public final TextView tvPort;

  protected SquareLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      SquareLayout squareLayout,
      RelativeLayout subLeftAnchor,
      TextView tvAuto,
      TextView tvLand,
      TextView tvPort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.squareLayout = squareLayout;
    this.subLeftAnchor = subLeftAnchor;
    this.tvAuto = tvAuto;
    this.tvLand = tvLand;
    this.tvPort = tvPort;
  }
}
