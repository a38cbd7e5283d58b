/*
 * Holds the handles of the portrait settings layout. These are the tiles and the content container
 * from the landscape variant, plus two row LinearLayouts, an rlFragment container, an included app
 * name binding, and a SquareLayout and RelativeLayout pair named transitionHost and
 * transitionTarget. An implementing class fills all ten final fields once through the constructor,
 * whose parameter order it must follow.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding type of activity_setting_port, the settings menu drawn portrait inside a square host
 * on a landscape screen. SettingsBinding2 implements it.
 */
public abstract class ActivitySettingPortBinding extends ViewDataBinding {
  /**
   * This is an included layout's binding, not a view; the app name views are reached through its
   * own fields.
   */
  @NonNull
  public final AppNameBinding appNameBinding;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llCastCheck;

  @NonNull
  public final LinearLayout llLine1;

  @NonNull
  public final LinearLayout llLine2;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final RelativeLayout rlFragment;

  @NonNull
  public final RelativeLayout rlSettingContent;

  @NonNull
  public final SquareLayout transitionHost;

  @NonNull
  public final RelativeLayout transitionTarget;

  /**
   * Ten view arguments follow _localFieldCount in alphabetical field order, so an implementing
   * class must pass its mapped slots in exactly this sequence.
   */
  protected ActivitySettingPortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppNameBinding appNameBinding,
      LinearLayout llAbout,
      LinearLayout llCastCheck,
      LinearLayout llLine1,
      LinearLayout llLine2,
      LinearLayout llSetting,
      RelativeLayout rlFragment,
      RelativeLayout rlSettingContent,
      SquareLayout transitionHost,
      RelativeLayout transitionTarget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appNameBinding = appNameBinding;
    this.llAbout = llAbout;
    this.llCastCheck = llCastCheck;
    this.llLine1 = llLine1;
    this.llLine2 = llLine2;
    this.llSetting = llSetting;
    this.rlFragment = rlFragment;
    this.rlSettingContent = rlSettingContent;
    this.transitionHost = transitionHost;
    this.transitionTarget = transitionTarget;
  }
}
