/*
 * Holds the six views of the no-device help menu, all supplied by the implementing subclass: a
 * cloud code text, three hint views, the net button and the containing menuLayout.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of layout_no_device, the help menu HomeActivity shows while no phone is found.
 */
public abstract class LayoutNoDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView cloudCodeText;

  @NonNull
  public final TextView hint1Button;

  @NonNull
  public final TextView hint3Button;

  @NonNull
  public final TextView hint4Text;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView netButton;

  /**
   * menuLayout comes fifth, after the four text views, and not first. The subclass must pass views
   * in this alphabetical order.
   */
  protected LayoutNoDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cloudCodeText,
      TextView hint1Button,
      TextView hint3Button,
      TextView hint4Text,
      LinearLayout menuLayout,
      TextView netButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cloudCodeText = cloudCodeText;
    this.hint1Button = hint1Button;
    this.hint3Button = hint3Button;
    this.hint4Text = hint4Text;
    this.menuLayout = menuLayout;
    this.netButton = netButton;
  }
}
