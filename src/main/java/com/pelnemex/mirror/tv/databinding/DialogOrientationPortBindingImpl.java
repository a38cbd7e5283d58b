/*
 * Builds the binding for a layout with no data expressions. mapBindings walks the inflated tree
 * once, the private constructor hands the found views to the superclass, and invalidateAll then
 * queues a rebind whose executeBindings only clears the dirty flag. setVariable and onFieldChange
 * accept nothing, so the binding becomes dirty again only when invalidateAll is called.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.SquareLayout;

/**
 * Binding of dialog_orientation_port. It binds no variables; the root is squareLayout.
 */
public class DialogOrientationPortBindingImpl extends SquareLayoutBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sub_left_anchor, 1);
    sViewsWithIds.put(R.id.tv_auto, 2);
    sViewsWithIds.put(R.id.tv_land, 3);
    sViewsWithIds.put(R.id.tv_port, 4);
  }

  /**
   * Starts with all 64 bits set, so hasPendingBindings reports true before the first
   * invalidateAll. After that, only bit 0x1 is ever set.
   */
  private long mDirtyFlags = -1L;

  public DialogOrientationPortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // An array size of 5 covers the root in slot 0 plus the four ids in slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogOrientationPortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (SquareLayout) bindings[0]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.squareLayout.setTag(null);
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
