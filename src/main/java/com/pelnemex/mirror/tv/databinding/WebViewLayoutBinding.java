/*
 * Declares the final view fields shared by web-page layout bindings: a FixedWebView, a toolbar
 * with a back text and a title, a progress bar, a left anchor and a root SquareLayout. Subclasses
 * find these views during inflation and pass them to the protected constructor, which stores each
 * one as given.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.FixedWebView;
import com.pelnemex.mirror.tv.ui.widget.SquareLayout;
import com.pelnemex.mirror.tv.ui.widget.TextViewPlus;

public abstract class WebViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FixedWebView fixedWieView;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final SquareLayout rootSquareLayout;

  @NonNull
  public final RelativeLayout subLeftAnchor;

  @NonNull
  public final TextViewPlus tvBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameter order sets the order in which subclasses must pass their cast views; each
   * argument is assigned to the field of the same name.
   */
  protected WebViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FixedWebView fixedWieView, LinearLayout llToolbar, ProgressBar progressBar,
      RelativeLayout rlToolbar, SquareLayout rootSquareLayout, RelativeLayout subLeftAnchor,
      TextViewPlus tvBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fixedWieView = fixedWieView;
    this.llToolbar = llToolbar;
    this.progressBar = progressBar;
    this.rlToolbar = rlToolbar;
    this.rootSquareLayout = rootSquareLayout;
    this.subLeftAnchor = subLeftAnchor;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
  }
}
