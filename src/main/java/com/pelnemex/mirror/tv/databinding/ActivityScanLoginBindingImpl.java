/*
 * Maps the login layout into seven slots, the FrameLayout root at 0 and the six named views at 1
 * to 6, and passes the six to the parent in the same order as its fields. With nothing to bind,
 * its only state is mDirtyFlags. Construction ends in invalidateAll, which sets the flag and
 * schedules a rebind, and executeBindings resets it without touching any view.
 */
package com.pelnemex.mirror.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.ui.widget.RoundImageView;

/**
 * Binding of activity_scan_login (both folders). It binds no variables.
 */
public class ActivityScanLoginBindingImpl extends ActivityScanLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The constructor casts by slot, so iv_user must stay a RoundImageView and the two ll_ ids
    // must stay on LinearLayouts, or construction throws ClassCastException.
    sViewsWithIds.put(R.id.iv_login_code, 1);
    sViewsWithIds.put(R.id.iv_user, 2);
    sViewsWithIds.put(R.id.ll_qrcode, 3);
    sViewsWithIds.put(R.id.ll_user_info, 4);
    sViewsWithIds.put(R.id.tv_login_out, 5);
    sViewsWithIds.put(R.id.tv_user_id, 6);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starting at -1 makes hasPendingBindings true even before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityScanLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityScanLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (RoundImageView) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    // No variable id is accepted; returning false tells the caller the variable was not set.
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
