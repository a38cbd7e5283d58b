/*
 * Holds the one view of the searching hint panel, castHintLayout, supplied by the implementing
 * subclass.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of layout_searching_devices, the "searching" hint above the device list.
 */
public abstract class LayoutSearchingDevicesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout castHintLayout;

  /**
   * The subclass passes its root here as castHintLayout.
   */
  protected LayoutSearchingDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout castHintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.castHintLayout = castHintLayout;
  }
}
