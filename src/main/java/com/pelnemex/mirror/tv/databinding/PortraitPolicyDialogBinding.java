/*
 * Holds the ten views of the portrait privacy dialog, handed in by the subclass. They are the
 * square host and its anchor, the layouts for links and buttons, and the title, body, two link and
 * two button texts. The fields are final, so each reference is fixed once the binding is built.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding type of home_fragment_policy_dialog_portrait, the privacy consent drawn inside a square
 * host. PrivacyDialogBinding implements it.
 */
public abstract class PortraitPolicyDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout linksLayout;

  @NonNull
  public final SquareLayout squareLayout;

  @NonNull
  public final RelativeLayout subLeftAnchor;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView disagreeButton;

  @NonNull
  public final TextView policyLink;

  @NonNull
  public final TextView serviceLink;

  @NonNull
  public final TextView title;

  /**
   * Layouts come first and texts follow, each group in alphabetical order. A subclass must pass
   * views in this order: six parameters share TextView, so a swap compiles but stores the wrong
   * view.
   */
  protected PortraitPolicyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonsLayout,
      LinearLayout linksLayout,
      SquareLayout squareLayout,
      RelativeLayout subLeftAnchor,
      TextView agreeButton,
      TextView contentText,
      TextView disagreeButton,
      TextView policyLink,
      TextView serviceLink,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsLayout = buttonsLayout;
    this.linksLayout = linksLayout;
    this.squareLayout = squareLayout;
    this.subLeftAnchor = subLeftAnchor;
    this.agreeButton = agreeButton;
    this.contentText = contentText;
    this.disagreeButton = disagreeButton;
    this.policyLink = policyLink;
    this.serviceLink = serviceLink;
    this.title = title;
  }
}
