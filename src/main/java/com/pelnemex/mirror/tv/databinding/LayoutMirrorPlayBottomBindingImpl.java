/*
 * Builds the mirror control bar binding by mapping the inflated layout into twelve slots, then
 * handing them to the base constructor. Slot 0 is the root and slots 1 to 11 are the views listed
 * by id. It binds no variables, so a rebind only clears the dirty flag.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

/**
 * Binding of layout_mirror_play_bottom. It binds no variables; the root is controlPanel.
 */
public class LayoutMirrorPlayBottomBindingImpl extends MirrorPlayBottomBinding {

  /**
   * Null because this layout has no included sub-layouts to bind.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot that mapBindings fills with that view. For example, tv_tab_first
    // goes to slot 2, which the constructor casts to TextView and passes as firstTab.
    sViewsWithIds.put(R.id.tv_countdown, 1);
    sViewsWithIds.put(R.id.tv_tab_first, 2);
    sViewsWithIds.put(R.id.v_tab_first, 3);
    sViewsWithIds.put(R.id.iv_refresh, 4);
    sViewsWithIds.put(R.id.iv_rotate, 5);
    sViewsWithIds.put(R.id.tv_tab_second, 6);
    sViewsWithIds.put(R.id.v_tab_second, 7);
    sViewsWithIds.put(R.id.tv_tab_third, 8);
    sViewsWithIds.put(R.id.v_tab_third, 9);
    sViewsWithIds.put(R.id.ll_trial, 10);
    sViewsWithIds.put(R.id.tv_vip, 11);
  }

  private long mDirtyFlags = -1L;

  public LayoutMirrorPlayBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 12 covers the root plus the eleven mapped ids. The private constructor reads
    // bindings[0] to bindings[11].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private LayoutMirrorPlayBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, and the slot numbers match it one
    // to one. Adding an id means changing the map, the size and this list together.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (View) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (View) bindings[7]
        , (TextView) bindings[8]
        , (View) bindings[9]
        , (LinearLayout) bindings[10]
        , (TextView) bindings[11]
        );
    // Clears the root's plain tag before setRootTag stores this binding on it and invalidateAll
    // schedules the first rebind.
    this.controlPanel.setTag(null);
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
