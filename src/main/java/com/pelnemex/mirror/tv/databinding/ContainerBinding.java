package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of activity_rtc_sw_room: the container the remote video view is added to.
 */
public abstract class ContainerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlContainer;

  protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlContainer = rlContainer;
  }
}
