/*
 * Holds the about page's views and a bindable AboutActions handler, all passed in or set by the
 * subclass. The views are icons, arrows and rows for check update, contact, policy, product,
 * record, send log and terms, plus the tip, channel and VIP layouts. The handler reaches the
 * binding only through setFragmentModel, which subclasses implement.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.fragment.AboutFragment.AboutActions;

/**
 * Binding type of fragment_about, the about page: seven rows that share one click handler,
 * the feedback tip, and the channel and VIP rows the page shows or hides.
 */
public abstract class PurchaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final ImageView ivArrow4;

  @NonNull
  public final ImageView ivCheckUpdate;

  @NonNull
  public final ImageView ivContactUs;

  @NonNull
  public final ImageView ivPolicy;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivRecord;

  /**
   * tipIcon is passed tenth, between ivRecord and ivSendLog, so its place in the constructor does
   * not follow its name.
   */
  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final ImageView ivSendLog;

  @NonNull
  public final ImageView ivTerms;

  @NonNull
  public final LinearLayout llAboutFragment;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final RelativeLayout rlCheckUpdate;

  @NonNull
  public final RelativeLayout rlContactUs;

  @NonNull
  public final RelativeLayout rlPolicy;

  @NonNull
  public final RelativeLayout rlProduct;

  @NonNull
  public final RelativeLayout rlRecord;

  @NonNull
  public final RelativeLayout rlSendLog;

  @NonNull
  public final RelativeLayout rlTerms;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvRecordText;

  /**
   * The two channel rows and vipLayout are passed last, after the text views, apart from the seven
   * rl rows.
   */
  @NonNull
  public final RelativeLayout channelLayoutOne;

  @NonNull
  public final RelativeLayout channelLayoutTwo;

  @NonNull
  public final RelativeLayout vipLayout;

  @Bindable
  protected AboutActions fragmentModel;

  /**
   * Parameters are grouped by type: twelve ImageViews, two LinearLayouts, seven RelativeLayouts,
   * three TextViews, then three more RelativeLayouts. tipIcon, tipLayout and tipText sit in their
   * groups by position, not by name, so the subclass must follow this exact order.
   */
  protected PurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow1,
      ImageView ivArrow2,
      ImageView ivArrow3,
      ImageView ivArrow4,
      ImageView ivCheckUpdate,
      ImageView ivContactUs,
      ImageView ivPolicy,
      ImageView ivProduct,
      ImageView ivRecord,
      ImageView tipIcon,
      ImageView ivSendLog,
      ImageView ivTerms,
      LinearLayout llAboutFragment,
      LinearLayout tipLayout,
      RelativeLayout rlCheckUpdate,
      RelativeLayout rlContactUs,
      RelativeLayout rlPolicy,
      RelativeLayout rlProduct,
      RelativeLayout rlRecord,
      RelativeLayout rlSendLog,
      RelativeLayout rlTerms,
      TextView tipText,
      TextView tvNumber,
      TextView tvRecordText,
      RelativeLayout channelLayoutOne,
      RelativeLayout channelLayoutTwo,
      RelativeLayout vipLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivArrow3 = ivArrow3;
    this.ivArrow4 = ivArrow4;
    this.ivCheckUpdate = ivCheckUpdate;
    this.ivContactUs = ivContactUs;
    this.ivPolicy = ivPolicy;
    this.ivProduct = ivProduct;
    this.ivRecord = ivRecord;
    this.tipIcon = tipIcon;
    this.ivSendLog = ivSendLog;
    this.ivTerms = ivTerms;
    this.llAboutFragment = llAboutFragment;
    this.tipLayout = tipLayout;
    this.rlCheckUpdate = rlCheckUpdate;
    this.rlContactUs = rlContactUs;
    this.rlPolicy = rlPolicy;
    this.rlProduct = rlProduct;
    this.rlRecord = rlRecord;
    this.rlSendLog = rlSendLog;
    this.rlTerms = rlTerms;
    this.tipText = tipText;
    this.tvNumber = tvNumber;
    this.tvRecordText = tvRecordText;
    this.channelLayoutOne = channelLayoutOne;
    this.channelLayoutTwo = channelLayoutTwo;
    this.vipLayout = vipLayout;
  }

  /**
   * Abstract, so the subclass decides how the handler is stored and when bindings rerun. The
   * annotation allows null.
   */
  public abstract void setFragmentModel(@Nullable AboutActions fragmentModel);
}
