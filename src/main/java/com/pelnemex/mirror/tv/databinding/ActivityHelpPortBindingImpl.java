/*
 * Maps the portrait help layout into a five-slot array and passes the slots to the parent in field
 * order, so the SquareLayout root arrives last although it sits in slot 0. With no variables or
 * observed fields, the dirty flag is its only state: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings reads it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding of activity_help_port. It binds no variables; the root is squareCard.
 */
public class ActivityHelpPortBindingImpl extends ActivityHelpPortBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The view with id sub_left_anchor fills slot 1, which the constructor casts to RelativeLayout
    // and stores as bottomAnchor, so that id must stay on a RelativeLayout.
    sViewsWithIds.put(R.id.sub_left_anchor, 1);
    sViewsWithIds.put(R.id.cl_cast_pc, 2);
    sViewsWithIds.put(R.id.cl_cast_phone, 3);
    sViewsWithIds.put(R.id.cl_cast_video, 4);
  }

  private long mDirtyFlags = -1L;

  public ActivityHelpPortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityHelpPortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (SquareLayout) bindings[0]
        );
    // There is no separate root field here because the root is already stored as squareCard.
    // Clearing its tag drops the layout tag read during mapping, then setRootTag records this
    // binding on the root so it can be found again from the view.
    this.squareCard.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
