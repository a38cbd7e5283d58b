/*
 * Holds the twelve views of the mirror control bar, passed in by the implementing subclass, so
 * callers can read and change them directly. Each tab is a TextView field paired with a separate
 * plain View field as its indicator.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of layout_mirror_play_bottom, the mirror control bar: three show-mode tabs with
 * their indicators, the refresh and rotate buttons and the trial row with its VIP button.
 */
public abstract class MirrorPlayBottomBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView firstTab;

  /**
   * Typed as View, not TextView, so only view-level properties such as visibility or background
   * can be set through it.
   */
  @NonNull
  public final View firstTabIndicator;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final ImageView rotateButton;

  @NonNull
  public final TextView secondTab;

  @NonNull
  public final View secondTabIndicator;

  @NonNull
  public final TextView thirdTab;

  @NonNull
  public final View thirdTabIndicator;

  @NonNull
  public final LinearLayout trialLayout;

  @NonNull
  public final TextView vipButton;

  /**
   * Views arrive in the order of LayoutMirrorPlayBottomBindingImpl's slots, root first. The
   * refresh and rotate buttons sit between the first tab's indicator and the second tab, so the
   * tabs are not contiguous.
   */
  protected MirrorPlayBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout controlPanel,
      TextView countdownText,
      TextView firstTab,
      View firstTabIndicator,
      ImageView refreshButton,
      ImageView rotateButton,
      TextView secondTab,
      View secondTabIndicator,
      TextView thirdTab,
      View thirdTabIndicator,
      LinearLayout trialLayout,
      TextView vipButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlPanel = controlPanel;
    this.countdownText = countdownText;
    this.firstTab = firstTab;
    this.firstTabIndicator = firstTabIndicator;
    this.refreshButton = refreshButton;
    this.rotateButton = rotateButton;
    this.secondTab = secondTab;
    this.secondTabIndicator = secondTabIndicator;
    this.thirdTab = thirdTab;
    this.thirdTabIndicator = thirdTabIndicator;
    this.trialLayout = trialLayout;
    this.vipButton = vipButton;
  }
}
