/*
 * Abstract data-binding class holding one non-null ImageView; the constructor gives the binding
 * component, root view and local field count to ViewDataBinding and then keeps the image view.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding type of fragment_normal_video_cast_guide_portrait: the step-three image.
 */
public abstract class StepThreeBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView ivStep3;

  protected StepThreeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivStep3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStep3 = ivStep3;
  }
}
