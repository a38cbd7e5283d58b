/*
 * Gives typed access to the menu tiles and the settings content RelativeLayout. The fields are
 * final and set once from the subclass's mapped slots, so callers keep the same view objects for
 * the life of the binding.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of activity_setting: the settings menu (three tiles) that SettingActivity hides while
 * a page is shown in rl_fragment.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llCastCheck;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final RelativeLayout rlSettingContent;

  /**
   * The subclass must pass its slots in this parameter order: about, cast check, setting, then
   * content.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llAbout,
      LinearLayout llCastCheck,
      LinearLayout llSetting,
      RelativeLayout rlSettingContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAbout = llAbout;
    this.llCastCheck = llCastCheck;
    this.llSetting = llSetting;
    this.rlSettingContent = rlSettingContent;
  }
}
