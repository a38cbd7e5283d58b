package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of layout_no_network, the tip HomeActivity shows while there is no network.
 */
public abstract class LayoutNoNetworkBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout noNetTips;

  protected LayoutNoNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout noNetTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noNetTips = noNetTips;
  }
}
