/*
 * Binds the searching hint panel with one slot, the root, which goes to the base class as
 * castHintLayout. There are no variables: invalidateAll sets the dirty flag, which is the only
 * pending work, and executeBindings clears it.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

/**
 * Binding of layout_searching_devices. It binds no variables; the root is castHintLayout.
 */
public class LayoutSearchingDevicesBindingImpl extends LayoutSearchingDevicesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No child is looked up by id, so the map is empty and only slot 0 is filled.
    sViewsWithIds = new SparseIntArray();
  }

  /**
   * All bits are set at first. The constructor's invalidateAll replaces this with 0x1 before
   * hasPendingBindings can be queried.
   */
  private long mDirtyFlags = -1L;

  public LayoutSearchingDevicesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot for the root, matching the single cast in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private LayoutSearchingDevicesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        );
    // Clears the root's tag, then setRootTag attaches this object to it.
    this.castHintLayout.setTag(null);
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
