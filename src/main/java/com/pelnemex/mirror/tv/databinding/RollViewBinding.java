/*
 * Declares the bindable model and click-handler fields and the final view fields of a layout built
 * around a Roll3DView with image, text and layout children. Concrete subclasses supply the views
 * through the protected constructor and implement the two setters for an AppItem and a
 * HomeFragment.ClickHandler. The fields are protected, so only subclasses or code in this package
 * read or write the current variables.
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

import com.pelnemex.mirror.tv.ui.fragment.HomeFragment;
import com.pelnemex.mirror.tv.ui.widget.Roll3DView;
import com.pelnemex.mirror.tv.viewmodel.livedata.AppItem;

public abstract class RollViewBinding extends ViewDataBinding {
  @Bindable
  protected AppItem viewModel;

  @Bindable
  protected HomeFragment.ClickHandler pageState;

  @NonNull
  public final Roll3DView rollView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final RelativeLayout layoutFour;

  @NonNull
  public final LinearLayout layoutFive;

  @NonNull
  public final RelativeLayout layoutSix;

  @NonNull
  public final RelativeLayout layoutSeven;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * Every view argument is stored as given, in the same order as the parameters. The subclass is
   * responsible for passing the view of the matching type and slot for each one.
   */
  protected RollViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Roll3DView rollView, ImageView imageOne, ImageView imageTwo, ImageView imageThree,
      ImageView imageFour, LinearLayout layoutOne, LinearLayout layoutTwo,
      LinearLayout layoutThree, RelativeLayout layoutFour, LinearLayout layoutFive,
      RelativeLayout layoutSix, RelativeLayout layoutSeven, TextView textOne, TextView textTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rollView = rollView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.layoutFive = layoutFive;
    this.layoutSix = layoutSix;
    this.layoutSeven = layoutSeven;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  /**
   * Implementations store the AppItem and are expected to schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable AppItem viewModel);

  /**
   * Implementations store the click handler held in pageState; null is accepted.
   */
  public abstract void setPageState(@Nullable HomeFragment.ClickHandler pageState);
}
