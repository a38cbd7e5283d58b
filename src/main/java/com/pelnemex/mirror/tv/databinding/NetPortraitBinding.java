/*
 * Holds the network check screen's views and a bindable MirrorState. The views are a progress bar,
 * a result text, a ping text, a contact text and several info titles. Callers set the state
 * through setNetState, which subclasses implement, and read it back with getNetState.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.viewmodel.livedata.MirrorState;

/**
 * Binding type of the network check layouts. NetFragment casts fragment_net_portrait to this type
 * and fragment_net to its subtype BaseNetCheckBinding; both layouts share one slot map, so one
 * implementation serves the two.
 */
public abstract class NetPortraitBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ProgressBar checkProgress;

  @NonNull
  public final TextView checkResultText;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvDeviceInfoTitle;

  @NonNull
  public final TextView tvMacTitle;

  @NonNull
  public final TextView tvNetPing;

  @NonNull
  public final TextView tvPortTitle;

  @NonNull
  public final TextView tvResolutionTitle;

  @Bindable
  protected MirrorState mViewModel;

  protected NetPortraitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ProgressBar checkProgress, TextView checkResultText,
      TextView tvContactUs, TextView tvDeviceInfoTitle, TextView tvMacTitle, TextView tvNetPing,
      TextView tvPortTitle, TextView tvResolutionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.checkProgress = checkProgress;
    this.checkResultText = checkResultText;
    this.tvContactUs = tvContactUs;
    this.tvDeviceInfoTitle = tvDeviceInfoTitle;
    this.tvMacTitle = tvMacTitle;
    this.tvNetPing = tvNetPing;
    this.tvPortTitle = tvPortTitle;
    this.tvResolutionTitle = tvResolutionTitle;
  }

  /**
   * Abstract, so storing the state and triggering the rebind are left to the subclass. The
   * annotation allows null.
   */
  public abstract void setNetState(@Nullable MirrorState netState);

  /**
   * Returns whatever mViewModel holds, which is null until a subclass stores a state.
   */
  @Nullable
  public MirrorState getNetState() {
    return mViewModel;
  }
}
