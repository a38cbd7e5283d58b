/*
 * Maps the inflated help menu into six slots and passes them to LayoutNoDeviceBinding in its field
 * order. Slot 0 is the root and the other five are texts found by id. No variables are bound, so a
 * rebind only clears the dirty flag.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

/**
 * Binding of layout_no_device. It binds no variables; the root is menuLayout.
 */
public class LayoutNoDeviceBindingImpl extends LayoutNoDeviceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow the ids. For example, tv_cloud_code at slot 1 becomes cloudCodeText and
    // tv_net at slot 5 becomes netButton.
    sViewsWithIds.put(R.id.tv_cloud_code, 1);
    sViewsWithIds.put(R.id.tv_hint1, 2);
    sViewsWithIds.put(R.id.tv_hint3, 3);
    sViewsWithIds.put(R.id.tv_hint4, 4);
    sViewsWithIds.put(R.id.tv_net, 5);
  }

  private long mDirtyFlags = -1L;

  public LayoutNoDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots cover the root plus the five ids in the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutNoDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root in bindings[0] is passed fifth, as menuLayout, so slot order and argument order
    // differ here. A change to either one must keep this mapping.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[5]
        );
    // Clears menuLayout's plain tag. setRootTag then records this binding on the root, and
    // invalidateAll schedules the first, empty rebind.
    this.menuLayout.setTag(null);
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
